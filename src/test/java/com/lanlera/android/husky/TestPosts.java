package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.TestServer;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Logged-in users and their posts on the server stand-in: the logins through the app's LoginTask,
 * the ShareSDK stand-in or user/qlogin, the posts, likes and comments as the plain HTTP calls the
 * app makes (signed session fields, form and multipart POSTs), and answers read to their end.
 * Public for the tests of other packages.
 */
public final class TestPosts {
    /**
     * Counts QQ users made in this process, so two qids built in the same nanosecond still differ.
     */
    private static final AtomicInteger QQ_USERS = new AtomicInteger();

    private TestPosts() {
    }

    /** A new user, registered and logged in through the app's tasks. */
    static Login login() {
        return login(TestUsers.register("secret"), "secret");
    }

    /** This registered user, logged in (after a logout) through the app's LoginTask. */
    static Login login(long phone, String pwd) {
        // Logging out first makes the await below wait for this login, not for a session still
        // open from an earlier test.
        SessionManager.getInstance().logout();
        LoginTask task = new LoginTask(TestPosts.class, phone, pwd);
        task.setListener(new LoginTask.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
                // A refused login fails the test with the server's code.
                throw new AssertionError("login failed: " + code);
            }
        });
        task.send();
        // The task answers asynchronously. The session, not the callback, shows when the login has
        // landed.
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());
        return SessionManager.getInstance().getLogin();
    }

    /** A Weibo sign-in through the ShareSDK stand-in, as the login screen does: a new user without a phone. */
    public static void weiboLogin() {
        new ShareLoginManager(RuntimeEnvironment.getApplication(), new DeviceIdManager()).login(SinaWeibo.NAME);
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());
    }

    /** A new user, signed in through user/qlogin as the app's QQ login sends it; the session is left as it is. */
    static Login qqUser() throws Exception {
        // nanoTime plus the counter makes each qid new, so each call is a new user rather than a
        // second login of an earlier one.
        String qid = "qq" + System.nanoTime() + "x" + QQ_USERS.incrementAndGet();
        long date = TimeUtil.currentTimeSeconds();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("key", "device");
        params.put("os", "1");
        params.put("date", String.valueOf(date));
        // The sign covers the qid, the token, the key and this same date. The date is read once so
        // the signed value and the sent one match.
        params.put("sign", SignUtil.signWithText(qid, "qq-token", "device", date));
        // The qid and token go inside yeah, built by the app's JsonSigner, not as fields of their
        // own.
        params.put("yeah", JsonSigner.buildTokenParams("qid", qid, "qq-token"));
        Result<Login> result = new Gson().fromJson(form(ApiUrlBuilder.getInstance().getQloginUrl(), params),
                new TypeToken<Result<Login>>() {
                }.getType());
        return result.getResult();
    }

    /** A one-frame post by this user at this place (0, 0 = none); its id. */
    static int publish(Login login, String intro, double lat, double lng) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("lat", String.valueOf(lat));
        fields.put("long", String.valueOf(lng));
        // Only intro is URL-encoded before it becomes a text part. The multipart body adds no
        // encoding of its own, so lat and long go as plain text.
        fields.put("intro", URLEncoder.encode(intro, "UTF-8"));
        // The path is relative to the working directory, so these tests must run from the module
        // folder.
        byte[] frame = Files.readAllBytes(Paths.get("src/main/res/drawable/third_launcher_1.png"));
        return upload(ApiUrlBuilder.getInstance().getUploadUrl(), login, fields, frame, "0.png").get("id").getAsInt();
    }

    /**
     * One frame sent by this user to upload/upload or upload/head as the app's UploadTask does: the
     * session's fields, then these, then the frame as img[]; the answer's result.
     */
    static JsonObject upload(String url, Login login, Map<String, String> fields, byte[] frame, String name)
            throws Exception {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // signed() returns a new map, so adding fields touches no other request. A field with a
        // session field's name replaces it.
        Map<String, String> parts = signed(login);
        parts.putAll(fields);
        for (Map.Entry<String, String> part : parts.entrySet()) {
            entity.addPart(part.getKey(), new StringBody(part.getValue()));
        }
        // The frame goes last, after every text part.
        entity.addPart("img[]", new ByteArrayBody(frame, name));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        // This header carries the boundary, so it must come from the same entity that writes the
        // body.
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        try (OutputStream out = connection.getOutputStream()) {
            entity.writeTo(out);
        }
        // Only result is returned. The answer's code is not checked here.
        return json(readAll(connection)).getAsJsonObject("result");
    }

    static void like(Login login, int bid) throws Exception {
        post(ApiUrlBuilder.getInstance().getLikeUrl(bid), login, Collections.emptyMap());
    }

    static void comment(Login login, int bid, String text) throws Exception {
        post(ApiUrlBuilder.getInstance().getCommentSetUrl(bid), login, Collections.singletonMap("comment", text));
    }

    /** The post as blog/getNums gives it. */
    static JsonObject blog(int bid) throws Exception {
        return json(form(ApiUrlBuilder.getInstance().getBlogNumsUrl(), Collections.singletonMap("bid", String.valueOf(bid))))
                .getAsJsonArray("result").get(0).getAsJsonObject();
    }

    /** The session's fields that sign a logged-in request: uid, t, date, sign (a new map, in that order). */
    static Map<String, String> signed(Login login) {
        // The date is read once because the sign covers it and must match the date field sent with
        // it.
        long date = TimeUtil.currentTimeSeconds();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", String.valueOf(login.getUserId()));
        params.put("t", login.getToken());
        params.put("date", String.valueOf(date));
        params.put("sign", SignUtil.signWithToken(login.getUserId(), login.getToken(), date));
        return params;
    }

    /** These fields, then the session's, as a form POST the server must accept (code 0). */
    private static void post(String url, Login login, Map<String, String> fields) throws Exception {
        // Copying leaves the caller's map untouched, which may be immutable (emptyMap,
        // singletonMap). The session fields go after the given ones and replace any with the same
        // name.
        Map<String, String> params = new LinkedHashMap<>(fields);
        params.putAll(signed(login));
        // Any code but 0 fails the calling test.
        assertEquals(0, json(form(url, params)).get("code").getAsInt());
    }

    /** A form POST (application/x-www-form-urlencoded) of these fields; the answer's body. */
    static String form(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Only values are encoded, keys go as they are. For example, "a b&c" is sent as
            // "a+b%26c".
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return readAll(connection);
    }

    private static JsonObject json(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** The answer's body, read to its end. */
    private static String readAll(HttpURLConnection connection) throws IOException {
        // A status of 400 or more makes getInputStream throw, so an error answer's body is never
        // returned.
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        }
    }

    /** What is left in the stream, read to its end as UTF-8 text; the stream stays open. */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read gives -1 only at the end. Each round keeps just the n bytes it read.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        // Decoding once at the end keeps a multi-byte character whole even when a read splits it.
        return bytes.toString("UTF-8");
    }
}
