/*
 * Drives CaptureActivity under Robolectric with a fake back camera, reading and setting its
 * package-visible fields (recording, pictures, previewImage, timestamp and the static camera)
 * directly. feedFrames presses record once and pushes blank preview frames spaced past the
 * activity's 300 ms gap. The tests then check four things: that frames become pictures handed to
 * FilterActivity through BitmapCache, that the popup menu switches ghosting and restarts, that
 * leaving needs confirmation, and that the uncaught-exception path releases the camera before
 * passing the error on.
 */
package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanlera.android.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegYuvImageShadow.class)
public class CaptureActivityTest {

    /** The device's back camera, for the camera stand-in. */
    @Before
    public void setUp() {
        // The shadow needs a camera registered before the activity asks for one.
        addBackCamera();
    }

    static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Starts recording and feeds the camera stand-in one NV21 640x480 preview frame per call. */
    static void feedFrames(CaptureActivity activity, int count) throws InterruptedException {
        // Record is clicked only when the activity is not yet recording, so calling this again
        // keeps the session going.
        if (!activity.recording) {
            activity.findViewById(R.id.record).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < count; i++) {
            // Sleeping 310 ms puts each frame just past the 300 ms gap, so none is skipped.
            Thread.sleep(310);
            // The buffer is 640*480*3/2 = 460800 bytes: a full-size Y plane plus half as many
            // bytes of interleaved chroma.
            shadowOf(CaptureActivity.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        }
    }

    @Test
    public void recordingTakesPreviewFramesAndDoneHandsThemToTheFilter() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        feedFrames(activity, 2);
        // a frame within 300 ms of the last one taken is skipped
        activity.timestamp = System.currentTimeMillis();
        shadowOf(CaptureActivity.camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // The two fed frames were kept and the third was skipped.
        assertEquals(2, activity.pictures.size());
        assertEquals(480, activity.pictures.get(0).getWidth());
        // The preview shows the newest picture object itself, not a copy.
        assertSame(activity.pictures.get(1), ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());

        activity.findViewById(R.id.done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
        // Using true as the default makes a missing extra fail too.
        assertFalse(next.getBooleanExtra("avatar", true));
        // The list is handed over by identity, not copied.
        assertSame(activity.pictures, BitmapCache.getInstance().getBitmaps());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuTogglesGhostingAndRestarts() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.previewImage.getVisibility());
        feedFrames(activity, 1);

        ListView menu = openMenu(activity);
        // Position 0 turns ghosting off: the preview image hides and the stored setting follows.
        menu.performItemClick(null, 0, 0);
        assertEquals(View.INVISIBLE, activity.previewImage.getVisibility());
        assertFalse(SettingsStore.isGhosting());

        // Position 1 restarts, dropping the pictures and clearing the preview.
        openMenu(activity).performItemClick(null, 1, 1);
        assertTrue(activity.pictures.isEmpty());
        assertNull(activity.previewImage.getDrawable());
    }

    private static ListView openMenu(CaptureActivity activity) {
        activity.findViewById(R.id.menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.menu_listview);
    }

    @Test
    public void leavingAsksFirst() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Back alone does not finish the activity; it shows a dialog.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCrashReleasesTheCameraAndIsPassedOn() {
        Robolectric.buildActivity(CaptureActivity.class).setup();
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        Throwable[] passedOn = new Throwable[1];
        // Replaces the handler the application passes crashes on to, so the test records the error
        // instead of ending.
        application.defaultExceptionHandler = (thread, ex) -> passedOn[0] = ex;
        RuntimeException crash = new RuntimeException("crash");
        // Calls the installed default handler directly, so the crash takes its path without
        // killing the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertNull(CaptureActivity.camera);
        assertSame(crash, passedOn[0]);
    }
}
