/*
 * Checks the filter screen in two ways. The first test switches between the original frames and a
 * filtered set. The second runs the avatar flow: capture hands its frames to the filter screen,
 * which returns the result and leads to an upload. JpegYuvImageShadow is installed so that preview
 * frames encode to real JPEGs. Private fields such as RotateView's bitmaps and
 * MultiTextureFilter's texture0 are read by reflection through field, because the tests check what
 * the preview is actually playing.
 */
package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.lanlera.android.TestServer;
import com.lanlera.android.filter.MultiTextureFilter;
import com.lanlera.android.model.Photo;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.view.RotateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegYuvImageShadow.class)
public class FilterActivityTest {

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // The field is looked up on type, not on owner's class, because getDeclaredField sees only
        // the fields declared by that exact class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The frames the preview plays. */
    private static Object shownFrames(FilterActivity activity) throws Exception {
        return field(activity.preview, RotateView.class, "bitmaps");
    }

    @Test
    public void tabsApplyTheFilterAndGoBackToTheOriginal() throws Exception {
        List<Bitmap> originals = PublishActivityTest.frames(3);
        // Three frames are put into BitmapCache before the screen is built; the screen shows
        // exactly this list at first.
        BitmapCache.getInstance().setBitmaps(originals);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_list)).getChildAt(0);
        // There are two tabs: index 0 is the original and index 1 the filter, as the clicks below
        // use them.
        assertEquals(2, tabs.getChildCount());
        // assertSame checks identity: the preview plays the very list that was given.
        assertSame(originals, shownFrames(activity));

        tabs.getChildAt(1).performClick();
        // Filtering is asynchronous and counts as done once the preview holds the filteredBitmaps
        // list.
        TestServer.await(() -> shownFrames(activity) == activity.filteredBitmaps);
        assertEquals(3, activity.filteredBitmaps.size());
        assertEquals(48, activity.filteredBitmaps.get(0).getWidth());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // the GL path ran: the filter's texture was loaded
        assertNotEquals(-1, field(activity.imageFilter, MultiTextureFilter.class, "texture0"));
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.indicator).getVisibility());

        // Going back to tab 0 needs no wait: the original list is shown again at once and the
        // indicator moves with it.
        tabs.getChildAt(0).performClick();
        assertSame(originals, shownFrames(activity));
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getChildAt(1).findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void theAvatarIsCapturedSavedAndUploaded() throws Exception {
        TestServer.get();
        TestPosts.weiboLogin();
        // A Wi-Fi network and a back camera are set up before capture starts.
        PublishActivityTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        CaptureActivityTest.addBackCamera();

        // the user center asks for an avatar
        Activity userCenter = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureActivity.startForResult(userCenter, 101);
        ShadowActivity.IntentForResult request = shadowOf(userCenter).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // Two preview frames are fed in, which is why the avatar later has two photos.
        CaptureActivityTest.feedFrames(capture, 2);
        capture.findViewById(R.id.done).performClick();

        // the filter screen answers in the capture screen's place
        Intent filterIntent = shadowOf(capture).getNextStartedActivity();
        // FLAG_ACTIVITY_FORWARD_RESULT makes the filter screen's result go to the user center's
        // request 101 rather than back to capture.
        assertTrue((filterIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        filter.findViewById(R.id.next).performClick();
        TestServer.await(filter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // the stand-in took the two frames, and the session now has them as the avatar
        PublishActivityTest.awaitUpload(() -> SettingsStore.getUserInfo().getUserPhoto() != null);
        List<Photo> avatar = SettingsStore.getUserInfo().getUserPhoto();
        assertEquals(2, avatar.size());
        // Avatar URLs point into the server's file area: the base URL with index.php? replaced by
        // files/u.
        assertTrue(avatar.get(0).getUrl().startsWith(TestServer.get().getBaseUrl().replace("index.php?", "files/u")));
    }
}
