/*
 * Robolectric tests drive MainActivity's feed pager (pages 0 to 2) and its overflow menu against
 * the stub server that TestServer provides. Each test seeds posts through TestPosts, builds the
 * activity, and then polls with TestServer.await, because loads finish asynchronously. The helpers
 * feed, count and row reach into the pager's adapter and into a fragment's list. menuRow opens the
 * popup menu and clicks one of its rows. Each click's started activity is then read back through
 * ShadowActivity, which hands out started intents in the order they were started.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestUsers.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.adapter.FragmentListAdapter;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.model.Login;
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

import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The returned stub server is not kept here. The call matters only for the set-up that
        // get() does before the activity makes requests.
        TestServer.get();
    }

    @Test
    public void latestFeedLoadsMoreAndRefreshes() throws Exception {
        Login author = TestPosts.login();
        // Twelve posts is more than one page. The test expects ten rows on the first load, which
        // leaves two for the load-more request.
        int[] bids = new int[12];
        for (int i = 0; i < bids.length; i++) {
            // publish returns the new post's id. bids[11] is the newest post and bids[0] the
            // oldest, matching the feed's newest-first order.
            bids[i] = TestPosts.publish(author, "latest " + i, 0, 0);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Clicking the latest tab moves the pager to page 1, the same page that feed(activity, 1)
        // returns.
        activity.findViewById(R.id.latest).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        BlogListFragment latest = feed(activity, 1);
        // count reads 0 while the fragment has no adapter, so polling can start before the first
        // load.
        TestServer.await(() -> count(latest) == 10);
        assertEquals(bids[11], latest.adapter.getEntry(0).getBlogId());

        // the load-more row at the end asks for the older page
        ListView list = (ListView) latest.getView().findViewById(R.id.list_view);
        // The selection is set inside the polled condition, so each poll revisits the last row
        // until the older page is appended. The result is 12 entries with bids[0] at index 11.
        TestServer.await(() -> {
            list.setSelection(list.getCount() - 1);
            return count(latest) > 10;
        });
        assertEquals(bids[0], latest.adapter.getEntry(11).getBlogId());

        // a pull brings the newer post on top and the shown posts' counts
        int newest = TestPosts.publish(author, "latest 12", 0, 0);
        // The like goes to bids[11], which becomes index 1 once the newer post sits on top. The
        // refresh therefore has to bring updated counts as well as new posts.
        TestPosts.like(author, bids[11]);
        list.setSelection(0);
        // Draining the main looper lets the scroll back to the top settle before the pull starts.
        shadowOf(Looper.getMainLooper()).idle();
        // pull fakes the swipe gesture on the fragment's refresh layout.
        pull(latest.refreshLayout);
        // Expected after the refresh: index 0 is the post published as "latest 12", and index 1 is
        // bids[11] with one like.
        TestServer.await(() -> latest.adapter.getEntry(0).getBlogId() == newest);
        TestServer.await(() -> latest.adapter.getEntry(1).getLikes() == 1);
        // The spinner should be off once the refreshed rows are in.
        assertFalse(latest.refreshLayout.isRefreshing());

        // shown again after a stop, the feed still takes the author's new avatar
        controller.pause().stop().restart().start().resume();
        // The avatar change goes through the session singleton. The assertion right after expects
        // the adapter to show it at once, without waiting.
        SessionManager.getInstance().updateAvatar(Collections.singletonList("http://avatar/new.jpg"));
        assertEquals("http://avatar/new.jpg", latest.adapter.getEntry(0).getUserPhoto());
    }

    @Test
    public void nearbyFeedSendsThePlace() throws Exception {
        Login author = TestPosts.login();
        // near lies close to the faked location and far is a distant point, so the nearby feed
        // should list the first and not the second.
        int near = TestPosts.publish(author, "near", 64.14, -21.94);
        int far = TestPosts.publish(author, "far", 48.85, 2.35);
        Location place = new Location(LocationManager.NETWORK_PROVIDER);
        place.setLatitude(64.15);
        place.setLongitude(-21.95);
        place.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager returns this fix as the network provider's last known
        // location when the app asks for it.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place);

        MainActivity activity = open();
        // Nearby is page 2 of the pager.
        activity.findViewById(R.id.nearby).performClick();
        BlogListFragment nearby = feed(activity, 2);
        TestServer.await(() -> count(nearby) > 0);
        List<Integer> shown = new ArrayList<>();
        // The ids of every loaded row are collected, because the order of nearby results is not
        // asserted.
        for (int i = 0; i < count(nearby); i++) {
            shown.add(nearby.adapter.getEntry(i).getBlogId());
        }
        assertTrue(shown.contains(near));
        assertFalse(shown.contains(far));
    }

    @Test
    public void choiceAndLatestComeFromTheCacheWhenTheServerIsDown() throws Exception {
        Login author = TestPosts.login();
        int bid = TestPosts.publish(author, "cached", 0, 0);
        TestPosts.like(author, bid);
        MainActivity online = open();
        // The first, online activity must fill both the choice page (0) and the latest page (1),
        // so that their responses exist before the server is cut off.
        TestServer.await(() -> count(feed(online, 0)) > 0 && count(feed(online, 1)) > 0);

        ProxySelector proxies = ProxySelector.getDefault();
        // Replacing the default ProxySelector with TestServer.nowhere() keeps connections that
        // consult the default selector from reaching the server. The second activity can then show
        // only what was stored earlier.
        ProxySelector.setDefault(TestServer.nowhere());
        try {
            MainActivity offline = open();
            for (int page = 0; page < 2; page++) {
                BlogListFragment feed = feed(offline, page);
                TestServer.await(() -> count(feed) > 0);
                assertEquals(bid, feed.adapter.getEntry(0).getBlogId());
            }
        } finally {
            // The selector is restored in finally, so later tests in the same JVM are not left
            // offline.
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void rowLikesCommentsSharesAndOpensTheAuthor() throws Exception {
        Login author = TestPosts.login();
        int bid = TestPosts.publish(author, "row", 0, 0);
        // Logged out, so the like click below must bring up the login prompt instead of sending a
        // like.
        SessionManager.getInstance().logout();
        MainActivity activity = open();
        activity.findViewById(R.id.latest).performClick();
        BlogListFragment latest = feed(activity, 1);
        // The wait continues until this test's post is first, so row(latest) returns its row.
        TestServer.await(() -> count(latest) > 0 && latest.adapter.getEntry(0).getBlogId() == bid);
        View row = row(latest);

        // logged out, a like asks to log in
        row.findViewById(R.id.likes).performClick();
        // ShadowDialog tracks the last dialog shown, which should be the login prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof LoginAlertDialog);
        assertEquals("Log in to like posts.", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.dismiss();

        row.findViewById(R.id.user_photo).performClick();
        // getNextStartedActivity takes intents in start order, so each click is checked right
        // after it happens.
        Intent authorPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), authorPage.getComponent().getClassName());
        assertEquals(author.getUserId(), authorPage.getIntExtra("user_id", 0));

        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text inside the chooser's wrapped intent should end with the share path for this
        // post id.
        assertTrue(text, text.endsWith("/share/" + bid));

        // logged in, the like is shown at once and sent half a second later
        Login fan = TestPosts.login();
        TextView likes = (TextView) row.findViewById(R.id.likes);
        likes.performClick();
        assertTrue(likes.isSelected());
        assertEquals("1", likes.getText().toString());
        // Advancing the main looper's clock by 600 ms passes the half-second delay, so the queued
        // like is sent. The server should then record one like.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.await(() -> TestPosts.blog(bid).get("likes").getAsInt() == 1);

        // a comment sent from the latest feed (request 111) updates that post's count
        row.findViewById(R.id.comment).performClick();
        // The comment click starts CommentActivity for a result. Request code 111 is what ties the
        // result back to the latest feed.
        ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), comments.intent.getComponent().getClassName());
        assertEquals(111, comments.requestCode);
        assertEquals(bid, comments.intent.getIntExtra("blog_id", 0));
        // The comment is posted straight to the server. An OK result carrying the post id is then
        // handed back, as CommentActivity would return it.
        TestPosts.comment(fan, bid, "nice");
        shadowOf(activity).receiveResult(comments.intent, Activity.RESULT_OK, new Intent().putExtra("blog_id", bid));
        // Expected: the feed fetches that post again, and its comment count goes from 0 to 1.
        TestServer.await(() -> latest.adapter.getEntry(0).getComments() == 1);
    }

    @Test
    public void menuRowsForBothStatesAndTheNewPost() throws Exception {
        // The test starts logged out, so the menu shows the logged-out rows.
        SessionManager.getInstance().logout();
        MainActivity activity = open();
        // menuRow both clicks the row and returns its text. Each click's started activity is
        // checked right after: logged out, row 0 opens login for result 100.
        assertEquals("Log in", menuRow(activity, 0));
        assertEquals(LoginActivity.class.getName(), startedForResult(activity, 100));
        assertEquals("Register", menuRow(activity, 1));
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Settings", menuRow(activity, 2));
        assertEquals(SettingActivity.class.getName(), startedForResult(activity, 103));

        // The new-post action bar item opens CaptureActivity directly, not for a result.
        shadowOf(activity).clickMenuItem(R.id.new_post);
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After a login while the activity stays open, the menu is expected to show the logged-in
        // rows the next time it opens.
        Login me = TestPosts.login();
        int bid = TestPosts.publish(me, "mine", 0, 0);
        TestPosts.like(me, bid);
        assertEquals("My page", menuRow(activity, 0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(me.getUserId(), page.getIntExtra("user_id", 0));
        // The user name must be non-empty, or the extra check below would prove nothing.
        String name = SessionManager.getInstance().getUserInfo().getUserName();
        assertTrue(name.length() > 0);
        assertEquals(name, page.getStringExtra("user_name"));
        assertEquals("Message box", menuRow(activity, 2));
        assertEquals(MessageBoxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back from settings after a logout (103), the feeds load again as seen logged out
        BlogListFragment choice = feed(activity, 0);
        // A forced reload as the logged-in user: the post that me liked should come first and be
        // marked liked.
        choice.refresh();
        TestServer.await(() -> count(choice) > 0 && choice.adapter.getEntry(0).getBlogId() == bid);
        assertTrue(choice.adapter.getEntry(0).isLiked());
        // Logged in, settings is row 1, not row 2 as when logged out.
        assertEquals("Settings", menuRow(activity, 1));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, settings.requestCode);
        // Logging out before result 103 arrives matches a logout done inside settings.
        SessionManager.getInstance().logout();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Both the choice and latest pages should reload and show the post as not liked, since no
        // user is logged in any more.
        for (int i = 0; i < 2; i++) {
            BlogListFragment feed = feed(activity, i);
            TestServer.await(() -> count(feed) > 0 && feed.adapter.getEntry(0).getBlogId() == bid
                    && !feed.adapter.getEntry(0).isLiked());
        }
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static BlogListFragment feed(MainActivity activity, int page) {
        // The fragment is read through the pager's FragmentListAdapter. Page 0 is choice, 1 is
        // latest and 2 is nearby, as the tests use them.
        return (BlogListFragment) ((FragmentListAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(page);
    }

    private static int count(BlogListFragment feed) {
        return feed.adapter == null ? 0 : feed.adapter.getItemCount();
    }

    /** The first row on screen. */
    private static View row(BlogListFragment feed) {
        ListView list = (ListView) feed.getView().findViewById(R.id.list_view);
        // Rows exist only once the list has laid out its children.
        TestServer.await(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** Opens the menu, clicks this row and gives its text. */
    private static String menuRow(MainActivity activity, int position) {
        // The more item opens a popup window that lists the menu rows.
        shadowOf(activity).clickMenuItem(R.id.more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
        // Three rows are expected in both login states, and the tests use positions 0 to 2.
        TestServer.await(() -> list.getChildCount() == 3);
        View row = list.getChildAt(position);
        // The position is passed as both the position and the id.
        list.performItemClick(row, position, position);
        // Any row click is expected to close the popup.
        assertFalse(popup.isShowing());
        return ((TextView) row.findViewById(R.id.menu_item)).getText().toString();
    }

    private static String startedForResult(MainActivity activity, int requestCode) {
        // Asserts the request code of the next activity started for a result, then returns its
        // class name.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent.getComponent().getClassName();
    }
}
