/*
 * Maps each url to a fixed file in the cache directory, so getFile names the place a download goes
 * and loadBitmap reads it back, scaled toward the requested size.
 */
package com.lanlera.android.webimageview.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.CryptoUtil;
import com.lanlera.android.webimageview.DiskCache;

import java.io.File;

/**
 * Keeps downloaded images in the image cache directory, named by the MD5 of their url.
 */
public class DiskImageCache implements DiskCache {

	public DiskImageCache(Context context) {
	}

	@Override
	public Bitmap loadBitmap(String url, int targetWidth, int targetHeight) {
		File file = getFile(url);
		// A missing file gives null, meaning the image is not cached.
		if (!file.exists()) {
			return null;
		}
		return BitmapUtil.decodeSampledFile(file.getAbsolutePath(), targetWidth, targetHeight);
	}

	@Override
	public File getFile(String url) {
		return new File(SettingsStore.getImageCacheDir(), CryptoUtil.md5(url));
	}

}
