package com.lanlera.android.husky;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlera.android.adapter.FilterAdapter;
import com.lanlera.android.dialog.ProgressDialog;
import com.lanlera.android.filter.MonoFilter;
import com.lanlera.android.filter.MultiTextureFilter;
import com.lanlera.android.model.Upload;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.task.UploadManager;
import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.view.HorizontalListView;
import com.lanlera.android.view.RotateView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the captured frames through the chosen filter. A post goes on to PublishActivity; an
 * avatar is saved, uploaded and returned as RESULT_OK.
 */
public class FilterActivity extends Activity implements View.OnClickListener {

    List<Bitmap> originalBitmaps;
    List<Bitmap> filteredBitmaps = new ArrayList<Bitmap>();
    File photoDir;
    int currentFilter;
    FilterAdapter filterAdapter;
    RotateView preview;
    MultiTextureFilter imageFilter;

    /**
     * One per tab: null for the original at 0, then the filters.
     */
    private List<MultiTextureFilter> filters = new ArrayList<MultiTextureFilter>();
    private boolean avatar;
    private ProgressDialog progressDialog;

    /**
     * Started from CaptureActivity, which finishes: its caller gets this screen's result.
     */
    static void start(Activity activity, boolean avatar) {
        activity.startActivity(new Intent(activity, FilterActivity.class)
                .putExtra("avatar", avatar).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        avatar = getIntent().getBooleanExtra("avatar", false);
        originalBitmaps = BitmapCache.getInstance().getBitmaps();
        preview = (RotateView) findViewById(R.id.preview);
        preview.setImageList(originalBitmaps);

        List<Drawable> icons = new ArrayList<Drawable>();
        filters.add(null);
        icons.add(getResources().getDrawable(R.drawable.filter_original));
        filters.add(new MonoFilter(this));
        icons.add(getResources().getDrawable(R.drawable.filter_mono));
        filterAdapter = new FilterAdapter(this, icons);
        filterAdapter.setItemClickListener(new FilterTabClickListener(this));
        ((HorizontalListView) findViewById(R.id.filter_list)).setAdapter(filterAdapter);

        Button next = (Button) findViewById(R.id.next);
        next.setText(avatar ? R.string.filter_save : R.string.filter_next);
        next.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.filter_working));
        progressDialog.setCancelable(false);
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
    public void onClick(View v) {
        if (avatar) {
            progressDialog.show();
            new Thread(new FilterSaveTask(this)).start();
        } else {
            BitmapCache.getInstance().setBitmaps(currentFilter == 0 ? originalBitmaps : filteredBitmaps);
            PublishActivity.start(this);
        }
    }

    /**
     * Runs the tab's filter over every original off the main thread.
     */
    void applyFilter(int position) {
        imageFilter = filters.get(position);
        progressDialog.show();
        new Thread(new FilterRunTask(this)).start();
    }

    void onFilterFinished() {
        MainThread.getHandler().post(new FilterApplyTask(this));
    }

    void onPreviewUpdated() {
        progressDialog.dismiss();
    }

    /**
     * Saves frame index as the tab shows it.
     */
    void saveFilteredBitmap(Bitmap bitmap, int index) {
        BitmapUtil.saveBitmap(currentFilter == 0 ? bitmap : filteredBitmaps.get(index),
                new File(photoDir, index + ".jpg"));
    }

    /**
     * Stores the avatar upload and starts it; on the main thread the screen then returns RESULT_OK.
     */
    void finishSaving(File dir) {
        Upload upload = new Upload();
        upload.setPath(dir.getPath());
        upload.setState(0);
        upload.setBlogType(1);
        upload.setUploadId((int) ContentUris.parseId(new UploadDao().insertUpload(upload)));
        new UploadManager().upload(upload);
        MainThread.getHandler().post(new FilterFinishTask(this));
    }

    void finishWithResult() {
        progressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }
}
