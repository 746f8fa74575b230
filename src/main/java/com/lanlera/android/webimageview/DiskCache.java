package com.lanlera.android.webimageview;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Disk cache keyed by URL: decodes a stored bitmap, or names the file to download into.
 */
public interface DiskCache {

	Bitmap loadBitmap(String url, int targetWidth, int targetHeight);
	
	File getFile(String url);
	
}
