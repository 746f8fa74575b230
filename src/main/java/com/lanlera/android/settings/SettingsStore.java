/*
 * Static accessors that keep app state in the private "settings" SharedPreferences file: version
 * code, client id and its send flag, login credentials, a cached user profile, feature toggles and
 * wake-up times. Each setter opens the file, writes through an editor and commits; each getter
 * reads the file again and supplies a default for a missing key. Other methods resolve cache
 * directories, preferring a folder on external storage when it is mounted and otherwise using the
 * app's internal cache. Login keys and profile keys are removed separately by clearLogin and
 * clearUserInfo, so clearing one set leaves the other in place.
 */
package com.lanlera.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.WakeUpAlarm;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsStore {
    /**
     * Stored under "version_code"; getVersionCode returns 0 when nothing has been saved, so 0
     * means the value was never set.
     */
    public static void setVersionCode(int versionCode) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("version_code", versionCode);
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is ignored here, as it is in every setter in this class.
        editor.commit();
    }

    public static int getVersionCode() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return sp.getInt("version_code", 0);
    }

    /**
     * Returns an "image_cache" subfolder of getStorageDir and creates it if absent; the result of
     * mkdir is ignored, so if creation fails the returned File may not exist.
     */
    public static File getImageCacheDir() {
        File dir = new File(getStorageDir(), "image_cache");
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * Uses external storage only when its state is exactly MEDIA_MOUNTED; any other state,
     * including a read-only mount, falls back to the app's internal cache.
     */
    public static File getStorageDir() {
        File dir;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = getExternalCacheDir();
        } else {
            dir = getInternalCacheDir();
        }

        return dir;
    }

    private static File getInternalCacheDir() {
        return AppContextHolder.getContext().getCacheDir();
    }

    /**
     * Creates "android_cache" directly at the root of shared external storage rather than in an
     * app-specific folder; mkdir creates only this one level, so it depends on the root already
     * existing.
     */
    private static File getExternalCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "android_cache");
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    public static void setClientId(String cid) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("client_id", cid);
        editor.commit();
    }

    public static String getClientId() {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        // Returns null when no client id has been stored.
        return sp.getString("client_id", null);
    }

    /**
     * Starts as false on a fresh install because the key is missing, so isSendCidPending reports
     * true until this is called with true.
     */
    public static void setSuccessSendCid(boolean successSendCid) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("success_send_cid", successSendCid);
        editor.commit();
    }

    public static boolean isSuccessSendCid() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("success_send_cid", false);
    }

    public static boolean isSendCidPending() {
        return !isSuccessSendCid();
    }

    /**
     * Writes uid, token and time in a single commit, so getLogin reads all three together; login
     * must not be null.
     */
    public static void saveLogin(Login login) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("uid", login.getUserId());
        editor.putString("token", login.getToken());
        editor.putLong("time", login.getTime());
        editor.commit();
    }

    /**
     * Builds a Login only when the stored uid is not -1 and the token is non-empty; otherwise it
     * returns null. A missing time defaults to 0 in the rebuilt object.
     */
    public static Login getLogin() {
        Login login = null;
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        int uid = prefs.getInt("uid", -1);
        String token = prefs.getString("token", null);
        long time = prefs.getLong("time", 0);
        if (uid != -1 && !TextUtils.isEmpty(token)) {
            login = new Login();
            login.setTime(time);
            login.setUserId(uid);
            login.setToken(token);
        }
        return login;
    }

    /**
     * Joins the photo URLs into one ";"-separated string; for example, the URLs a and b become
     * "a;b" once the trailing separator is cut. A null or empty list stores "", which getUserInfo
     * reads back as no photos.
     */
    public static void saveUserInfo(UserInfo<List<Photo>> user) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fans_count", user.getFans());
        editor.putInt("follow_count", user.getFollows());
        editor.putString("user_name", user.getUserName());
        String photos = "";
        if (user.getUserPhoto() != null && user.getUserPhoto().size() > 0) {
            for (Photo p : user.getUserPhoto()) {
                photos += p.getUrl() + ";";
            }
            // Drops the trailing separator; the size check above guarantees there is at least one
            // character to remove.
            photos = photos.substring(0, photos.length() - 1);
        }
        editor.putString("photo_url", photos);
        editor.putString("phone", user.getPhone());
        editor.commit();
    }

    /**
     * Replaces only photo_url, in the same ";"-joined format as saveUserInfo, and leaves the other
     * profile keys untouched.
     */
    public static void savePhotoUrls(List<String> photoUrls) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String photos = "";
        if (photoUrls != null && photoUrls.size() > 0) {
            for (String url : photoUrls) {
                photos += url + ";";
            }
            photos = photos.substring(0, photos.length() - 1);
        }

        editor.putString("photo_url", photos);
        editor.commit();
    }

    /**
     * Always returns a new UserInfo, even when nothing was saved; missing keys give counts of 0
     * and a null name and phone.
     */
    public static UserInfo<List<Photo>> getUserInfo() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        UserInfo<List<Photo>> user = new UserInfo<List<Photo>>();
        user.setFollows(prefs.getInt("follow_count", 0));
        user.setFans(prefs.getInt("fans_count", 0));
        user.setUserName(prefs.getString("user_name", null));
        user.setPhone(prefs.getString("phone", null));
        String photos = prefs.getString("photo_url", null);
        // Both a missing key (null) and the "" written for an empty list end up as a null photo
        // list.
        if (TextUtils.isEmpty(photos)) {
            user.setUserPhoto(null);
        } else {
            // split discards trailing empty strings, and each Photo's order is its position in the
            // string; for example, "a;b" yields a at order 0 and b at order 1. A URL that itself
            // contains ";" comes back as separate photos.
            String[] photoUrls = photos.split(";");
            List<Photo> ps = new ArrayList<Photo>();
            for (int i = 0; i < photoUrls.length; i++) {
                Photo p = new Photo();
                p.setUrl(photoUrls[i]);
                p.setOrder(i);
                ps.add(p);
            }

            user.setUserPhoto(ps);
        }

        return user;
    }

    /**
     * Writes the same follow_count key that saveUserInfo writes and getUserInfo reads, so both
     * paths see the latest count.
     */
    public static void setFollowCount(int count) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("follow_count", count);
        editor.commit();
    }

    public static int getFollowCount() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getInt("follow_count", 0);
    }

    /**
     * Removes only the profile keys written by saveUserInfo; login, uuid, toggles and wake-up
     * times remain.
     */
    public static void clearUserInfo() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("follow_count");
        editor.remove("fans_count");
        editor.remove("user_name");
        editor.remove("photo_url");
        editor.remove("phone");
        editor.commit();
    }

    /**
     * After this, getLogin returns null because both uid and token are gone.
     */
    public static void clearLogin() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("uid");
        editor.remove("token");
        editor.remove("time");
        editor.commit();
    }

    public static void setUuid(String uuid) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uuid", uuid);
        editor.commit();
    }

    public static String getUuid() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getString("uuid", null);
    }

    public static void setOnlyInWifi(boolean checked) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("only_in_wifi", checked);
        editor.commit();
    }

    /**
     * Returns true when the key was never set, as isNewAlerts, isGhosting and isShareToSina also
     * do.
     */
    public static boolean isOnlyInWifi() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("only_in_wifi", true);
    }

    public static void setNewAlerts(boolean checked) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("new_alerts", checked);
        editor.commit();
    }

    public static boolean isNewAlerts() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("new_alerts", true);
    }

    public static void setGhosting(boolean checked) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ghosting", checked);
        editor.commit();
    }

    public static boolean isGhosting() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("ghosting", true);
    }

    public static void setShareToSina(boolean checked) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("share_to_sina", checked);
        editor.commit();

    }

    public static boolean isShareToSina() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("share_to_sina", true);
    }

    /**
     * Returns null when external storage is not MEDIA_MOUNTED, unlike getStorageDir, which falls
     * back to internal storage; getBlogCacheDirInternal builds the internal equivalent.
     */
    public static File getBlogCacheDirExternal() {
        File cacheDir = null;

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(getExternalCacheDir(), "blog_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
        }
        return cacheDir;
    }

    /**
     * Always resolves under the internal cache, whatever the external storage state, creating the
     * folder if it is absent.
     */
    public static File getBlogCacheDirInternal() {
        File dir = new File(getInternalCacheDir(), "blog_cache");
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }


    /**
     * Builds the folder under the external android_cache without checking the mount state, so when
     * no media is mounted the mkdir calls may fail and leave the returned File missing.
     */
    public static File getUserPhotoDir() {
        File dir = new File(getExternalCacheDir(), "user_photo");
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }

    public static void setWakeUpTime(long time) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("wake_up_time", time);
        editor.commit();
    }

    /**
     * The default comes from WakeUpAlarm.defaultAlarmTime and is computed on every call, even when
     * a stored value exists and is returned instead.
     */
    public static long getWakeUpTime() {
        long defaultTime = WakeUpAlarm.defaultAlarmTime();

        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getLong("wake_up_time", defaultTime);
    }

    /**
     * Stores a deadline 30 days after the current elapsed real time, not the current time itself.
     */
    public static void saveElapsedRealTime() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("elapsed_real_time", defaultElapsedRealTime());
        editor.commit();
    }

    /**
     * With no stored value, returns a new deadline 30 days ahead computed at call time, so the
     * default moves later with each read.
     */
    public static long getElapsedRealTime() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        return prefs.getLong("elapsed_real_time", defaultElapsedRealTime());
    }

    /**
     * Thirty days is 2,592,000,000 ms. If the sum overflows, it wraps to a negative value and the
     * <= 0 test clamps it to Long.MAX_VALUE; the >= test matches only a sum exactly equal to
     * Long.MAX_VALUE.
     */
    private static long defaultElapsedRealTime() {
        long interval = DateUtils.DAY_IN_MILLIS * 30;
        long defaultTime = TimeUtil.elapsedRealtime() + interval;
        if (defaultTime >= Long.MAX_VALUE || defaultTime <= 0) {
            defaultTime = Long.MAX_VALUE;
        }
        return defaultTime;
    }
}
