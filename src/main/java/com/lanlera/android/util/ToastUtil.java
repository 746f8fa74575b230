/*
 * Shows a short toast through the application context, so no activity is needed; call it from a
 * thread with a Looper.
 */
package com.lanlera.android.util;

import android.widget.Toast;

import com.lanlera.android.husky.AppContextHolder;

public class ToastUtil {
    public static void showToast(CharSequence text) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
