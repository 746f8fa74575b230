package com.lanlera.android.husky;

import android.app.Application;

import com.lanlera.android.device.DeviceIdManager;

public class MyApplication extends Application {

    Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before anything else, so code reached from here on can read the application
        // context.
        AppContextHolder.setContext(getApplicationContext());
        new DeviceIdManager().resolveDeviceId();
        // The earlier default handler is saved before it is replaced, and after that it can only
        // be reached through this field.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
