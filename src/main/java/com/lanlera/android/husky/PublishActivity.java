package com.lanlera.android.husky;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.lanlera.android.dialog.ProgressDialog;
import com.lanlera.android.model.Upload;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.task.UploadManager;
import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.view.RotateView;

import java.io.File;
import java.util.List;

/**
 * The frames with an intro and the current place: publishing saves them as an upload, starts it
 * and returns to the main screen.
 */
public class PublishActivity extends Activity implements View.OnClickListener {

    /**
     * savePhoto writes into this directory, so it must be set before the first savePhoto call.
     */
    File photoDir;
    List<Bitmap> photos;

    private RotateView preview;
    private EditText introView;
    private String intro;
    private ProgressDialog progressDialog;

    public static void start(Context context) {
        final Intent intent = new Intent(context, PublishActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_layout);
        photos = BitmapCache.getInstance().getBitmaps();
        preview = (RotateView) findViewById(R.id.preview);
        // the frames stay the filter screen's, which shows them again after back
        preview.setCanRecycle(false);
        preview.setImageList(photos);
        introView = (EditText) findViewById(R.id.intro);
        findViewById(R.id.publish).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.publish_working));
        // The dialog cannot be cancelled, so the user cannot leave while the publish thread runs.
        // Only returnToMain dismisses it.
        progressDialog.setCancelable(false);
        // Location updates run from creation until onDestroy. saveUpload reads the latest fix at
        // the time of publishing.
        LocationHelper.getInstance().start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.startPlayback();
    }

    @Override
    protected void onPause() {
        preview.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocationHelper.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The text is copied into a field on the main thread, because saveUpload reads the field
        // from the worker thread rather than reading the view.
        intro = introView.getText().toString();
        progressDialog.show();
        // Saving and uploading happen off the main thread. saveUpload posts back to the main
        // thread to leave the screen.
        new Thread(new PublishImagesRunnable(this)).start();
    }

    void savePhoto(Bitmap bitmap, int index) {
        // Files are named by frame index, e.g. frame 2 is written to "2.jpg" in photoDir.
        BitmapUtil.saveBitmap(bitmap, new File(photoDir, index + ".jpg"));
    }

    /**
     * Stores the post as an upload and starts it; on the main thread the screen then returns to
     * the main screen.
     */
    void saveUpload(File dir) {
        Upload upload = new Upload();
        upload.setIntro(intro);
        BDLocation location = LocationHelper.getInstance().getLocation();
        // Without a location fix, the upload is stored with no coordinates or geohash.
        if (location != null) {
            // The coordinates are narrowed to float, which keeps about seven significant digits,
            // e.g. about 0.00001 degree near 116.
            upload.setLatitude((float) location.getLatitude());
            upload.setLongitude((float) location.getLongitude());
            upload.setGeohash(location.getAddrStr());
        }
        upload.setPath(dir.getPath());
        upload.setState(0);
        upload.setBlogType(0);
        // The row id from the insert URI becomes the upload id, so the insert must come before
        // upload() is called. The id is narrowed to int.
        upload.setUploadId((int) ContentUris.parseId(new UploadDao().insertUpload(upload)));
        new UploadManager().upload(upload);
        // Dismissing the dialog and starting an activity must happen on the main thread, so the
        // return is posted to it.
        MainThread.getHandler().post(new PublishReturnRunnable(this));
    }

    void returnToMain() {
        // The dialog is dismissed before finish so its window does not outlive the activity.
        progressDialog.dismiss();
        MainActivity.start(this);
        finish();
    }
}
