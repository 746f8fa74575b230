/*
 * Stores downloaded images as files, one directory per id from StorageDirectory, and decodes them
 * scaled toward a requested width and height.
 */
package com.lanlera.android.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.CryptoUtil;
import com.lanlera.android.webimageview.ImageCache;

import java.io.File;

class DiskImageCache implements ImageCache {

    private Context context;

    public DiskImageCache(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap getBitmap(String key, int width, int height) {
        // Looking up a key creates its directory if it is absent, even when the file itself is not
        // there; a missing file yields null.
        File file = getFile(key);
        if (file.exists()) {
            return BitmapUtil.decodeSampledFile(file.getAbsolutePath(), width, height);
        } else {
            return null;
        }
    }

    /** The key has the form "id;url"; the file is named by the MD5 of the url. */
    @Override
    public File getFile(String key) {
        // parts[0] must parse as an int, or a NumberFormatException is thrown. Only the text
        // between the first and second ';' is used as the url.
        String[] parts = key.split(";");
        int id = Integer.parseInt(parts[0]);
        String url = parts[1];

        File directory = getDirectory(id);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, CryptoUtil.md5(url));
    }

    private File getDirectory(int id) {
        return StorageDirectory.getInstance().getDirectory(id);
    }
}
