/*
 * Loads the photos stored in a local folder through the inherited BaseLoader flow. loadLocalPhotos
 * turns every file in the folder into a Photo that carries its absolute path and hands the list to
 * load. loadPhotos decodes one bitmap per photo at the callback's requested size and passes both
 * lists to deliverResults.
 */
package com.lanlera.android.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanlera.android.model.Photo;
import com.lanlera.android.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoLoader extends BaseLoader {

    public LocalPhotoLoader(Context context) {
        super(context);
    }

    public void loadLocalPhotos(int id, File dir, LoadCallback callback) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a readable folder. In that case, as with an empty
        // folder, only onStart is signalled and nothing is loaded.
        if (files == null || files.length == 0) {
            callback.onStart(id);
            return;
        }

        List<Photo> photos = new ArrayList<>();
        // Subfolders are not filtered out. Each entry becomes a Photo.
        for (File file : files) {
            Photo photo = new Photo();
            photo.setUrl(file.getAbsolutePath());
            photos.add(photo);
        }

        super.load(id, photos, callback);
    }

    @Override
    public void loadThumbnails(int id, List<Photo> photos, LoadCallback callback) {

    }

    @Override
    public void loadFullSize(int id, List<Photo> photos, LoadCallback callback) {

    }

    @Override
    protected void loadPhotos(int id, List<Photo> photos, LoadCallback callback) {
        // With no callback the target size stays 0 by 0, and these values are passed to
        // decodeSampledFile as they are.
        int width = 0,
                height = 0;
        if (callback != null) {
            width = callback.getWidth();
            height = callback.getHeight();
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        for (Photo photo : photos) {
            // One bitmap per photo in the same order, so the two lists stay index-aligned for
            // deliverResults.
            bitmaps.add(BitmapUtil.decodeSampledFile(photo.getUrl(), width, height));
        }

        deliverResults(id, photos, bitmaps, callback);
    }
}
