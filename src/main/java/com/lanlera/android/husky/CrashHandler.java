/*
 * Uncaught-exception handler that releases the camera held by CaptureActivity, then hands the
 * crash to the application's stored default handler if one exists.
 */
package com.lanlera.android.husky;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final MyApplication application;

    CrashHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CaptureActivity.releaseCamera();
        if (application.defaultExceptionHandler != null) {
            application.defaultExceptionHandler.uncaughtException(thread, ex);
        }
    }

}
