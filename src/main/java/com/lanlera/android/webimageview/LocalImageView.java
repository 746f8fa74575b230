package com.lanlera.android.webimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view whose URL is handled as a local directory path. createLoader makes one
 * DirectoryImageLoader per view on first use and returns the same instance after that, so every
 * load from this view shares it.
 */
public class LocalImageView extends IImageView {

	private DirectoryImageLoader loader;
	private Context context;

	public LocalImageView(Context context) {
		this(context, null);
	}

	public LocalImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocalImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public ImageLoader createLoader(){
		if(loader == null){
			loader = new DirectoryImageLoader();
		}
		return loader;
	}

}
