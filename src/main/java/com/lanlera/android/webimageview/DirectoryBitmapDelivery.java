/*
 * Posted to the main-thread handler by a directory load task; it hands the decoded bitmap and the
 * task's path to the callback.
 */
package com.lanlera.android.webimageview;

import android.graphics.Bitmap;

class DirectoryBitmapDelivery implements Runnable{

	final DirectoryImageLoader.DirectoryLoadTask task;
	final Bitmap bitmap;
	
	DirectoryBitmapDelivery(DirectoryImageLoader.DirectoryLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.callback.onSuccess(task.path, bitmap);
	}
	
}
