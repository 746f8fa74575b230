package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlera.android.TestServer;
import com.lanlera.android.model.Login;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Logged-in users and their posts on the server stand-in: the login through the app's LoginTask,
 * the posts, likes and comments as the plain HTTP calls the app makes.
 */
final class TestPosts {

    private TestPosts() {
    }

    /** A new user, registered and logged in through the app's tasks. */
    static Login login() {
        long phone = TestUsers.register("secret");
        SessionManager.getInstance().logout();
        LoginTask task = new LoginTask(TestPosts.class, phone, "secret");
        task.setListener(new LoginTask.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
                throw new AssertionError("login failed: " + code);
            }
        });
        task.send();
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());
        return SessionManager.getInstance().getLogin();
    }

    /** A one-frame post by this user at this place (0, 0 = none); its id. */
    static int publish(Login login, String intro, double lat, double lng) throws Exception {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (String[] field : session(login)) {
            entity.addPart(field[0], new StringBody(field[1]));
        }
        entity.addPart("lat", new StringBody(String.valueOf(lat)));
        entity.addPart("long", new StringBody(String.valueOf(lng)));
        entity.addPart("intro", new StringBody(URLEncoder.encode(intro, "UTF-8")));
        entity.addPart("img[]", new ByteArrayBody(
                Files.readAllBytes(Paths.get("src/main/res/drawable/third_launcher_1.png")), "0.png"));
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrlBuilder.getInstance().getUploadUrl()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        try (OutputStream out = connection.getOutputStream()) {
            entity.writeTo(out);
        }
        return answer(connection).getAsJsonObject("result").get("id").getAsInt();
    }

    static void like(Login login, int bid) throws Exception {
        post(ApiUrlBuilder.getInstance().getLikeUrl(bid), login, "");
    }

    static void comment(Login login, int bid, String text) throws Exception {
        post(ApiUrlBuilder.getInstance().getCommentSetUrl(bid), login, "comment=" + URLEncoder.encode(text, "UTF-8") + "&");
    }

    /** The post as blog/getNums gives it. */
    static JsonObject blog(int bid) throws Exception {
        HttpURLConnection connection = form(ApiUrlBuilder.getInstance().getBlogNumsUrl(), "bid=" + bid);
        return answer(connection).getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static void post(String url, Login login, String form) throws Exception {
        StringBuilder body = new StringBuilder(form);
        for (String[] field : session(login)) {
            body.append(field[0]).append('=').append(URLEncoder.encode(field[1], "UTF-8")).append('&');
        }
        assertEquals(0, answer(form(url, body.toString())).get("code").getAsInt());
    }

    private static HttpURLConnection form(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return connection;
    }

    private static JsonObject answer(HttpURLConnection connection) throws Exception {
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    private static String[][] session(Login login) {
        long date = TimeUtil.currentTimeSeconds();
        return new String[][] {{"uid", String.valueOf(login.getUserId())}, {"t", login.getToken()},
                {"date", String.valueOf(date)}, {"sign", SignUtil.signIntString(login.getUserId(), login.getToken(), date)}};
    }
}
