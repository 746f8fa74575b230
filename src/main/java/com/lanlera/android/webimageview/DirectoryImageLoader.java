/*
 * Treats the given URL as a directory path and decodes the first file it lists, on the
 * TaskExecutor, sized to the callback's target width and height. The result reaches the main
 * thread through DirectoryBitmapDelivery or DirectoryFailureDelivery. Tasks wait on lock while
 * enabled is false.
 */
package com.lanlera.android.webimageview;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanlera.android.task.TaskExecutor;
import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.MainThread;

import java.io.File;

public class DirectoryImageLoader extends ImageLoader{

	private Object lock;
	private boolean enabled;
	
	public DirectoryImageLoader()
	{
		lock = new Object();
		enabled = true;
	}
	
	@Override
	public void load(String url, Callback callback) {
		DirectoryLoadTask task = new DirectoryLoadTask(url, callback);
		TaskExecutor.getInstance().execute(task);
	}
	
	final class DirectoryLoadTask implements Runnable{

		String path;
		Callback callback;
		
		public DirectoryLoadTask(String path, Callback callback) {
			this.path = path;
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
				// With no callback, both target sizes stay 0.
				if(callback != null){
					targetWidth = callback.getTargetWidth();
					targetHeight = callback.getTargetHeight();
				}

				File dir = new File(path);
				// A missing path or a plain file ends the task with no callback at all, neither
				// success nor failure.
				if (!dir.exists()||(!dir.isDirectory())){
					return;
				}else{
					//取目录下的第一个文件作为图片
					String bgPath = dir.listFiles()[0].getAbsolutePath();
					// An empty directory makes the index above throw, and the catch below turns
					// that into a failure delivery.
					bitmap = BitmapUtil.decodeSampledFile(bgPath, targetWidth, targetHeight);
					
					if(bitmap != null){
						postSuccess(bitmap);
					}else{
						postFailure();
					}
				}
			}catch (Exception e){
				// An interrupted wait and any decode error also end up here.
				postFailure();
			}
			
		}
		
		private void postSuccess(Bitmap bitmap){
			MainThread.getHandler().post(new DirectoryBitmapDelivery(this, bitmap));
		}
		
		private void postFailure(){
			MainThread.getHandler().post(new DirectoryFailureDelivery(this));
		}
	}

}
