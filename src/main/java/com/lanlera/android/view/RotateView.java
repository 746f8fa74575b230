/*
 * Shows a sequence of photo bitmaps as one image that changes with device rotation, with a
 * circular percentage indicator while loading. A static loader shared by every instance fetches
 * bitmaps for a position; loading waits until the view has a nonzero size and is redone after
 * re-attaching. Loaded lists arrive through callbacks, are checked against the current position
 * and then posted to the UI thread, where storeBitmaps builds the index list whose size is given
 * to the sensor processor. On detach the bitmaps are recycled on a background thread unless
 * recycling was disabled.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.model.Photo;
import com.lanlera.android.sensor.SensorMonitor;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.task.BaseLoader;
import com.lanlera.android.task.LocalPhotoLoader;
import com.lanlera.android.task.PhotoLoader;
import com.lanlera.android.util.MainThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class RotateView extends FrameLayout {

    public interface ProgressListener {
        void onProgress(int percentage);
    }

    /**
     * Callback and observer objects are built with this view, so they live as long as it does.
     */
    private BaseLoader.LoadCallback loadCallback = new RotateImageLoadCallback(this);
    private BaseLoader.LoadCallback bitmapCallback = new RotateImageLoadListener(this);
    private Observer observer = new SensorRotationObserver(this);

    /**
     * Static, so the first instance creates it with its own context and all later instances reuse
     * it.
     */
    static BaseLoader sharedLoader;

    private Drawable defaultDrawable;
    ProgressListener listener;
    private Context context;
    Bitmap coverBitmap;
    List<Photo> photos;
    List<Bitmap> bitmaps;
    List<Integer> indexes;
    ImageView frontImage;
    FrameLayout progressContainer;
    HoloCircularProgressBar progressBar;
    ImageView backImage;
    TextView percentageText;

    boolean showProgress;
    boolean running;
    private boolean canRecycle;
    private boolean detached;

    /**
     * Position of the photo set currently shown; int default 0 until loadPhotos or setPhotos sets
     * it.
     */
    int position;
    private boolean waitingForSize;

    public RotateView(Context context) {
        super(context);
        init(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.running = false;
        this.canRecycle = true;
        this.showProgress = true;
        this.indexes = new ArrayList<Integer>();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
        // The attribute is read by index 0 of the RotateView styleable, defaulting to showing
        // progress.
        this.showProgress = typedArray.getBoolean(0, true);
        typedArray.recycle();

        initViews(context);
        if (sharedLoader == null) {
            sharedLoader = new PhotoLoader(context);
        }
    }

    private void initViews(Context context) {
        // The same layout is inflated twice to get two separate ImageView instances; each is added
        // directly, without the rest of its inflated layout.
        this.frontImage = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.custom_img_layout, null)
                .findViewById(R.id.circle_view);

        this.backImage = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.custom_img_layout, null)
                .findViewById(R.id.circle_view);

        this.progressContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.circle_progress, null);
        progressBar = (HoloCircularProgressBar) progressContainer.findViewById(R.id.progressbar);
        progressBar.setProgressColor(context.getResources().getColor(R.color.percentage));
        progressBar.setProgressBackgroundColor(context.getResources().getColor(R.color.white));
        progressBar.setThumbEnabled(false);
        progressBar.setMarkerEnabled(false);
        percentageText = (TextView) progressContainer.findViewById(R.id.percentage);

        // Children added later draw on top, so the progress ring covers both images.
        addView(this.frontImage);
        addView(this.backImage);
        addView(this.progressContainer);
    }

    public void loadPhotos(int position, List<Photo> photos) {
        // Skips reloading when the same position already has bitmaps and none of them was
        // recycled.
        if (this.position == position && bitmaps != null && hasRecycledBitmap() == false) {
            return;
        }

        this.position = position;
        this.photos = photos;
        this.updateProgress(position);
        this.resetImages();

        // The full-size load is started at once; only the second load below waits for a measured
        // size.
        sharedLoader.loadFullSize(position, photos, loadCallback);

        // Before layout the size is 0, so the flag defers this load to onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            this.waitingForSize = false;
            sharedLoader.load(position, photos, loadCallback);
        } else {
            waitingForSize = true;
        }
    }

    /**
     * Updates position, photos and progress display without starting any load.
     */
    public void setPhotos(int position, List<Photo> photos) {
        if (this.position != position) {
            this.position = position;
            this.photos = photos;
            this.updateProgress(position);
            this.resetImages();
        }
    }

    private void updateProgress(int position) {
        // Example: a status of 45 shows "45%" and sets the bar to 0.45, since the bar takes a
        // fraction.
        int percentage = sharedLoader.getStatus(position);
        percentageText.setText(String.valueOf(percentage) + "%");
        progressBar.setProgress(percentage / 100F);
        if (showProgress) {
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Callers must ensure bitmaps is non-null before calling this.
     */
    private boolean hasRecycledBitmap() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && bitmap.isRecycled()) {
                return true;
            }
        }
        return false;
    }

    private void resetImages() {
        // An existing cover stays on the front image; only without one does the default drawable
        // show.
        if (this.coverBitmap == null) {
            this.frontImage.setImageDrawable(this.defaultDrawable);
        }
        this.backImage.setImageBitmap(null);
    }

    private void recycleCover() {
        if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
            // The front image is switched away first so the ImageView never draws the bitmap after
            // it is recycled.
            this.frontImage.setImageDrawable(this.defaultDrawable);
            this.coverBitmap.recycle();
            this.coverBitmap = null;
        }
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        this.defaultDrawable = drawable;
    }

    public void setDefaultImageBitmap(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        setDefaultImageDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs the load that loadPhotos deferred because the size was still zero.
        if (waitingForSize) {
            this.waitingForSize = false;
            sharedLoader.load(position, photos, loadCallback);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorMonitor.getInstance().addObserver(this.observer);
        // Detaching may have cleared the bitmaps, so the current position is loaded again on
        // re-attach.
        if (this.detached) {
            this.detached = false;
            sharedLoader.load(position, photos, loadCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        SensorMonitor.getInstance().deleteObserver(this.observer);
        // When recycling is turned off, bitmaps are kept across detach and reattach.
        if (this.canRecycle) {
            clearBitmaps();
        }
    }

    final void setCoverImage(int curIndex, Bitmap bitmap) {
        // The update is posted to the main thread handler so the image is set on the UI thread
        // whatever thread calls this.
        MainThread.getHandler().post(new CoverImageUpdater(this, bitmap));
    }

    private void clearBitmaps() {
        resetImages();
        // The list is handed to a background thread and the field is nulled at once so this view
        // no longer uses those bitmaps.
        if (bitmaps != null) {
            recycleBitmapsAsync(this.bitmaps);
            this.bitmaps = null;
        }
        recycleCover();
    }

    private void recycleBitmapsAsync(List<Bitmap> outBitmaps) {
        new Thread(new BitmapListRecycler(this, outBitmaps)).start();
    }

    public void setImageList(List<Bitmap> list) {
        storeBitmaps(list);
        // If any received bitmap was already recycled, everything is dropped and the current
        // position is loaded again.
        if (hasRecycledBitmap()) {
            clearBitmaps();
            loadPhotos(position, photos);
        } else {
            // The middle bitmap is shown first; for example 5 bitmaps show index 2 and 4 bitmaps
            // also show index 2.
            frontImage.setImageBitmap(bitmaps.get(bitmaps.size() / 2));
            backImage.setImageBitmap(null);
            // Only while playback runs is the processor resized and reset here; startPlayback does
            // it otherwise.
            if (running) {
                SensorMonitor.getInstance().getProcessor().setLevelCount(indexes.size());
                SensorMonitor.getInstance().getProcessor().reset();
            }
        }
    }

    /**
     * Index list is 0..n-1 followed by a second copy of the last index; for 3 bitmaps it is [0, 1,
     * 2, 2], size 4, and that size is the level count given to the processor.
     */
    private void storeBitmaps(List<Bitmap> outBitmaps) {
        bitmaps = outBitmaps;
        indexes.clear();
        for (int i = 0; i < bitmaps.size(); i++) {
            indexes.add(i);
        }
        indexes.add(bitmaps.size() - 1);
    }

    public void setBitmaps(List<Bitmap> outBitmaps) {
        storeBitmaps(outBitmaps);
    }

    public void startPlayback() {
        running = true;
        SensorMonitor.getInstance().startListening();
        // Without bitmaps the level count is set later by setImageList, because running is now
        // true.
        if (bitmaps != null) {
            SensorMonitor.getInstance().getProcessor().setLevelCount(indexes.size());
            SensorMonitor.getInstance().getProcessor().reset();
        }
    }

    public void stopPlayback() {
        running = false;
        SensorMonitor.getInstance().stopListening();
    }

    /**
     * Clears bitmaps but does not change the stored position; a following loadPhotos call sets it.
     */
    public void resetIfChanged(int position, boolean force) {
        if (force || this.position != position) {
            clearBitmaps();
        }
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }

    public void loadImages(ProgressListener listener) {
        // A non-empty bitmap list means nothing is loaded again.
        if (bitmaps != null && bitmaps.size() > 0) {
            return;
        }
        this.listener = listener;
        File dir = SettingsStore.getUserPhotoDir();
        LocalPhotoLoader loader = new LocalPhotoLoader(context);
        // Photos come from the user photo directory through a new local loader, reporting to
        // bitmapCallback.
        loader.loadLocalPhotos(position, dir, bitmapCallback);
    }

    final void onBitmapsLoaded(int forPosition, List<Bitmap> list) {
        // Results for any other position are stale and are recycled instead of shown.
        if (forPosition == position) {
            recycleCover();
            // Posting defers setImageList to the UI thread.
            this.post(new ImageListUpdater(this, list));
        } else {
            this.recycleBitmapsAsync(list);
            list.clear();
        }
    }

    void notifyProgress(int position, int percentage) {
        // Only progress for the current position and no more than 100 is posted to the UI thread.
        if (this.position == position && percentage <= 100F) {
            this.post(new ProgressUpdater(this, percentage));
        }
    }

    final boolean isEmpty() {
        return this.bitmaps == null || this.bitmaps.size() == 0 || this.indexes == null || this.indexes.size() == 0;
    }

    /**
     * Example with 3 bitmaps and indexes [0, 1, 2, 2]: index 3 is valid and maps to bitmap 2,
     * index 4 and -1 are invalid.
     */
    boolean isInvalidIndex(int index) {
        return index == -1 || (index >= this.indexes.size() || this.indexes.get(index) >= this.bitmaps.size());
    }
}
