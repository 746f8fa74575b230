package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the ShareSDK (sign-in and share service) per-platform store, which can't be had
 * here. Written from its caller husky/SharePlatformListener, which reads getUserId() and
 * getToken(). Kept in SharedPreferences, as the SDK keeps its own. The platform account (the user
 * id) is made once per platform name from a UUID and kept even when the authorisation is removed,
 * so the same platform always signs in the same user; each authorisation gets a new token.
 */
public class PlatformDb {

    private static final String PREFS = "cn.sharesdk.framework.PlatformDb";

    private final SharedPreferences prefs;
    private final String name;

    PlatformDb(Context context, String name) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.name = name;
    }

    /** The platform user id while authorised, else null. */
    public String getUserId() {
        return prefs.getString(name + ".userId", null);
    }

    /** The access token while authorised, else null. */
    public String getToken() {
        return prefs.getString(name + ".token", null);
    }

    void authorize() {
        String account = prefs.getString(name + ".account", null);
        if (account == null) {
            account = newAccount();
        }
        prefs.edit()
                .putString(name + ".account", account)
                .putString(name + ".userId", account)
                .putString(name + ".token", hex(UUID.randomUUID()))
                .commit();
    }

    void removeAccount() {
        prefs.edit().remove(name + ".userId").remove(name + ".token").commit();
    }

    /** Weibo user ids are numbers; other platforms (QZone's openid) use 32 hex digits. */
    private String newAccount() {
        UUID uuid = UUID.randomUUID();
        if (SinaWeibo.NAME.equals(name)) {
            long digits = (uuid.getMostSignificantBits() >>> 1) % 9000000000L;
            return String.valueOf(1000000000L + digits);
        }
        return hex(uuid).toUpperCase(Locale.US);
    }

    private static String hex(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
