/*
 * Checks the request and response interceptors by sending real OkHttp calls to an HttpServer on
 * the loopback address. The server's handler keeps the headers and body of the last request and
 * answers every call with the reply field, so a test sets reply before the call it concerns.
 * assertSigned rebuilds the expected sign from the sent fields and the arrived header values, then
 * compares it with the sign header. The second test shows what a token-expired reply and an
 * unreadable reply look like to the caller.
 */
package com.lib.common.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.lib.common.http.util.SignUtils;
import com.lib.common.router.RouterManager;
import com.lib.common.util.SharedPre;
import com.melrovel.robotvacuum.login.LoginActivity;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The interceptors on an OkHttp client against a small local server. */
@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {
    /**
     * Started before each test and stopped after it, so every test gets its own port.
     */
    private HttpServer server;
    /**
     * Headers and body of the most recent request, stored by the handler before it sends the
     * reply.
     */
    private Headers received;
    private String receivedBody;
    private String reply = "{\"code\":200,\"message\":\"ok\"}";
    /**
     * RequestInterceptor is added first, so it sees a request before ResponseInterceptor does.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new RequestInterceptor()).addInterceptor(new ResponseInterceptor()).build();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the second 0 keeps the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            received = ex.getRequestHeaders();
            receivedBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Runs the call on this thread and returns the body text after both interceptors have handled
     * it.
     */
    private String call(Request.Builder request) throws Exception {
        return client.newCall(request.build()).execute().body().string();
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + "/" + path;
    }

    /** The sign covers the query or JSON body fields plus appId, timeStamp, nonce and token. */
    private void assertSigned(String... fields) {
        TreeMap<String, String> params = new TreeMap<>();
        // fields alternates names and values. The TreeMap keeps them sorted, so the order in the
        // query does not matter.
        for (int i = 0; i < fields.length; i += 2) params.put(fields[i], fields[i + 1]);
        // The four header values are taken from what arrived, so only the sign itself has to be
        // recomputed.
        for (String h : new String[]{"appId", "timeStamp", "nonce", "token"}) params.put(h, received.getFirst(h));
        assertEquals("tok1", received.getFirst("token"));
        assertEquals("Android", received.getFirst("os"));
        // Recomputed with the same signing routine and secret over the merged map, so any field
        // the interceptor left out or added changes the sign.
        assertEquals(SignUtils.doSignature(params, "YOUR_APP_SECRET"), received.getFirst("sign"));
    }

    @Test
    public void signsGetQueryAndPostJsonBody() throws Exception {
        SharedPre.getInstance().putString("token", "tok1");
        // The query gives b before a, yet the sign must still match the sorted pairs a=1, b=2.
        call(new Request.Builder().url(url("device/list?b=2&a=1")));
        assertSigned("a", "1", "b", "2");

        String json = "{\"name\":\"Kitchen\",\"area\":{\"w\":3}}";
        call(new Request.Builder().url(url("device/rename"))
                .post(RequestBody.create(json, MediaType.get("application/json"))));
        assertEquals(json, receivedBody);
        // A nested object is signed as its JSON text, here {"w":3}, while the body itself reaches
        // the server unchanged.
        assertSigned("name", "Kitchen", "area", "{\"w\":3}");
    }

    @Test
    public void expiredTokenOpensLogoutScreenAndUnreadableBodyBecomes600() throws Exception {
        SharedPre.getInstance().putBoolean("IS_LOGIN", true);
        reply = "{\"code\":601,\"message\":\"token expired\"}";
        // A code 601 body is handed to the caller unchanged, and the session is ended on the side.
        assertEquals(reply, call(new Request.Builder().url(url("user/info"))));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(SharedPre.getInstance().getBoolean("IS_LOGIN"));
        assertTrue(SharedPre.getInstance().getBoolean("TOKEN_EXPIRE"));

        reply = "<html>Bad gateway</html>";
        // A reply that is not JSON reaches the caller as a body with code 600.
        assertTrue(call(new Request.Builder().url(url("user/info"))).contains("\"code\":600"));
    }
}
