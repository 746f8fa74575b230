package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlera.android.TestServer;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.model.Login;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.view.LoadingStateView;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void listsRefreshesAndLoadsMore() throws Exception {
        int bid = postBlog(register());
        for (int i = 1; i <= 25; i++) {
            comment(bid, "c" + i);
        }
        CommentActivity activity = open(bid);
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 20);
        assertEquals("c25", activity.commentAdapter.getEntry(0).getContent());
        assertEquals(2, ((LoadingStateView) activity.findViewById(R.id.loading_state_view)).getLoadingState());

        comment(bid, "c26");
        pull(activity.refreshLayout);
        assertTrue(activity.refreshLayout.isRefreshing());
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 21);
        assertEquals("c26", activity.commentAdapter.getEntry(0).getContent());
        assertFalse(activity.refreshLayout.isRefreshing());

        // scrolling to the end shows the load-more row, which asks for the older page
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        list.setSelection(list.getCount() - 1);
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 26);
        assertEquals("c1", activity.commentAdapter.getEntry(25).getContent());
    }

    @Test
    public void postsCommentOnEmptyListAndReturnsBlogId() throws Exception {
        int bid = postBlog(register());
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity.start(feed, bid, 113);
        ShadowActivity.IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(113, started.requestCode);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
        LoadingStateView state = (LoadingStateView) activity.findViewById(R.id.loading_state_view);
        TestServer.await(() -> state.getLoadingState() == 4);

        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("Nice shot");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 1);
        assertEquals("Nice shot", activity.commentAdapter.getEntry(0).getContent());
        assertEquals("Comment sent", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertEquals(2, state.getLoadingState());

        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(bid, shadowOf(activity).getResultIntent().getIntExtra("blog_id", 0));
    }

    @Test
    public void failedRequestsShowErrorAndKeepText() throws Exception {
        register();
        CommentActivity activity = open(987654);
        LoadingStateView state = (LoadingStateView) activity.findViewById(R.id.loading_state_view);
        TestServer.await(() -> state.getLoadingState() == 3);
        assertTrue(activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);

        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("lost words");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> "Could not send the comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lost words", input.getText().toString());

        activity.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** A finger dragged down the list. */
    private static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        for (int y = 0; y <= 300; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 300 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, action, 100, 10 + y, 0));
        }
    }

    @Test
    public void postLoggedOutAsksToLogIn() throws Exception {
        int bid = postBlog(register());
        SessionManager.getInstance().logout();
        CommentActivity activity = open(bid);
        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("hi");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginAlertDialog && dialog.isShowing());
        assertEquals("Log in to comment on posts.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private CommentActivity open(int bid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommentActivity.class);
        return Robolectric.buildActivity(CommentActivity.class, intent.putExtra("blog_id", bid)).setup().get();
    }

    /** A new user, registered and logged in through the app's tasks. */
    private Login register() {
        long phone = TestUsers.register("secret");
        LoginTask login = new LoginTask(this, phone, "secret");
        login.setListener(new Done());
        login.send();
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());
        return SessionManager.getInstance().getLogin();
    }

    /** A one-frame blog by the logged-in user, uploaded as the app's UploadTask does; its id. */
    private int postBlog(Login login) throws Exception {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (String[] field : session(login)) {
            entity.addPart(field[0], new StringBody(field[1]));
        }
        entity.addPart("intro", new StringBody("dunes"));
        entity.addPart("img[]", new ByteArrayBody(new byte[] {1, 2, 3}, "0.jpg"));
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrlBuilder.getInstance().getUploadUrl()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        try (OutputStream out = connection.getOutputStream()) {
            entity.writeTo(out);
        }
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("result").get("id").getAsInt();
    }

    /** A comment by the logged-in user, as a plain form POST to comment/set. */
    private void comment(int bid, String comment) throws Exception {
        StringBuilder form = new StringBuilder("comment=" + URLEncoder.encode(comment, "UTF-8"));
        for (String[] field : session(SessionManager.getInstance().getLogin())) {
            form.append('&').append(field[0]).append('=').append(URLEncoder.encode(field[1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrlBuilder.getInstance().getCommentSetUrl(bid)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        assertEquals(0, new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8"))
                .getAsJsonObject().get("code").getAsInt());
    }

    private static String[][] session(Login login) {
        long date = TimeUtil.currentTimeSeconds();
        return new String[][] {{"uid", String.valueOf(login.getUserId())}, {"t", login.getToken()},
                {"date", String.valueOf(date)}, {"sign", SignUtil.signIntString(login.getUserId(), login.getToken(), date)}};
    }

    private static class Done implements LoginTask.LoginCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int code) {
            throw new AssertionError("failed with code " + code);
        }
    }
}
