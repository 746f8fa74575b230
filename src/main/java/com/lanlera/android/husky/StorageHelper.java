package com.lanlera.android.husky;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * StorageHelper provides two kinds of storage directory operation:
 * 1. Search directory: get the camera photo save directory.
 * 2. Create directory: create a uniquely named directory inside it.
 */
public class StorageHelper {

	/**
	 * Written once under the class lock and read without it; volatile makes the fully built
	 * instance visible to other threads.
	 */
	private static volatile StorageHelper instance;

	/**
	 * Suppress default constructor for noninstantiability.
	 */
	private StorageHelper() {
	}

	/**
	 * Get the singleton instance.
	 */
	public static StorageHelper getInstance() {
		// Double-checked locking: the outer check skips the lock once set, the inner one stops two
		// threads both constructing.
		if (instance == null) {
			synchronized (StorageHelper.class) {
				if (instance == null) {
					instance = new StorageHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Get the camera photo save directory.
	 */
	public File getStorageDir(Context context) {
		// Without mounted external storage the app-private cache directory is used instead of
		// Pictures.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return getPicturesDirectory(context);
		} else {
			return getCacheDirectory(context);
		}
	}

	private File getCacheDirectory(Context context) {
		return context.getCacheDir();
	}

	/**
	 * Returns null when the folder is missing and cannot be created; callers must handle that.
	 */
	private File getPicturesDirectory(Context context) {
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		return mediaStorageDir;
	}

	/**
	 * Create a directory named by timestamp and a random suffix inside the
	 * storage directory.
	 */
	public File createImageDir(Context context) {
		// Name is timestamp plus a suffix in 0..999, e.g. "20240101_120000_42"; two calls in the
		// same second can still collide.
		File dir = getStorageDir(context);
		if (dir == null) {
			return null;
		}
		String path = dir.getPath() + File.separator + formatTimestamp() + "_"
				+ generateRandomSuffix();
		File file = new File(path);
		// An existing directory of the same name is reused rather than treated as an error.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return null;
			}
		}
		return file;
	}

	private String formatTimestamp() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	private String generateRandomSuffix() {
		int random = new Random().nextInt(1000);
		Log.i("MyActivity", "random = " + random);
		return String.valueOf(random);
	}

}
