package com.lanlera.android.webimageview;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCache {

	/**
	 * Returns the cached bitmap decoded near the given size, or null when it is not cached.
	 */
	Bitmap getBitmap(String url, int width, int height);

	File getFile(String url);

}
