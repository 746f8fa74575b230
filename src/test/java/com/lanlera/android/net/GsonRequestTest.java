/*
 * Sends GsonRequest end to end against an in-process HttpServer on a free local port. Each test
 * sets the reply, queues a request through RequestHelper, and polls the main looper until one of
 * the listeners fires. It then checks what the listener received and what the server's handler
 * recorded about the request. The handler writes into volatile fields because it runs on the
 * server's thread while the assertions run on the test thread.
 */
package com.lanlera.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.FreshProcess;
import com.lanlera.android.husky.TestPosts;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** GsonRequest queued through RequestHelper, as every screen sends it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    private HttpServer server;
    private String base;
    /**
     * These are written by the server thread and read by the test thread after a listener fired;
     * volatile makes those writes visible.
     */
    private volatile String method;
    private volatile String query;
    private volatile String contentType;
    private volatile String body;
    /**
     * Must be set before send, because the handler reads it for each request.
     */
    private volatile String reply;

    /**
     * Set by the listeners, which run when the test thread idles the main looper.
     */
    private Result<Login> answer;
    private VolleyError error;

    private final Response.Listener<Result<Login>> listener = new Response.Listener<Result<Login>>() {
        @Override
        public void onResponse(Result<Login> response) {
            answer = response;
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            error = e;
        }
    };

    @Before
    public void setUp() throws IOException {
        FreshProcess.reset();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                query = exchange.getRequestURI().getRawQuery();
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                // The request body is read to its end before replying; for a GET it is empty.
                body = TestPosts.readAll(exchange.getRequestBody());
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The length is the UTF-8 byte count, not the string length, so replies with
                // non-ASCII text are framed correctly.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void send(GsonRequest<Result<Login>> request) throws InterruptedException {
        RequestHelper.addRequest(request, this);
        // Polls up to 500 rounds with a 10 ms sleep each, at least about five seconds, and stops
        // as soon as either listener has fired; on a timeout both stay null and the assertions
        // fail.
        for (int i = 0; i < 500 && answer == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static TypeToken<Result<Login>> loginType() {
        // The anonymous subclass keeps the full generic type Result<Login> for Gson.
        return new TypeToken<Result<Login>>() {
        };
    }

    /** Job: a request with params is a form POST; the JSON answer reaches the listener typed. */
    @Test
    public void postSendsParamsAndDeliversTypedAnswer() throws Exception {
        reply = "{\"code\":20000,\"msg\":\"ok\",\"result\":{\"uid\":7,\"token\":\"tk\",\"time\":99,\"uname\":\"Ann\"}}";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", "13800000000");
        // The password holds a space, an &, an = and a non-ASCII character, so the map check below
        // passes only if each one is form-encoded and decoded back.
        params.put("pwd", "a b&c=中");

        send(new GsonRequest<Result<Login>>(base + "/user/login", loginType(), params, listener,
                errorListener));

        assertNull(error);
        assertEquals(20000, answer.getCode());
        assertEquals(7, answer.getResult().getUserId());
        assertEquals("tk", answer.getResult().getToken());
        assertEquals(99L, answer.getResult().getTime());
        assertEquals("Ann", answer.getResult().getUserName());
        assertEquals("POST", method);
        assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
        Map<String, String> sent = new HashMap<String, String>();
        // Splitting on & and then on the first = rebuilds the sent fields, since encoded values
        // contain neither sign raw.
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            sent.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        // Comparing whole maps also proves that no extra field was sent.
        assertEquals(params, sent);
    }

    /** Without params the request is a GET on the URL as given. */
    @Test
    public void withoutParamsItIsAGet() throws Exception {
        reply = "{\"code\":0,\"result\":{\"uid\":3}}";

        send(new GsonRequest<Result<Login>>(base + "/blog/list?page=2", loginType(), listener,
                errorListener));

        assertNull(error);
        assertEquals(0, answer.getCode());
        assertEquals(3, answer.getResult().getUserId());
        assertEquals("GET", method);
        // The query string reaches the server unchanged.
        assertEquals("page=2", query);
        assertEquals("", body);
    }

    /** A body that is not the expected JSON is an error, not an answer. */
    @Test
    public void badBodyIsAParseError() throws Exception {
        // An HTML page sent with status 200, so the failure can only come from parsing.
        reply = "<html>502 Bad Gateway</html>";

        send(new GsonRequest<Result<Login>>(base + "/blog/list", loginType(), listener,
                errorListener));

        assertNull(answer);
        // The error is the assertion message, to show what arrived instead.
        assertTrue(String.valueOf(error), error instanceof ParseError);
    }
}
