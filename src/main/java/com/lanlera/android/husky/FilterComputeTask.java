package com.lanlera.android.husky;

import com.lanlera.android.settings.SettingsStore;

class FilterComputeTask implements Runnable {

	final FilterActivity activity;

	FilterComputeTask(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Read before saving so every bitmap and finishSaving use the same directory.
		activity.photoDir = SettingsStore.getUserPhotoDir();
		for (int i = 0; i < activity.originalBitmaps.size(); i++) {
			activity.saveFilteredBitmap(activity.originalBitmaps.get(i), i);
		}
		activity.finishSaving(activity.photoDir);
	}

}
