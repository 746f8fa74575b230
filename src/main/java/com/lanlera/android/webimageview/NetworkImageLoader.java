/*
 * Loads a URL through three tiers. The memory cache is checked on the calling thread. The disk
 * cache and, failing that, a download into the disk cache file run as a task on the TaskExecutor.
 * Bitmaps from disk or download are put into the memory cache and delivered on the main thread,
 * while memory hits call onSuccess at once. Tasks wait on lock while enabled is false.
 */
package com.lanlera.android.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lanlera.android.task.TaskExecutor;
import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.webimageview.impl.DefaultFileSaver;
import com.lanlera.android.webimageview.impl.DiskImageCache;
import com.lanlera.android.webimageview.impl.MemoryImageCache;

import java.io.File;

/**
 * The default ImageLoader implementation, using memory cache and disk cache.
 */
public class NetworkImageLoader extends ImageLoader{

	private Object lock;
	private boolean enabled;
	private MemoryCache memoryCache;
	private DiskCache diskCache;
	private FileSaver fileSaver;
	
	public NetworkImageLoader(Context context) {
		lock = new Object();
		enabled = true;
		memoryCache = new MemoryImageCache(context);
		diskCache = new DiskImageCache(context);
		fileSaver = new DefaultFileSaver();
	}
	
	@Override
	public void load(String url, Callback callback) {
		// No url, nothing to load: the view keeps its default image.
		if (url == null) {
			return;
		}
		//First to get cache from memory
		Bitmap cachedBitmap;
		
		cachedBitmap = memoryCache.get(url);
		
		// On a miss, the work moves off the calling thread.
		if(cachedBitmap == null){
            NetworkLoadTask task = new NetworkLoadTask(url, callback);
            TaskExecutor.getInstance().execute(task);
        }else{
			// A hit is delivered before load returns, on the caller's thread.
			callback.onSuccess(url, cachedBitmap);
		}
	}
	
	final class NetworkLoadTask implements Runnable{
		
		String url;
		Callback callback;
		
		public NetworkLoadTask(String url, Callback callback) {
			this.url = url;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			Bitmap bitmap;
			
			try{
				// The flag is checked again after every wakeup.
				while (!enabled) {
					synchronized (lock) {
						lock.wait();
						Log.i("pauseLoading", "locked");
					}
				}

				int targetWidth = 0;
				int targetHeight = 0;
				
				if(callback != null){
					targetWidth = callback.getTargetWidth();
					targetHeight = callback.getTargetHeight();
				}

				// A disk hit is decoded at the target size; with no callback that size is 0x0.
				bitmap = diskCache.loadBitmap(url, targetWidth, targetHeight);
				if(bitmap == null){
					// The download is written to the cache's file for this URL, so a later disk
					// lookup can find it.
					File output = diskCache.getFile(url);
					fileSaver.save(url, output);
                    //下载后按目标尺寸解码
					bitmap = BitmapUtil.decodeSampledFile(output.getAbsolutePath(), targetWidth, targetHeight);
				}
				
				if(bitmap != null){
					//再加进去
					memoryCache.put(url, bitmap);
					postSuccess(bitmap);
				}else{
					postFailure();
				}
			}catch (Exception e) {
				// Also covers an IOException from save and an interrupted wait.
				postFailure();
			}
			
		}
		
		private void postSuccess(Bitmap bitmap){
			MainThread.getHandler().post(new NetworkBitmapDelivery(this, bitmap));
		}
		
		private void postFailure(){
			MainThread.getHandler().post(new NetworkFailureDelivery(this));
		}
	}

}
