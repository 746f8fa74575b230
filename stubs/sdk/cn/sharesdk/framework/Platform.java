package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ShareSDK (sign-in and share service) platform, which can't be had here.
 * Written from its callers husky/ShareLoginManager and husky/SharePlatformListener. There is no
 * platform to sign in to, so authorize() grants the authorisation itself: the db gets the
 * platform's user id and a new token (see {@link PlatformDb}), and the listener's onComplete is
 * called later on the main thread, as the SDK calls back once its sign-in page is done.
 */
public class Platform {

    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db;
    private volatile PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                db.authorize();
                PlatformActionListener current = listener;
                if (current != null) {
                    current.onComplete(Platform.this, ACTION_AUTHORIZING, null);
                }
            }
        });
    }
}
