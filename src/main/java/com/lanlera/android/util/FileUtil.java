package com.lanlera.android.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file, which ends the recursion. Children go first because
        // a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only this file's result is returned; a child that fails to delete leaves the directory
        // in place, so this returns false.
        return file.delete();
    }
}
