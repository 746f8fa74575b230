package com.lanlera.android.webimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view for network URLs. createLoader builds one NetworkImageLoader with this view's Context
 * on first use and returns that same loader afterwards, so each view has its own loader and the
 * cache objects the loader created.
 */
public class WebImageView extends IImageView {

	private NetworkImageLoader loader;
	private Context context;
	
	public WebImageView(Context context) {
		this(context, null);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public ImageLoader createLoader(){
		if(loader == null){
			loader = new NetworkImageLoader(context);
		}
		return loader;
	}

}
