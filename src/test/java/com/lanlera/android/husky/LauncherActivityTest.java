/*
 * Tests the launcher in two situations. On a first start it shows a four-page guide, which
 * finishes into MainActivity after a swipe past the last page and is skipped on later starts. For
 * a logged-in user, start-up renews the token, sends a like made offline, fetches the profile, and
 * schedules a weekly wake-up alarm whose broadcast posts a notification. Guide pages are checked
 * through shows, which reads the pager, title, dots and each page's RotateView running flag by
 * reflection, and swipes are made from touch events.
 */
package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.adapter.FragmentListAdapter;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Login;
import com.lanlera.android.provider.FavoritesDao;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.view.RotateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Dot view ids, indexed by page number.
     */
    private static final int[] DOTS = {R.id.indicator_1, R.id.indicator_2, R.id.indicator_3, R.id.indicator_4};
    /**
     * Expected titles, in page order.
     */
    private static final String[] TITLES = {"Capture a moment", "Tilt to play", "See what is new", "Share it"};

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void guideSwipesThroughToMainOnlyOncePerVersion() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        shows(activity, 0);
        // a dot picks its page
        activity.findViewById(DOTS[2]).performClick();
        shows(activity, 2);
        // Back to page 0, so the swipes below walk through pages 1 to 3 in order.
        activity.findViewById(DOTS[0]).performClick();
        for (int page = 1; page < 4; page++) {
            swipeLeft(pager);
            shows(activity, page);
        }
        // Reaching the last page starts nothing yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One more swipe past page 3 is what leaves the guide.
        swipeLeft(pager);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second start goes straight to main without inflating the pager, since the guide has
        // already been shown.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(again.findViewById(R.id.pager));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void startSyncsTheLoggedInUserAndSetsTheWakeUp() throws Exception {
        Login login = TestPosts.login();
        int bid = TestPosts.publish(login, "liked offline", 0, 0);

        // a token that ends within 30 days is renewed; beside it, signed with the old token, the
        // like made offline is sent
        login.setTime(TimeUtil.currentTimeSeconds() + 10 * 24 * 3600);
        SessionManager.getInstance().saveLogin(login);
        // A local Favorites row for the blog, with click count 1 and state 1, is the queued like
        // that start-up is expected to send.
        Favorites pending = new Favorites();
        pending.setBlogId(bid);
        pending.setClickCount(1);
        pending.setState(1);
        new FavoritesDao().insertFavorites(pending);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The renewal shows as the saved token differing from the one set above.
        TestServer.await(() -> !login.getToken().equals(SessionManager.getInstance().getLogin().getToken()));
        // The blog's like count reaching 1 on the server confirms the queued like was sent.
        TestServer.await(() -> TestPosts.blog(bid).get("likes").getAsInt() == 1);

        // the next start fetches the profile (the renewal above also carried it)
        SettingsStore.clearUserInfo();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        TestServer.await(() -> SessionManager.getInstance().getUserInfo().getUserName() != null);

        // the wake-up alarm is set a week ahead, and its broadcast brings the reminder
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The check is "more than 6 days ahead", a margin under the full week, so it does not
        // depend on exact timing.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        // Sending the alarm's PendingIntent and idling the main looper delivers the broadcast;
        // exactly one notification must then exist.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    private static void shows(LauncherActivity activity, int page) throws Exception {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(TITLES[page], ((TextView) activity.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == page, activity.findViewById(DOTS[i]).isSelected());
        }
        // only the page shown plays (the pages beside it exist too)
        FragmentListAdapter pages = (FragmentListAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        for (int i = 0; i < 4; i++) {
            // Pages not yet created have no view and are skipped; the adapter keeps neighbouring
            // pages, so more than one view can be non-null.
            View view = pages.getItem(i).getView();
            if (view != null) {
                assertEquals(i == page, playing((RotateView) view.findViewById(R.id.photos)));
            }
        }
    }

    private static boolean playing(RotateView view) throws Exception {
        // running is private in RotateView, so it is read by reflection.
        Field running = RotateView.class.getDeclaredField("running");
        running.setAccessible(true);
        return running.getBoolean(view);
    }

    /** A quick finger stroke from right to left across the pager. */
    private static void swipeLeft(View pager) {
        long time = SystemClock.uptimeMillis();
        int width = pager.getWidth();
        // Six events 10 ms apart at y 200: down at 90% of the width, four moves each 15% further
        // left, and up at 15%.
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, action,
                    width * (0.9f - step * 0.15f), 200, 0));
        }
    }
}
