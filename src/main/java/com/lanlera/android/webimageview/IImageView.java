package com.lanlera.android.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base view: it tracks the current url and the loaded bitmap. It defers loading until the size is
 * known, and reloads after being reattached.
 */
public abstract class IImageView extends ImageView {

	private Drawable defaultDrawable;
	private ImageLoader loader;
	
	/**
	 * Package-private so ViewCallback and ViewUpdater can read and write them.
	 */
	String url;
	Bitmap bitmap;

	//加载的回调
	private ImageLoader.Callback loaderCallback = new ViewCallback(this);
    ImageSetListener imageSetListener;
	//是否在等待大小
	private boolean pendingSizeLoad;
	
	private boolean reloadOnAttach;
	
	public abstract ImageLoader createLoader();
	
	public IImageView(Context context) {
		this(context, null);
	}

	public IImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public void setImageHandler(ImageSetListener listener){
        this.imageSetListener = listener;
    }

	/**
	 * Sets the URL of the image.
	 * 
	 */
	public void setImageUrl(String url){
		
		//Check if the same.
		if(TextUtils.equals(this.url, url)
				&& bitmap != null){
			return;
		}
		
		this.url = url;
		
		// Clears the bitmap and shows the default while loading. A null default clears the image.
		resetToDefault();
		
		// The loader decodes to the view size, so loading waits for onSizeChanged.
		if(getWidth() <= 0 || getHeight() <= 0){
			//If the view is still on measuring, will delay to call loadImage
			pendingSizeLoad = true;
			return;
		}
		
		pendingSizeLoad = false;
		
		ensureLoader();
		loader.load(this.url, loaderCallback);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(pendingSizeLoad){
			//The width & height is known now.
			pendingSizeLoad = false;
			
			ensureLoader();
			loader.load(url, loaderCallback);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if(reloadOnAttach){
			reloadOnAttach = false;
			
			ensureLoader();
			loader.load(url, loaderCallback);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		//可以先释放加载的这部分的内容，不然影响很大
		reloadOnAttach = true;
		resetToDefault();
	}
	
	private void resetToDefault(){
		bitmap = null;
		
		setImageDrawable(defaultDrawable);
	}
	
	/**
	 * Gets the URL of the image that already set.
	 * 
	 * @return
	 * <code>null</code> if the URL has never been set
	 */
	public String getImageUrl(){
		return url;
	}
	
	/**
	 * Sets the default drawable when the image has not loaded.
	 */
	public void setDefaultImageDrawable(Drawable drawable){
		this.defaultDrawable = drawable;
	}
	
	/**
	 * Sets the default image resource when the image has not loaded.
	 */
	public void setDefaultImageResource(int resId){
		setDefaultImageDrawable(getResources().getDrawable(resId));
	}
	
	/**
	 * Sets the default bitmap when the image has not loaded.
     *
	 */
	public void setDefaultImageBitmap(Bitmap bitmap){
		setDefaultImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}
	
	/**
	 * The loader is created once and reused for every load.
	 */
	private void ensureLoader(){
		if(loader == null){
			loader = createLoader();
		}
	}

}
