package com.lanlera.android.webimageview;

import android.graphics.Bitmap;

/**
 * Posted to the main thread by a network load task; it passes the bitmap and the task's URL to
 * onSuccess.
 */
class NetworkBitmapDelivery implements Runnable{

	final NetworkImageLoader.NetworkLoadTask task;
	final Bitmap bitmap;
	
	NetworkBitmapDelivery(NetworkImageLoader.NetworkLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.callback.onSuccess(task.url, bitmap);
	}
	
}
