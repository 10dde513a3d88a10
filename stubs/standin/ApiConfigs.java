package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The HTTP API stand-in's config routes (ApiServer), for form POSTs signed as the app's
 * RequestHeader signs: headers appId, timeStamp, nonce, token and sign, where sign is HMAC-SHA256
 * with the seed's app secret over "k=v&..." of the form fields (as sent) and those headers, sorted
 * by name. Answers are {code, message, data}:
 * <pre>
 * config/list  account, type ("0" all)  data = [{id, account, type, data}]
 * config/save  account, id              the config becomes the account's "chosen" one
 * </pre>
 * 10003 for a wrong app or signature, 601 for a token that is missing or unknown (signed out),
 * 10004 for a config not the account's.
 */
final class ApiConfigs {
    private ApiConfigs() {
    }

    static JSONObject answer(String path, String form, Headers headers, Map<String, String> tokens) throws IOException {
        JSONObject data = ApiServer.data();
        JSONObject app = data.getJSONObject("app");
        TreeMap<String, String> signed = new TreeMap<>();
        Map<String, String> p = new TreeMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String v = kv.length > 1 ? kv[1] : "";
            signed.put(kv[0], v);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        for (String h : new String[]{"appId", "timeStamp", "nonce", "token"}) {
            if (headers.getFirst(h) != null) signed.put(h, headers.getFirst(h));
        }
        StringBuilder text = new StringBuilder();
        signed.forEach((k, v) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v));
        StringBuilder sign = new StringBuilder();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(app.getString("appSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02x", b));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        if (!app.getString("appId").equals(headers.getFirst("appId")) || !sign.toString().equals(headers.getFirst("sign"))) {
            return result(10003, "Bad signature", null);
        }
        if (headers.getFirst("token") == null || !tokens.containsKey(headers.getFirst("token"))) {
            return result(601, "Sign-in expired, please sign in again", null);
        }
        String account = p.getOrDefault("account", "");
        JSONArray configs = data.getJSONArray("configs");
        if (path.equals("config/list")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < configs.size(); i++) {
                JSONObject c = configs.getJSONObject(i);
                if (c.getString("account").equals(account) && ("0".equals(p.get("type")) || c.getString("type").equals(p.get("type")))) {
                    list.add(c);
                }
            }
            return result(0, "ok", list);
        }
        if (path.equals("config/save")) {
            JSONObject chosen = null;
            for (int i = 0; i < configs.size(); i++) {
                JSONObject c = configs.getJSONObject(i);
                if (c.getString("account").equals(account) && c.getString("id").equals(p.get("id"))) chosen = c;
            }
            if (chosen == null) return result(10004, "No such config", null);
            data.getJSONObject("chosen").put(account, chosen.getIntValue("id"));
            return result(0, "ok", chosen.getIntValue("id"));
        }
        return null;
    }

    private static JSONObject result(int code, String message, Object value) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        result.put("data", value);
        return result;
    }
}
