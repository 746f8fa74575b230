/*
 * Returns a cache folder for each id under the blog cache directory. It uses external storage when
 * that is mounted and internal storage otherwise, and creates the subfolder when it is absent. The
 * singleton holds no state, so every call asks for the storage state again.
 */
package com.lanlera.android.task;

import android.os.Environment;

import com.lanlera.android.settings.SettingsStore;

import java.io.File;

public class StorageDirectory {
    private static volatile StorageDirectory instance;

    private StorageDirectory() {
    }

    public static StorageDirectory getInstance() {
        if (instance == null) {
            synchronized (StorageDirectory.class) {
                if (instance == null) {
                    instance = new StorageDirectory();
                }
            }
        }

        return instance;
    }

    public File getDirectory(int id) {
        String status = Environment.getExternalStorageState();
        // If the storage state changes between calls, the same id can map to different folders.
        return status.equals(Environment.MEDIA_MOUNTED) ? getExternalDirectory(id) :
                getInternalDirectory(id);
    }

    private File getInternalDirectory(int id) {
        File dir = SettingsStore.getBlogCacheDirInternal();
        // One subfolder per id; mkdir does not create missing parents and its result is
        // not checked.
        File file = new File(dir.getPath() + File.separator + id);
        if (!file.exists()) {
            file.mkdir();
        }

        return file;
    }

    private File getExternalDirectory(int id) {
        File dir = SettingsStore.getBlogCacheDirExternal();
        // Same layout as the internal folder, under the external base instead.
        File file = new File(dir.getPath() + File.separator + id);
        if (!file.exists()) {
            file.mkdir();
        }

        return file;
    }
}
