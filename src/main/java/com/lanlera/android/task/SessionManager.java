/*
 * A shared facade over SettingsStore for the signed-in session: the login, user info, follow count
 * and avatar URLs. Signing in and signing out both clear the two blog caches, so no cached blogs
 * carry over between users. An avatar change is written to the store, published to registered
 * Observers, and copied into the user photo fields of both blog DAOs.
 */
package com.lanlera.android.task;

import android.text.TextUtils;

import com.lanlera.android.husky.ObservableNotifier;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.provider.BlogDao;
import com.lanlera.android.provider.LatestBlogDao;
import com.lanlera.android.settings.SettingsStore;

import java.util.List;
import java.util.Observer;

public class SessionManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SessionManager instance;
    private ObservableNotifier observable = new ObservableNotifier();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    /**
     * The order is: save the login, save it again as user info (a Login is passed where a UserInfo
     * is expected), then wipe the cached blogs.
     */
    public void updateLogin(Login login) {
        SettingsStore.saveLogin(login);
        setUserInfo(login);
        clearCache();
    }

    public Login getLogin() {
        return SettingsStore.getLogin();
    }

    public void logout() {
        SettingsStore.clearLogin();
        SettingsStore.clearUserInfo();
        clearCache();
    }

    public void setUserInfo(UserInfo<List<Photo>> user) {
        SettingsStore.saveUserInfo(user);
    }

    public UserInfo<List<Photo>> getUserInfo() {
        return SettingsStore.getUserInfo();
    }

    /**
     * A stored login with user id 0 or below counts as logged out.
     */
    public boolean isLoggedIn() {
        return (SettingsStore.getLogin() != null) && (SettingsStore.getLogin().getUserId() > 0);
    }

    public boolean isLoggedOut() {
        return !isLoggedIn();
    }

    /**
     * Returns false whenever no one is logged in, so it never dereferences a missing login.
     */
    public boolean isCurrentUser(int userId) {
        return isLoggedIn() && (userId == getLogin().getUserId());
    }

    public void saveLogin(Login login) {
        SettingsStore.saveLogin(login);
    }

    /**
     * The list is saved even when it is null or empty. Observers and DAOs are updated only when
     * the first URL is non-empty, and getLogin is then assumed to be non-null.
     */
    public void updateAvatar(List<String> photos) {
        SettingsStore.savePhotoUrls(photos);
        if (photos != null && photos.size() > 0 && !TextUtils.isEmpty(photos.get(0))) {
            String photoUrl = photos.get(0);
            int userId = getLogin().getUserId();
            observable.publish(photoUrl);
            new BlogDao().updateUserPhoto(userId, photoUrl);
            new LatestBlogDao().updateUserPhoto(userId, photoUrl);
        }
    }

    public void setFollowCount(int value) {
        // Negative values are clamped, so -3 is stored as 0.
        SettingsStore.setFollowCount(value < 0 ? 0 : value);
    }

    public int getFollowCount() {
        return SettingsStore.getFollowCount();
    }

    private void clearCache() {
        new BlogDao().deleteAll();
        new LatestBlogDao().deleteAllBlogs();
    }

    public void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
    }
}
