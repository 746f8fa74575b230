package com.lanlera.android.webimageview;

import android.graphics.Bitmap;

public abstract class ImageLoader {

	//IImageView Callback
	public static interface Callback{
		
		void onSuccess(String url, Bitmap bitmap);
		void onFailure(String url);
		//the view width
		int getTargetWidth();
		//the view height
		int getTargetHeight();
		
	}
	
	/**
	 * Results come through callback. The target size may be 0.
	 */
	public abstract void load(String url, Callback callback);
	
}
