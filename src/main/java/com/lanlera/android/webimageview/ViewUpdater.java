package com.lanlera.android.webimageview;

/**
 * Puts view.bitmap, as read when this runs, into the view, then notifies the ImageSetListener if
 * one is set.
 */
class ViewUpdater implements Runnable{

	final ViewCallback callback;
	
	ViewUpdater(ViewCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.view.setImageBitmap(callback.view.bitmap);
        if(callback.view.imageSetListener != null){
            callback.view.imageSetListener.onImageSet(callback.view);
        }
	}
	
}
