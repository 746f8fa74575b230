/*
 * Recomputes the activity's filtered bitmaps from its originals, then calls onFilterFinished.
 */
package com.lanlera.android.husky;

import android.graphics.Bitmap;

class FilterRunTask implements Runnable {

	final FilterActivity activity;

	FilterRunTask(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Old filtered bitmaps are recycled and the list is cleared first, so each run leaves one
		// new bitmap per original, in the same order.
		if (activity.filteredBitmaps != null) {
			for (int i = 0; i < activity.filteredBitmaps.size(); i++) {
				Bitmap bitmap = activity.filteredBitmaps.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			activity.filteredBitmaps.clear();
			System.gc();
		}
		for (int i = 0; i < activity.originalBitmaps.size(); i++) {
			activity.filteredBitmaps.add(activity.imageFilter.apply(activity.originalBitmaps.get(i)));
		}
		activity.onFilterFinished();
	}

}
