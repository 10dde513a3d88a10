package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.jpountz.lz4.LZ4Factory;

/**
 * Stand-in for the app's HTTP API server (the one SubmitEquipmentRequest calls), which can't be had
 * here: a small HTTP server on this machine answering from what it holds, seeded from
 * stubs/api-seed.json (system property api.seed) on each start(). Accounts and passwords are the
 * device-cloud stand-in's (Cloud.passwords); the seed adds each account's AWS devices, none for an
 * account it doesn't name. Parameters come from the query or a form body, the token from header
 * "token". Answers are {code, msg, data}:
 * <pre>
 * user/login        account, password  data = token (code 10001: wrong account or password)
 * aws/device/list                      data = [{alias, sn, product_id}] of the token's user
 * aws/device/remove sn                 the device leaves the user's list
 * aws/device/rename sn, alias          (code 20002: empty alias)
 * aws/device/info   sn                 data = {activation_time, activation_expire}
 * aws/map/url       sn [, index]       data = url of the map file, or of path segment index; "" if none
 * aws/map/detail    name               data = url of a held file by name; "" if none
 * aws/record/list   sn [, page]        data = {data: a page of 10 clean records, has_next}
 * aws/firmware      sn                 data = the device's firmware {version, description}
 * files/NAME                           the file's bytes (404 if none)
 * config/...                           signed routes: ApiConfigs
 * </pre>
 * Every aws/ route answers code 20009 to an unknown token and 20001 for a device not the user's.
 * Files are made from the seed's point lists: {"walls":[[x,y]..]} gives int32 LE x,y wall
 * vertices every 100 units along the outline; {"points":[[x,y,type]..]} gives a path packet (a
 * 40-byte header of int32 LE: [0] 40, [4] LZ4 length, [12] records length, [16] the same when
 * "next" (another segment follows) else 0, [24] startX, [28] startY, [32] "heading" mrad; then the
 * LZ4 block) of int16 LE x,y records (first = start, then deltas; type bits 13-14 of x and y), or
 * the bare records when "raw".
 */
public final class ApiServer {
  private static HttpServer server;
  private static String baseUrl;
  private static JSONObject data;
  private static final Map<String, String> tokens = new HashMap<>();

  private ApiServer() {}

