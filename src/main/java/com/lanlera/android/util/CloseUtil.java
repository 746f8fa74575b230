/*
 * Closes a Closeable that may be null and prints any IOException instead of throwing it, so it can
 * be used in finally blocks.
 */
package com.lanlera.android.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
