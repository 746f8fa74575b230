package com.lanlera.android.webimageview;

/**
 * Posted to the main thread when a network load fails; it reports the task's URL.
 */
class NetworkFailureDelivery implements Runnable{

	final NetworkImageLoader.NetworkLoadTask task;
	
	NetworkFailureDelivery(NetworkImageLoader.NetworkLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onFailure(task.url);
	}
	
}
