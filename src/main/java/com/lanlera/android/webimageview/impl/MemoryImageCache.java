/*
 * Wraps an LruCache keyed by url whose size is counted in bytes, so the least recently used
 * bitmaps are evicted once the budget is passed.
 */
package com.lanlera.android.webimageview.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.lanlera.android.webimageview.MemoryCache;

/**
 * Keeps recent bitmaps in memory, up to an eighth of the heap.
 */
public class MemoryImageCache implements MemoryCache {

	private LruCache<String, Bitmap> cache;

	public MemoryImageCache(Context context) {
		// For example, a 256 MB heap limit gives a 32 MB budget.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A 100x100 ARGB_8888 bitmap counts 400 x 100 = 40000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	@Override
	public Bitmap get(String url) {
		return cache.get(url);
	}

	@Override
	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

}
