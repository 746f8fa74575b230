/*
 * Drives the user page activity under Robolectric against the shared test server. Each test makes
 * fresh users through the QQ login call, seeds posts, likes and follows with direct signed HTTP
 * calls, sets the session through SessionManager, and then opens the page through its own start
 * method. It then checks the list, the counters, the dialogs and the screens the page starts.
 * Server answers arrive asynchronously, so checks after an action wait with TestServer.await
 * instead of asserting at once. The main looper is idled before rows inside a list are touched, so
 * that those rows exist.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestPosts.form;
import static com.lanlera.android.husky.TestPosts.qqUser;
import static com.lanlera.android.husky.TestPosts.signed;
import static com.lanlera.android.husky.TestUsers.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlera.android.TestServer;
import com.lanlera.android.adapter.BlogListAdapter;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.dialog.PickerDialog;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Login;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.task.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Before
    public void startServer() {
        // Makes sure the shared test server is running before any user or post is created; the
        // returned server is not needed here.
        TestServer.get();
    }

    @Test
    public void ownPageShowsUploadsThenLikesRefreshesAndLoadsMore() throws Exception {
        Login me = qqUser();
        Login other = qqUser();
        int liked = upload(other);
        // A bare signed like request from me on the post of other, which gives the likes tab
        // exactly one entry later; unlike TestPosts.like, the answer code is not checked.
        form(ApiUrlBuilder.getInstance().getLikeUrl(liked), signed(me));
        // Twelve own posts, two more than the first page of ten the list loads, so the last two
        // only appear after loading more.
        for (int i = 0; i < 12; i++) {
            upload(me);
        }
        // The session must be me before the page opens, so the viewer is the page's owner.
        SessionManager.getInstance().updateLogin(me);
        UserCenterActivity activity = open(me).get();
        BlogListAdapter adapter = activity.blogAdapter;
        // The first page holds 10 of the 12 uploads, and its top entry is a post by me.
        TestServer.await(() -> adapter.getItemCount() == 10);
        assertEquals(me.getUserId(), adapter.getEntry(0).getUserId());

        // the load-more row at the end asks for the older page
        activity.listView.setSelection(activity.listView.getCount() - 1);
        // Selecting the last row reaches the load-more row, and the older page adds the remaining
        // two, for 12.
        TestServer.await(() -> adapter.getItemCount() == 12);

        // a pull brings the new post on top and the new like count of a shown one
        Blog<?> shown = adapter.getEntry(0);
        // The other user likes the top shown post and a thirteenth post is made after the list
        // loaded, so only a refresh can show either change.
        form(ApiUrlBuilder.getInstance().getLikeUrl(shown.getBlogId()), signed(other));
        int newest = upload(me);
        activity.listView.setSelection(0);
        // Lets the scroll to the top settle before the pull gesture starts.
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity.refreshLayout);
        // The wait checks the same Blog instance that is already in the list, so the refresh must
        // update existing entries in place as well as add the new post on top.
        TestServer.await(() -> adapter.getItemCount() == 13 && shown.getLikes() == 1);
        assertEquals(newest, adapter.getEntry(0).getBlogId());
        // The refresh spinner must be stopped once the data has arrived.
        assertFalse(activity.refreshLayout.isRefreshing());

        // my likes; unliking the only one empties the tab
        activity.findViewById(R.id.favorite).performClick();
        // The favorite tab lists only the posts me has liked, which is the single post of other.
        TestServer.await(() -> adapter.getItemCount() == 1);
        assertEquals(liked, adapter.getEntry(0).getBlogId());
        // The rows must be laid out before the like button can be found inside the list.
        shadowOf(Looper.getMainLooper()).idle();
        // With one row, the first like button in the list's hierarchy is the one on the liked
        // post.
        activity.listView.findViewById(R.id.likes).performClick();
        // Advances the main looper clock by 600 ms, so that work posted with a delay up to that
        // length runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits for both the emptied tab and the server's own like count, read through
        // blog/getNums, to reach zero.
        TestServer.await(() -> adapter.getItemCount() == 0 && TestPosts.blog(liked).get("likes").getAsInt() == 0);
        // The empty likes tab leaves the loading view in state 4, while the filled uploads tab
        // below shows state 2.
        assertEquals(4, activity.loadingStateView.getLoadingState());

        // back to my uploads, kept from before
        activity.findViewById(R.id.upload).performClick();
        // There is no wait here: switching back shows the 13 uploads kept from before at once,
        // with the newest still first.
        assertEquals(13, adapter.getItemCount());
        assertEquals(newest, adapter.getEntry(0).getBlogId());
        assertEquals(2, activity.loadingStateView.getLoadingState());
    }

    @Test
    public void someoneElsesPageShowsTheirPostsCountersAndFollows() throws Exception {
        Login me = qqUser();
        Login someone = qqUser();
        Login fan = qqUser();
        int theirs = upload(someone);
        int theyLike = upload(fan);
        form(ApiUrlBuilder.getInstance().getLikeUrl(theyLike), signed(someone));
        // The fan's post is liked by someone, and fan follows someone, which gives someone one fan
        // and one liked post.
        form(ApiUrlBuilder.getInstance().getFollowUrl(someone.getUserId()), signed(fan));
        SessionManager.getInstance().updateLogin(me);
        UserCenterActivity activity = open(someone).get();
        BlogListAdapter adapter = activity.blogAdapter;
        TextView fans = (TextView) activity.findViewById(R.id.fans_counter);
        // The counters and the list load separately, so the wait needs both the one fan and the
        // one post.
        TestServer.await(() -> "1".equals(fans.getText().toString()) && adapter.getItemCount() == 1);
        // someone follows nobody, so the friends counter shows 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.friends_counter)).getText().toString());
        assertEquals(theirs, adapter.getEntry(0).getBlogId());

        activity.findViewById(R.id.favorite).performClick();
        // On another user's page, the favorite tab lists that user's likes, here the fan's post.
        TestServer.await(() -> adapter.getItemCount() == 1 && adapter.getEntry(0).getBlogId() == theyLike);

        // The follow button toggles: the first click makes me a fan, which raises the count to 2
        // with a Followed toast, and the second click brings it back to 1.
        activity.findViewById(R.id.action_friends).performClick();
        TestServer.await(() -> "2".equals(fans.getText().toString()));
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.action_friends).performClick();
        TestServer.await(() -> "1".equals(fans.getText().toString()));
        assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fans).performClick();
        Intent fansScreen = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.friends).performClick();
        // getNextStartedActivity takes the started intents in order, so the first one is the fans
        // screen and the second the follows screen.
        Intent followsScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), fansScreen.getComponent().getClassName());
        // The fans screen gets type 1 and the page user's id, and the follows screen gets type 2.
        assertEquals(1, fansScreen.getIntExtra("type", 0));
        assertEquals(someone.getUserId(), fansScreen.getIntExtra("user_id", 0));
        assertEquals(2, followsScreen.getIntExtra("type", 0));
    }

    @Test
    public void loggedOutFollowAsksToLogIn() throws Exception {
        Login someone = qqUser();
        // With no session, the page is opened logged out.
        SessionManager.getInstance().logout();
        UserCenterActivity activity = open(someone).get();
        activity.findViewById(R.id.action_friends).performClick();
        // A follow while logged out shows dialog id 2, a LoginAlertDialog, and the follow progress
        // view stays gone.
        Dialog dialog = shownDialog(activity, 2);
        assertTrue(dialog instanceof LoginAlertDialog && dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_friends).getVisibility());
    }

    @Test
    public void avatarOffersANewOneThroughCapture() throws Exception {
        Login me = qqUser();
        // One post, so that the list has a row whose user photo can be checked after the avatar
        // changes.
        upload(me);
        SessionManager.getInstance().updateLogin(me);
        ActivityController<UserCenterActivity> controller = open(me);
        UserCenterActivity activity = controller.get();
        TestServer.await(() -> activity.blogAdapter.getItemCount() == 1);
        View avatar = activity.findViewById(R.id.photos);
        ImageView shown = (ImageView) ((ViewGroup) avatar).getChildAt(0);
        // The current drawable is kept so that the wait can detect a newly set avatar image.
        Drawable before = shown.getDrawable();

        avatar.performClick();
        // Clicking the avatar on the viewer's own page shows dialog id 1, a PickerDialog.
        Dialog picker = shownDialog(activity, 1);
        assertTrue(picker instanceof PickerDialog);
        ListView items = (ListView) picker.findViewById(R.id.menu_list);
        // Idling lets the menu list create its rows before the first item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The first menu item closes the picker and starts CaptureActivity for a result with
        // request code 101.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertFalse(picker.isShowing());
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(101, capture.requestCode);

        // the capture flow leaves the frames in the avatar folder and uploads them as the avatar
        Files.write(new File(SettingsStore.getUserPhotoDir(), "0.png").toPath(), png());
        // Does what the capture flow does: a PNG is written to the avatar folder and sent to
        // upload/head, and the answer's url array holds the new avatar URLs.
        JsonObject head = send(me, ApiUrlBuilder.getInstance().getHeadUploadUrl());
        List<String> urls = new ArrayList<>();
        head.getAsJsonArray("url").forEach(url -> urls.add(url.getAsString()));
        // The session gets the new URLs before the capture result is delivered; the waits then
        // check that the header image and the rows' user photo both follow.
        SessionManager.getInstance().updateAvatar(urls);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        TestServer.await(() -> shown.getDrawable() != null && shown.getDrawable() != before);
        // The first row is my own post, so its user photo becomes the first new URL.
        assertEquals(urls.get(0), activity.blogAdapter.getEntry(0).getUserPhoto());

        // a closed page no longer follows avatar changes
        controller.pause().stop().destroy();
        SessionManager.getInstance().updateAvatar(Arrays.asList(urls.get(0) + "?new"));
        assertEquals(urls.get(0), activity.blogAdapter.getEntry(0).getUserPhoto());
    }

    /**
     * Goes through UserCenterActivity.start and builds the activity from the intent it started, so
     * the page gets the same extras as in the app; setup() brings it up to resumed and visible.
     */
    private static ActivityController<UserCenterActivity> open(Login user) {
        UserCenterActivity.start(RuntimeEnvironment.getApplication(), user.getUserId(), user.getUserName());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
    }

    /** The dialog the activity showed, checked to be the one of this id. */
    private static Dialog shownDialog(UserCenterActivity activity, int id) {
        // Ties the latest shown dialog to the showDialog id this activity recorded.
        assertEquals(Integer.valueOf(id), shadowOf(activity).getLastShownDialogId());
        return ShadowDialog.getLatestDialog();
    }

    /** A one-frame blog by login; its id. */
    private static int upload(Login login) throws Exception {
        // Posts the frame to upload/upload and reads the new post's id from the result.
        return send(login, ApiUrlBuilder.getInstance().getUploadUrl()).get("id").getAsInt();
    }

    /** One frame sent to upload/upload or upload/head as the app's UploadTask does; the result. */
    private static JsonObject send(Login login, String url) throws Exception {
        // Every upload carries the intro dunes and a freshly encoded PNG.
        return TestPosts.upload(url, login, Collections.singletonMap("intro", "dunes"), png(), "0.png");
    }

    private static byte[] png() throws Exception {
        // A new BufferedImage is all black; encoded to PNG in memory, it gives valid image bytes
        // without a file.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
