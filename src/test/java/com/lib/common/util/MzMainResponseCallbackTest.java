/*
 * Feeds hand-built OkHttp responses straight to MzMainResponseCallback and records what reaches
 * the wrapped ICallback. Successes add their share flag to shares, and failures add their code to
 * failures. One test can therefore send several replies and compare both lists in order.
 */
package com.lib.common.util;

import static org.junit.Assert.assertEquals;

import com.lib.common.http.interfaces.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MzMainResponseCallbackTest {
    private final List<Boolean> shares = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final MzMainResponseCallback callback = new MzMainResponseCallback(new ICallback<Boolean>() {
        @Override
        public void onSuccess(Boolean share) {
            shares.add(share);
        }

        @Override
        public void onFailed(String code, String msg) {
            failures.add(code);
        }
    });

    /**
     * Builds a response for a placeholder request with the given status and a body of no media
     * type. It then invokes the callback on this thread, so results are recorded before respond
     * returns.
     */
    private void respond(int code, String body) {
        callback.invoke(new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").body(ResponseBody.create(body, null)).build());
    }

    /**
     * data.share reaches the callback, true when absent; a failed reply reaches it not at all; a
     * reply without a data object is reported as failed.
     */
    @Test
    public void reportsShareFlag() {
        respond(200, "{\"data\":{\"share\":false}}");
        respond(200, "{\"data\":{}}");
        respond(500, "{\"data\":{\"share\":false}}");
        // The four replies give two successes and one failure: the 500 adds nothing, and the reply
        // lacking data fails with code -1.
        respond(200, "{}");
        assertEquals(Arrays.asList(false, true), shares);
        assertEquals(Arrays.asList("-1"), failures);
    }
}
