// Stand-in for the app's API server (tests and runs only, not part of the app).
// A plain HTTP server on 127.0.0.1 that answers every endpoint of shared/API.md in memory:
//   http://127.0.0.1:PORT/index.php?c=..&a=..   the API (point the app at it with the system
//                                               property husky.server = getBaseUrl())
//   /files/...                                  the uploaded frames
//   /share/<bid>                                a blog's share page
//   /sms?phone=...                              the last SMS code sent to a phone (no SMS gateway)
// Start: java com.lanlera.android.stubserver.StubServer [port]   (0 or none = any free port)
package com.lanlera.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final AccountApi accounts;
    private final BlogApi blogs;

    /** Listens on 127.0.0.1:port (0 = any free port) and starts serving. */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        accounts = new AccountApi(store);
        blogs = new BlogApi(store);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        // started from a daemon thread, so the dispatcher thread is a daemon too and a forgotten
        // stop() does not keep a test JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stub-server] listening, base URL " + server.getBaseUrl());
        // the server threads are daemons: keep the process alive
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for ServerConfig's "husky.server" property: http://127.0.0.1:PORT/index.php? */
    public String getBaseUrl() {
        return store.origin + "/index.php?";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone and not yet used, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            Store.Code code = store.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    public String lastCode(long phone) {
        return lastCode(String.valueOf(phone));
    }

    /** How long an SMS code stays valid (default 600 s; 0 = expired at once). */
    public void setCodeLifetimeSeconds(int seconds) {
        synchronized (store) {
            store.codeLifetime = seconds;
        }
    }

    /** The token lifetime for later logins (default 60 days). */
    public void setTokenLifetimeSeconds(long seconds) {
        synchronized (store) {
            store.tokenLifetime = seconds;
        }
    }

    /** The tj/statistics reports received so far (their form fields). */
    public List<Map<String, String>> getStatistics() {
        synchronized (store) {
            return new ArrayList<>(store.statistics);
        }
    }

    private JsonObject route(String c, String a, Call call) {
        switch (c + "/" + a) {
            case "code/getRegister":
            case "code/getBinding":
            case "code/changeNum":
            case "code/getModify":
                return accounts.sendCode(call, a);
            case "user/register":
                return accounts.register(call);
            case "user/login":
                return accounts.login(call);
            case "user/slogin":
                return accounts.platformLogin(call, "sina", "sid");
            case "user/qlogin":
                return accounts.platformLogin(call, "qq", "qid");
            case "user/refreshToken":
                return accounts.refreshToken(call);
            case "user/info":
                return accounts.info(call);
            case "user/other":
                return accounts.other(call);
            case "user/binding":
                return accounts.binding(call);
            case "user/changeBinding":
                return accounts.changeBinding(call);
            case "user/changePwd":
                return accounts.changePwd(call);
            case "upload/upload":
                return blogs.upload(call);
            case "upload/head":
                return blogs.head(call);
            case "blog/all":
            case "blog/selectd":
            case "blog/annex":
            case "blog/ones":
            case "blog/oneLike":
            case "blog/mine":
            case "blog/iLike":
                return blogs.feed(call, a);
            case "blog/getNums":
                return blogs.nums(call);
            case "like/like":
            case "like/cancel":
                return blogs.like(call, a.equals("like"));
            case "follow/follow":
            case "follow/cancel":
                return blogs.follow(call, a.equals("follow"));
            case "follow/fans":
            case "follow/otherFans":
            case "follow/list":
            case "follow/otherList":
                return blogs.fans(call, a);
            case "comment/list":
                return blogs.comments(call);
            case "comment/set":
                return blogs.comment(call);
            case "tj/statistics":
                return blogs.statistics(call);
            default:
                return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Store.StoredFile file;
                synchronized (store) {
                    file = store.files.get(path);
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.type, file.data);
                }
                return;
            }
            Call call = new Call(exchange);
            if (path.equals("/sms")) {
                String code = call.has("phone") ? lastCode(call.get("phone")) : null;
                send(exchange, code == null ? 404 : 200, "text/plain",
                        (code == null ? "no code" : code).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/share/")) {
                sharePage(exchange, path.substring(7));
            } else {
                api(exchange, call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, Call call) throws IOException {
        String c = call.get("c");
        String a = call.get("a");
        JsonObject reply;
        synchronized (store) {
            try {
                reply = route(c, a, call);
            } catch (Store.Fail fail) {
                reply = Store.reply(fail.code, fail.getMessage(), null);
            }
        }
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = Store.reply(99999, "unknown endpoint " + c + "/" + a, null);
        }
        System.out.println("[stub-server] " + call.method + " " + c + "/" + a + " -> " + reply.get("code"));
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void sharePage(HttpExchange exchange, String id) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
        synchronized (store) {
            Store.Blog b = null;
            try {
                b = store.blogs.get(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // answered as not found below
            }
            if (b == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            html.append("<p>").append(escape(b.intro)).append("</p>");
            for (String url : b.frames) {
                html.append("<img src=\"").append(url).append("\">");
            }
        }
        html.append("</body></html>");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
