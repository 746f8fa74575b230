/*
 * Tests the fans and follows list screen against the shared test server. Users come from
 * TestPosts.qqUser, and follow relations are created by signed form posts to the follow URL. The
 * tests cover paging past the first 20 rows, toggling follow from a row (including the delay
 * before a request goes out), the empty state, and the error state after a refused token followed
 * by a retry. Screens open through FansActivity.launch so the real intent is used. Results are
 * checked in the adapter and also by asking the server directly.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestPosts.form;
import static com.lanlera.android.husky.TestPosts.qqUser;
import static com.lanlera.android.husky.TestPosts.signed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.TestServer;
import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.provider.FollowDao;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    @Before
    public void startServer() {
        TestServer.get();
    }

    @Test
    public void listsSomeonesFansAndFollowsPastTheFirstPage() throws Exception {
        // A separate viewer is logged in first, so the lists being shown belong to someone else.
        SessionManager.getInstance().saveLogin(qqUser());
        Login someone = qqUser();
        Set<Integer> others = new HashSet<>();
        // 21 other users each follow someone and are followed back, so both lists hold 21 users:
        // one more than a first page of 20.
        for (int i = 0; i < 21; i++) {
            Login other = qqUser();
            others.add(other.getUserId());
            form(ApiUrlBuilder.getInstance().getFollowUrl(someone.getUserId()), signed(other));
            form(ApiUrlBuilder.getInstance().getFollowUrl(other.getUserId()), signed(someone));
        }
        // The same checks run for type 1 and type 2, which the two-way follows above make the same
        // size.
        for (int type = 1; type <= 2; type++) {
            FansActivity activity = open(type, someone.getUserId());
            TestServer.await(() -> activity.fansAdapter.getItemCount() == 20);
            assertTrue(activity.fansAdapter.isLoadMoreShown());
            // scrolling down to the load-more row asks for the next page, until an empty one
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            // await retries the lambda, so each poll selects the current last row again. This
            // keeps asking for pages until one comes back empty and the load-more row goes away.
            TestServer.await(() -> {
                list.setSelection(activity.fansAdapter.getCount() - 1);
                return !activity.fansAdapter.isLoadMoreShown();
            });
            Set<Integer> shown = new HashSet<>();
            for (int i = 0; i < activity.fansAdapter.getItemCount(); i++) {
                shown.add(activity.fansAdapter.getEntry(i).getUserId());
            }
            assertEquals(21, activity.fansAdapter.getItemCount());
            // A count of 21 together with an equal set of 21 ids means each other user appears
            // exactly once.
            assertEquals(others, shown);
        }
    }

    @Test
    public void followAndUnfollowFromARow() throws Exception {
        Login me = qqUser();
        Login fan = qqUser();
        // fan follows me, so in me's list of type 1 the row starts at relation 1 with the button
        // reading Follow.
        form(ApiUrlBuilder.getInstance().getFollowUrl(me.getUserId()), signed(fan));
        SessionManager.getInstance().saveLogin(me);
        FansActivity activity = open(1, me.getUserId());
        TestServer.await(() -> activity.fansAdapter.getItemCount() == 1);
        Fans row = activity.fansAdapter.getEntry(0);
        assertEquals(1, row.getRelation());
        assertEquals("Follow", button(activity).getText().toString());

        // two quick taps cancel out: nothing is sent and the relation stays
        button(activity).performClick();
        button(activity).performClick();
        assertEquals("Follow", button(activity).getText().toString());
        // The main looper is moved 600 ms ahead, then idled for half a second of real time, so any
        // request that was going to be sent has had the chance to reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row, the server's follow list and the local FollowDao all show no follow.
        assertEquals(1, row.getRelation());
        assertFalse(followedIds(me).contains(fan.getUserId()));
        assertEquals(null, new FollowDao().getFollowByUserId(fan.getUserId()));

        // A single tap flips the label at once; the request goes out only after the looper
        // advances, and the relation then changes to 3.
        button(activity).performClick();
        assertEquals("Following", button(activity).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.await(() -> row.getRelation() == 3);
        assertTrue(followedIds(me).contains(fan.getUserId()));

        button(activity).performClick();
        assertEquals("Follow", button(activity).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.await(() -> row.getRelation() == 1);
        assertFalse(followedIds(me).contains(fan.getUserId()));
        assertEquals("Follow", button(activity).getText().toString());
    }

    @Test
    public void anEmptyListShowsTheEmptyState() throws Exception {
        Login me = qqUser();
        SessionManager.getInstance().saveLogin(me);
        // A new user has nobody in list type 2, so the empty view is shown.
        FansActivity activity = open(2, me.getUserId());
        View empty = activity.findViewById(R.id.empty_view);
        TestServer.await(() -> empty.isShown());
        assertEquals(0, activity.fansAdapter.getItemCount());
    }

    @Test
    public void aRefusedRequestShowsTheErrorStateAndRetryLoads() throws Exception {
        Login me = qqUser();
        form(ApiUrlBuilder.getInstance().getFollowUrl(me.getUserId()), signed(qqUser()));
        // A login with the right user id but a made-up token makes the server refuse the request.
        Login stale = new Login();
        stale.setUserId(me.getUserId());
        stale.setToken("expired");
        SessionManager.getInstance().saveLogin(stale);
        FansActivity activity = open(1, me.getUserId());
        View error = activity.findViewById(R.id.error_view);
        TestServer.await(() -> error.isShown());
        assertEquals(activity.getString(R.string.token_invalidity), ShadowToast.getTextOfLatestToast());

        // The real login is restored before retrying, so the same screen can now load the one fan.
        SessionManager.getInstance().saveLogin(me);
        activity.findViewById(R.id.retry_btn).performClick();
        TestServer.await(() -> activity.fansAdapter.getItemCount() == 1);
        assertFalse(error.isShown());
    }

    private static FansActivity open(int type, int userId) {
        // launch starts from the application context; the intent the shadow recorded is then used
        // to build the activity.
        FansActivity.launch(RuntimeEnvironment.getApplication(), type, userId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FansActivity.class, intent).setup().get();
    }

    /** The follow button of the first row. */
    private static TextView button(FansActivity activity) {
        // Idling first lets the list lay out its rows before the first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        return (TextView) list.getChildAt(0).findViewById(R.id.friendship);
    }

    /** The ids on the server's first page of the users login follows. */
    private static List<Integer> followedIds(Login login) throws Exception {
        String json = form(ApiUrlBuilder.getInstance().getFollowListUrl(1), signed(login));
        // The anonymous TypeToken subclass carries the full generic type, so Gson can parse the
        // reply as Result<List<Fans>>.
        Result<List<Fans>> result = new Gson().fromJson(json, new TypeToken<Result<List<Fans>>>() {
        }.getType());
        List<Integer> ids = new ArrayList<>();
        for (Fans fans : result.getResult()) {
            ids.add(fans.getUserId());
        }
        return ids;
    }
}