  /** Starts on a free localhost port with fresh seed data; returns the base URL (ends in "/"). */
  public static String start() throws IOException {
    stop();
    synchronized (ApiServer.class) {
      data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("api.seed", "stubs/api-seed.json"))), StandardCharsets.UTF_8));
      tokens.clear();
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", ApiServer::handle);
      server.start();
      baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
      return baseUrl;
    }
  }

  /** Stops outside the lock: stop waits for the request being answered, which may need the lock. */
  public static void stop() {
    HttpServer stopping;
    synchronized (ApiServer.class) {
      stopping = server;
      server = null;
    }
    if (stopping != null) {
      stopping.stop(0);
    }
  }

  /** What the server holds (accounts, devices, files), as changed by requests. */
  public static synchronized JSONObject data() {
    return data;
  }

  private static void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath().substring(1);
      byte[] body;
      if (path.startsWith("files/")) {
        body = file(path.substring(6));
      } else if (path.startsWith("config/")) {
        JSONObject answer;
        synchronized (ApiServer.class) {
          answer = ApiConfigs.answer(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), exchange.getRequestHeaders(), tokens);
        }
        body = answer == null ? null : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
      } else {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer = answer(path, params, exchange.getRequestHeaders().getFirst("token"));
        body = answer == null ? null : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
      }
      if (body == null) {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    } finally {
      exchange.close();
    }
  }

  private static Map<String, String> params(String encoded) {
    Map<String, String> params = new HashMap<>();
    if (encoded == null || encoded.isEmpty()) {
      return params;
    }
    for (String pair : encoded.split("&")) {
      String[] kv = pair.split("=", 2);
      params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return params;
  }

  private static synchronized JSONObject answer(String path, Map<String, String> p, String token) {
    JSONObject accounts = data.getJSONObject("accounts");
    if (path.equals("user/login")) {
      String password;
      synchronized (Cloud.class) {
        password = Cloud.passwords.get(p.getOrDefault("account", ""));
      }
      if (password == null || !password.equals(p.get("password"))) {
        return result(10001, "Wrong account or password", null);
      }
      String newToken = UUID.randomUUID().toString();
      tokens.put(newToken, p.get("account"));
      return result(0, "ok", newToken);
    }
    if (!path.startsWith("aws/")) {
      return null;
    }
    String user = token == null ? null : tokens.get(token);
    if (user == null) {
      return result(20009, "Sign-in expired, please sign in again", null);
    }
    JSONObject account = accounts.getJSONObject(user);
    JSONArray owned = account == null ? new JSONArray() : account.getJSONArray("devices");
    JSONObject devices = data.getJSONObject("devices");
    if (path.equals("aws/device/list")) {
      JSONArray list = new JSONArray();
      for (Object sn : owned) {
        JSONObject item = new JSONObject();
        item.put("sn", sn);
        item.put("alias", devices.getJSONObject((String) sn).getString("alias"));
        item.put("product_id", devices.getJSONObject((String) sn).getString("product_id"));
        list.add(item);
      }
      return result(0, "ok", list);
    }
    if (path.equals("aws/map/detail")) {
      return result(0, "ok", url(p.get("name")));
    }
    String sn = p.get("sn");
    if (!owned.contains(sn)) {
      return result(20001, "No such device", null);
    }
    JSONObject device = devices.getJSONObject(sn);
    switch (path) {
      case "aws/device/remove":
        owned.remove(sn);
        return result(0, "ok", null);
      case "aws/device/rename":
        if (p.getOrDefault("alias", "").isEmpty()) {
          return result(20002, "The name can't be empty", null);
        }
        device.put("alias", p.get("alias"));
        return result(0, "ok", null);
      case "aws/device/info":
        JSONObject info = new JSONObject();
        for (String key : new String[] {"activation_time", "activation_expire"}) {
          info.put(key, device.get(key));
        }
        return result(0, "ok", info);
      case "aws/map/url":
        if (!p.containsKey("index")) {
          return result(0, "ok", url(device.getString("map")));
        }
        int index = Integer.parseInt(p.get("index"));
        JSONArray paths = device.getJSONArray("paths");
        return result(0, "ok", index >= 0 && index < paths.size() ? url(paths.getString(index)) : "");
      case "aws/record/list":
        return result(0, "ok", page(device.getJSONArray("records"), Integer.parseInt(p.getOrDefault("page", "1"))));
      case "aws/firmware":
        return result(0, "ok", device.getJSONObject("firmware"));
      default:
        return null;
    }
  }

  private static JSONObject result(int code, String msg, Object value) {
    JSONObject result = new JSONObject();
    result.put("code", code);
    result.put("msg", msg);
    result.put("data", value);
    return result;
  }

  private static String url(String name) {
    return name != null && data.getJSONObject("files").containsKey(name) ? baseUrl + "files/" + name : "";
  }

  private static JSONObject page(JSONArray records, int page) {
    int size = 10;
    JSONObject result = new JSONObject();
    result.put("data", new JSONArray(records.subList(Math.min((page - 1) * size, records.size()), Math.min(page * size, records.size()))));
    result.put("has_next", page * size < records.size());
    return result;
  }

  private static synchronized byte[] file(String name) {
    JSONObject file = data.getJSONObject("files").getJSONObject(name);
    if (file == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (file.containsKey("walls")) {
      JSONArray corners = file.getJSONArray("walls");
      for (int i = 0; i < corners.size(); i++) {
        JSONArray a = corners.getJSONArray(i);
        JSONArray b = corners.getJSONArray((i + 1) % corners.size());
        int x = a.getIntValue(0);
        int y = a.getIntValue(1);
        int steps = Math.max(Math.abs(b.getIntValue(0) - x), Math.abs(b.getIntValue(1) - y)) / 100;
        for (int s = 0; s < steps; s++) {
          out.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
              .putInt(x + (b.getIntValue(0) - x) * s / steps).putInt(y + (b.getIntValue(1) - y) * s / steps).array());
        }
      }
      return out.toByteArray();
    }
    JSONArray points = file.getJSONArray("points");
    ByteBuffer records = ByteBuffer.allocate(points.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < points.size(); i++) {
      JSONArray pt = points.getJSONArray(i);
      JSONArray prev = points.getJSONArray(Math.max(0, i - 1));
      int type = pt.getIntValue(2);
      records.putShort((short) ((pt.getIntValue(0) - prev.getIntValue(0)) & 0x9FFF | (type >> 2 & 3) << 13));
      records.putShort((short) ((pt.getIntValue(1) - prev.getIntValue(1)) & 0x9FFF | (type & 3) << 13));
    }
    byte[] raw = records.array();
    if (file.getBooleanValue("raw")) {
      return raw;
    }
    byte[] lz4 = LZ4Factory.safeInstance().fastCompressor().compress(raw);
    JSONArray start = points.getJSONArray(0);
    return ByteBuffer.allocate(40 + lz4.length).order(ByteOrder.LITTLE_ENDIAN)
        .putInt(40).putInt(lz4.length).putInt(0).putInt(raw.length).putInt(file.getBooleanValue("next") ? raw.length : 0)
        .putInt(0).putInt(start.getIntValue(0)).putInt(start.getIntValue(1)).putInt(file.getIntValue("heading")).putInt(0)
        .put(lz4).array();
  }
}
