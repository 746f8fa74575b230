package com.lanlera.android.husky;

class FilterFinishTask implements Runnable {

	final FilterActivity activity;

	FilterFinishTask(FilterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only forwards to finishWithResult on whatever thread posted this task.
	 */
	@Override
	public void run() {
		activity.finishWithResult();
	}

}
