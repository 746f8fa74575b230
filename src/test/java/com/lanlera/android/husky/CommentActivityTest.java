/*
 * Exercises the comment screen of one blog against the shared test server. The tests cover paging
 * with pull-to-refresh and load-more, posting to an empty list and reporting the blog id back,
 * keeping the typed text after a failure, and the login prompt for a logged-out user. Blogs and
 * comments are created over the API by TestPosts. The screen is built from an intent carrying the
 * blog_id extra, and each asynchronous step is awaited before the adapter, the LoadingStateView or
 * the latest toast is read.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestUsers.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.model.Login;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.view.LoadingStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() {
        // Gets the shared test server before each test, so it is ready when the helpers and
        // activities send requests.
        TestServer.get();
    }

    @Test
    public void listsRefreshesAndLoadsMore() throws Exception {
        Login me = TestPosts.login();
        int bid = postBlog(me);
        // 25 comments fill a first page of 20 (c25 down to c6, newest first) and leave 5 older
        // ones for load-more.
        for (int i = 1; i <= 25; i++) {
            TestPosts.comment(me, bid, "c" + i);
        }
        CommentActivity activity = open(bid);
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 20);
        assertEquals("c25", activity.commentAdapter.getEntry(0).getContent());
        assertEquals(2, ((LoadingStateView) activity.findViewById(R.id.loading_state_view)).getLoadingState());

        TestPosts.comment(me, bid, "c26");
        // pull drags the refresh layout. The refreshing flag must be on straight away, before the
        // reply arrives.
        pull(activity.refreshLayout);
        assertTrue(activity.refreshLayout.isRefreshing());
        // 21 is the 20 rows already shown plus c26, which now sits at index 0.
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 21);
        assertEquals("c26", activity.commentAdapter.getEntry(0).getContent());
        assertFalse(activity.refreshLayout.isRefreshing());

        // scrolling to the end shows the load-more row, which asks for the older page
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        list.setSelection(list.getCount() - 1);
        // 26 is every comment: the 21 shown plus the older c5 to c1, which puts c1 at index 25.
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 26);
        assertEquals("c1", activity.commentAdapter.getEntry(25).getContent());
    }

    @Test
    public void postsCommentOnEmptyListAndReturnsBlogId() throws Exception {
        int bid = postBlog(TestPosts.login());
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches for a result with the given request code, which the shadow hands back
        // together with the intent.
        CommentActivity.start(feed, bid, 113);
        ShadowActivity.IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(113, started.requestCode);
        // The recorded intent carries the blog id, so building from it reproduces exactly what the
        // feed launched.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
        LoadingStateView state = (LoadingStateView) activity.findViewById(R.id.loading_state_view);
        // The new blog has no comments; the test waits for state value 4 before typing.
        TestServer.await(() -> state.getLoadingState() == 4);

        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("Nice shot");
        // The send is triggered through the IME send action, as the keyboard would do, not through
        // a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> activity.commentAdapter.getItemCount() == 1);
        assertEquals("Nice shot", activity.commentAdapter.getEntry(0).getContent());
        assertEquals("Comment sent", ShadowToast.getTextOfLatestToast());
        // After a successful send the input is cleared, and the loading state moves from 4 to 2
        // now that the list has an entry.
        assertEquals("", input.getText().toString());
        assertEquals(2, state.getLoadingState());

        activity.finish();
        // After a successful post, finishing returns RESULT_OK with the blog id, so the caller can
        // tell which blog got a comment.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(bid, shadowOf(activity).getResultIntent().getIntExtra("blog_id", 0));
    }

    @Test
    public void failedRequestsShowErrorAndKeepText() throws Exception {
        TestPosts.login();
        // 987654 is a blog id this test never created, so loading the comments fails.
        CommentActivity activity = open(987654);
        LoadingStateView state = (LoadingStateView) activity.findViewById(R.id.loading_state_view);
        TestServer.await(() -> state.getLoadingState() == 3);
        assertTrue(activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);

        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("lost words");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The send failure shows only as a toast, so the test polls for its text.
        TestServer.await(() -> "Could not send the comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lost words", input.getText().toString());

        activity.finish();
        // With nothing posted, the result is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void postLoggedOutAsksToLogIn() throws Exception {
        int bid = postBlog(TestPosts.login());
        // Logging out after posting keeps the blog but drops the session that the send needs.
        SessionManager.getInstance().logout();
        CommentActivity activity = open(bid);
        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("hi");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // No server wait is needed here: the login alert is already showing right after the send
        // action.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginAlertDialog && dialog.isShowing());
        assertEquals("Log in to comment on posts.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private CommentActivity open(int bid) {
        // open skips CommentActivity.start and sets only the blog_id extra, for tests that do not
        // check the request code.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommentActivity.class);
        return Robolectric.buildActivity(CommentActivity.class, intent.putExtra("blog_id", bid)).setup().get();
    }

    /** A one-frame blog by this user, uploaded as the app's UploadTask does; its id. */
    private static int postBlog(Login login) throws Exception {
        // The upload reply is JSON whose id field is the new blog's id; three bytes are sent as
        // the image file 0.jpg.
        return TestPosts.upload(ApiUrlBuilder.getInstance().getUploadUrl(), login,
                Collections.singletonMap("intro", "dunes"), new byte[] {1, 2, 3}, "0.jpg").get("id").getAsInt();
    }
}
