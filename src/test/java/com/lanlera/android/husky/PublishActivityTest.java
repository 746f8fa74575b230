/*
 * Robolectric tests follow a publish from start to end. Frames are placed in BitmapCache,
 * PublishActivity is filled in and submitted, and the upload is then tracked through UploadDao and
 * the stub server. setNetwork fakes the network type and awaitUpload stretches the wait. Both are
 * package-visible, so other tests in the package can use them. Each test starts logged in through
 * TestPosts.weiboLogin in setUp.
 */
package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlera.android.TestServer;
import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.husky.blogloader.MyUploadsLoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.task.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        TestPosts.weiboLogin();
    }

    static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow reports this type as the active, connected network. The
        // Wi-Fi-only case in the second test depends on it.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** An upload builds a notification for each progress step, which is slow here: up to 30 s. */
    static void awaitUpload(Callable<Boolean> done) {
        // TestServer.await is tried up to three times, and the third AssertionError is rethrown.
        // The total wait is therefore three times await's own limit.
        for (int i = 0; ; i++) {
            try {
                TestServer.await(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    static List<Bitmap> frames(int count) {
        // Each frame is a blank 48x48 ARGB bitmap, and count sets how many are published.
        List<Bitmap> frames = new ArrayList<Bitmap>();
        for (int i = 0; i < count; i++) {
            frames.add(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        }
        return frames;
    }

    /** Publishes three frames with the intro and waits for the way back to the main screen. */
    private static PublishActivity publish(String intro) {
        // PublishActivity is expected to take its frames from the BitmapCache singleton, so they
        // are set before the activity is built.
        BitmapCache.getInstance().setBitmaps(frames(3));
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        TestUsers.type(activity, R.id.intro, intro);
        activity.findViewById(R.id.publish).performClick();
        // Publishing finishes the activity and starts MainActivity. The finish is awaited before
        // the started intent is read.
        TestServer.await(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return activity;
    }

    @Test
    public void thePostReachesTheServerAndShowsInItsFeed() {
        // Wi-Fi, so the default Wi-Fi-only setting lets the upload start.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last fix, so the post is expected to carry 31.25, 121.5.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        publish("Tilt me");
        // the upload is done: its row is gone
        awaitUpload(() -> new UploadDao().getPendingUploadCount() == 0);

        List<Blog<List<Photo>>> feed = new ArrayList<Blog<List<Photo>>>();
        // MyUploadsLoader fetches the current user's posts through the callback. onFailure is
        // empty, so a failed load only ends in an await timeout.
        new MyUploadsLoader().refresh(RuntimeEnvironment.getApplication(), 0, new ILoader.LoadCallback() {
            @Override
            public void onSuccess(List<Blog<List<Photo>>> blogs) {
                feed.addAll(blogs);
            }

            @Override
            public void onFailure() {
            }
        });
        TestServer.await(() -> !feed.isEmpty());
        // Index 0 is expected to be the post just published.
        Blog<List<Photo>> post = feed.get(0);
        assertEquals("Tilt me", post.getIntro());
        // The coordinates are read back as floats through toContentValues, hence the 0.001
        // tolerance.
        assertEquals(31.25f, post.toContentValues().getAsFloat("lat"), 0.001);
        assertEquals(121.5f, post.toContentValues().getAsFloat("long"), 0.001);
        assertEquals(3, post.getPhoto().size());
        // shared to Sina, which is on by default
        assertEquals(post.getUrl(), OnekeyShare.SILENT_SHARES.get(OnekeyShare.SILENT_SHARES.size() - 1).titleUrl);
    }

    @Test
    public void anUploadThatCannotRunStaysADraft() {
        // Wi-Fi only (the default) without Wi-Fi
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        publish("Later");
        // getUnfinishedUploadIds stops returning null once the draft row exists.
        TestServer.await(() -> new UploadDao().getUnfinishedUploadIds() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.only_wifi_upload_txt),
                ShadowToast.getTextOfLatestToast());

        // on Wi-Fi, but the server no longer takes the token
        setNetwork(ConnectivityManager.TYPE_WIFI);
        Login login = SessionManager.getInstance().getLogin();
        // The server is expected to refuse this token. Saving the login makes the next upload use
        // it.
        login.setToken("expired");
        SettingsStore.saveLogin(login);
        publish("Refused");
        // Two unfinished uploads are expected: the first draft and the refused one.
        awaitUpload(() -> new UploadDao().getUnfinishedUploadIds().size() == 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_invalidity),
                ShadowToast.getTextOfLatestToast());
    }
}
