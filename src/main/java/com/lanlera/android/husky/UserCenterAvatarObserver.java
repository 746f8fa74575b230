/*
 * Observer that applies a new avatar image to every post by the logged-in user across the user
 * center's data. It updates the adapter's current entries and both cached lists, uploads and
 * favorites, so whichever list is shown next already has the new photo.
 */
package com.lanlera.android.husky;

import com.lanlera.android.task.SessionManager;

import java.util.Observable;
import java.util.Observer;

class UserCenterAvatarObserver implements Observer {

    final UserCenterActivity activity;

    UserCenterAvatarObserver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Nothing changes when no one is logged in or the adapter doesn't exist yet.
        if (SessionManager.getInstance().isLoggedIn() && activity.blogAdapter != null) {
            int currentUserId = SessionManager.getInstance().getLogin().getUserId();
            // The published data must be the new image as a String; any other type fails this
            // cast.
            String updatedImg = (String) data;
            int count = activity.blogAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                if (activity.blogAdapter.getEntry(i).getUserId() == currentUserId) {
                    activity.blogAdapter.getEntry(i).setUserPhoto(updatedImg);
                }
            }
            int cachedCount = activity.cachedBlogs.size();
            for (int i = 0; i < cachedCount; i++) {
                if (activity.cachedBlogs.get(i).getUserId() == currentUserId) {
                    activity.cachedBlogs.get(i).setUserPhoto(updatedImg);
                }
            }
            int favoriteCount = activity.cachedFavorites.size();
            for (int i = 0; i < favoriteCount; i++) {
                if (activity.cachedFavorites.get(i).getUserId() == currentUserId) {
                    activity.cachedFavorites.get(i).setUserPhoto(updatedImg);
                }
            }
        }
    }
}
