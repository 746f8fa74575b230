package com.lanlera.android.husky;

class FilterRefreshTask implements Runnable {

	final FilterActivity activity;

	FilterRefreshTask(FilterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only forwards to refreshViews on whatever thread posted this task.
	 */
	@Override
	public void run() {
		activity.refreshViews();
	}

}
