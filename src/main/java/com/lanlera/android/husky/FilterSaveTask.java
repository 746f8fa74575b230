/*
 * Reads the user photo directory into the activity, saves each original bitmap through
 * saveFilteredBitmap with its index, then passes that directory to finishSaving.
 */
package com.lanlera.android.husky;

import com.lanlera.android.settings.SettingsStore;

class FilterSaveTask implements Runnable {

	final FilterActivity activity;

	FilterSaveTask(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.photoDir = SettingsStore.getUserPhotoDir();
		for (int i = 0; i < activity.originalBitmaps.size(); i++) {
			activity.saveFilteredBitmap(activity.originalBitmaps.get(i), i);
		}
		activity.finishSaving(activity.photoDir);
	}

}
