/*
 * Runs the capture screen. onResume opens the camera into the static camera field, and
 * CapturePreview starts the preview once its surface exists; onPause stops recording and releases
 * the camera again. Frames collect in pictures, and the shutter is refused once 24 are held. Done
 * hands the list to BitmapCache and opens FilterActivity with the avatar flag. clearPictures
 * recycles every frame and resets the indicator.
 */
package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanlera.android.dialog.ConfirmDialog;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.view.IndicatorView;
import com.lanlera.android.view.MenuPopupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes up to 24 frames, from the preview every 300 ms while recording or one by one with the
 * shutter, and hands them to FilterActivity. Started for a result, the frames become the avatar.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Static so that CapturePreview and releaseCamera can reach the open camera. It is null while
     * no camera is open, which the shutter check and CapturePreview.update rely on.
     */
    static Camera camera;

    int cameraId = 0;
    boolean recording;
    long timestamp;
    List<Bitmap> pictures = new ArrayList<Bitmap>();

    CapturePreview preview;
    ImageView previewImage;
    IndicatorView indicator;
    MenuPopupHelper menuPopup;
    CaptureSound captureSound;
    Camera.PreviewCallback previewCallback = new CapturePreviewCallback(this);
    Runnable captureRunnable = new CaptureStartPreviewRunnable(this);

    private Button recordButton;

    public static void start(Context context) {
        final Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The frames taken then become the avatar; the result comes back from FilterActivity.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class)
                .putExtra("avatar", true), requestCode);
    }

    /**
     * The preview callback is detached before stopping, so no frame arrives during release.
     * Setting the field to null marks the camera closed for onClick and CapturePreview.update.
     */
    static void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_layout);
        preview = new CapturePreview(this);
        ((FrameLayout) findViewById(R.id.preview_layout)).addView(preview, 0);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        indicator = (IndicatorView) findViewById(R.id.indicator);
        recordButton = (Button) findViewById(R.id.record);
        recordButton.setOnClickListener(this);
        findViewById(R.id.shutter).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        View menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        menuPopup = new MenuPopupHelper(this, menuButton);
        menuPopup.setItemClickListener(new CaptureItemClickListener(this));
        setPreviewVisible(SettingsStore.isGhosting());
        captureSound = new CaptureSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on each resume because onPause released it. preview.update starts the preview
        // now if the surface already exists; otherwise surfaceCreated does.
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // 640x480 frames give the 480x480 square that CapturePreviewCallback crops
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        // This turns only the on-screen preview to portrait. The frames themselves stay landscape,
        // which getRotationMatrix handles.
        camera.setDisplayOrientation(90);
        preview.update();
    }

    @Override
    protected void onPause() {
        // Recording stops first, so no queued capture runs against the camera that is being
        // released.
        setRecording(false);
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        captureSound.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.record) {
            setRecording(!recording);
        } else if (id == R.id.shutter) {
            // The shutter only fires while the camera is open and fewer than 24 frames are held;
            // otherwise a tap does nothing.
            if (camera != null && pictures.size() < 24) {
                camera.takePicture(new CaptureShutterCallback(this), null, new CapturePictureCallback(this));
            }
        } else if (id == R.id.menu) {
            menuPopup.show();
        } else if (id == R.id.done && !pictures.isEmpty()) {
            setRecording(false);
            BitmapCache.getInstance().setBitmaps(pictures);
            FilterActivity.start(this, getIntent().getBooleanExtra("avatar", false));
            finish();
        }
    }

    private void setRecording(boolean recording) {
        this.recording = recording;
        recordButton.setText(recording ? R.string.capture_stop : R.string.capture_record);
        if (recording) {
            // Posting starts the capture runnable. removeCallbacks drops any pending post, so
            // stopping takes effect before the next run.
            MainThread.getHandler().post(captureRunnable);
        } else {
            MainThread.getHandler().removeCallbacks(captureRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly here; the dialog's confirm listener decides what happens.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.capture_leave_confirm));
        dialog.setConfirmListener(new CaptureDialogClickListener(this, dialog));
        dialog.show();
    }

    void addPicture(Bitmap bitmap) {
        pictures.add(bitmap);
    }

    void clearPictures() {
        previewImage.setImageDrawable(null);
        for (Bitmap bitmap : pictures) {
            // Recycled bitmaps can no longer be drawn, so the preview image is cleared first and
            // the list is emptied afterwards.
            bitmap.recycle();
        }
        pictures.clear();
        indicator.reset();
    }

    /**
     * Ghosting: the last frame shows over the preview, to line up the next one.
     */
    void setPreviewVisible(boolean visible) {
        previewImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Turns the landscape sensor frame to portrait.
     */
    Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        // A positive angle turns clockwise on screen, so a 640x480 landscape frame becomes 480x640
        // portrait.
        matrix.postRotate(90);
        return matrix;
    }
}
