/*
 * Posted to the main thread when a directory load fails; it passes the task's path to the
 * callback's onFailure.
 */
package com.lanlera.android.webimageview;

class DirectoryFailureDelivery implements Runnable{
	
	final DirectoryImageLoader.DirectoryLoadTask task;
	
	DirectoryFailureDelivery(DirectoryImageLoader.DirectoryLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onFailure(task.path);
	}
	
}
