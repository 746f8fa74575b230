package com.lanlera.android.webimageview;

import android.graphics.Bitmap;

/**
 * In-memory bitmap cache keyed by URL; NetworkImageLoader reads it before loading and fills it
 * after.
 */
public interface MemoryCache {

	Bitmap get(String url);
	void put(String url, Bitmap bitmap);
	
}
