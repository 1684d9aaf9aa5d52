/*
 * Checks OkHttpUtils.post against a real local HTTP server. The server records the request's query
 * and decoded form body and answers with a fixed JSON error. Meanwhile the test builds a task,
 * posts it with a Gson parser and pumps the main looper until the callback fires. It then checks
 * both what was sent and what the parser produced. The server is created inside the test and
 * stopped after it.
 */
package com.melrifen.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrifen.http.json.gson.GsonUtil;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.sun.net.httpserver.HttpServer;
import com.zalravex.app.model.BaseResult;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String received;

    @After
    public void stop() {
        // Stops with no delay so the port is freed even when the test has failed.
        server.stop(0);
    }

    @Test
    public void postsTheTaskFormAndHandsTheParsedResultToItsCallback() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes Scanner return the whole request body as one token.
            received = exchange.getRequestURI().getQuery() + " "
                    + URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            byte[] body = "{\"error\":3,\"msg\":\"余额不足\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // A one-element array lets the anonymous callback store its result where the test body can
        // read it.
        final OKResponseResult[] answer = new OKResponseResult[1];
        OKHttpTask task = new OKHttpTask(7);
        task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/?s=pay/wallet_pay");
        HashMap<String, String> params = new HashMap<>();
        params.put("data", "{\"orderId\":\"42\"}");
        task.setRequestParams(params);
        task.setCallback(new OKHttpCallback() {
            @Override
            public void onSuccess(OKHttpTask t, OKResponseResult result) {
                answer[0] = result;
            }
        });

        OkHttpUtils.getInstance(RuntimeEnvironment.getApplication())
                .post(task, result -> GsonUtil.fromJson(result, BaseResult.class));
        // Polls up to 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so a
        // callback posted there can run.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(received, received.startsWith("s=pay/wallet_pay data={\"orderId\":\"42\"}"));
        // error is null because the HTTP exchange itself succeeded, even though the body reports
        // business error 3.
        assertNull(answer[0].error);
        BaseResult parsed = (BaseResult) answer[0].resultObj;
        assertEquals(3, parsed.getError());
        assertEquals("余额不足", parsed.getMsg());
    }
}
