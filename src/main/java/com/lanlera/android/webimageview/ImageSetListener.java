package com.lanlera.android.webimageview;

import android.widget.ImageView;

/**
 * Called from ViewUpdater once a loaded bitmap has been set on the view.
 */
public interface ImageSetListener {
    public void onImageSet(ImageView imageView);
}
