/*
 * Shows the activity's filtered bitmaps in the preview when the list is non-empty, then always
 * calls onPreviewUpdated, even if nothing was shown.
 */
package com.lanlera.android.husky;

class FilterApplyTask implements Runnable {

	final FilterActivity activity;

	FilterApplyTask(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.filteredBitmaps != null && !activity.filteredBitmaps.isEmpty()) {
			activity.preview.setBitmaps(activity.filteredBitmaps);
		}
		activity.onPreviewUpdated();
	}

}
