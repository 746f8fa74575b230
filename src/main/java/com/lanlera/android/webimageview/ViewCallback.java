package com.lanlera.android.webimageview;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Links a loader to one IImageView. The target size is the view's current size. A success for the
 * URL the view still holds is stored in view.bitmap and applied through a posted ViewUpdater, and
 * failures are ignored.
 */
class ViewCallback implements ImageLoader.Callback{

	final IImageView view;
	
	ViewCallback(IImageView view) {
		this.view = view; 
	}
	
	@Override
	public void onSuccess(String url, Bitmap bitmap) {
		//Re-check url, to avoid display wrong bitmap.
		if(TextUtils.equals(view.url, url)){
			view.bitmap = bitmap;
			// Posting defers setImageBitmap to the view's message queue.
			view.post(new ViewUpdater(this));
		}
	}

	@Override
	public void onFailure(String url) {
		//加载失败时不做处理
	}

	@Override
	public int getTargetWidth() {
		return view.getWidth();
	}

	@Override
	public int getTargetHeight() {
		return view.getHeight();
	}

}
