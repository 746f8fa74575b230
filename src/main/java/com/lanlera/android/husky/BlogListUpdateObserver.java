/*
 * Session observer that writes the new photo string, passed as the notification data, into every
 * shown row posted by the logged-in user.
 */
package com.lanlera.android.husky;

import com.lanlera.android.task.SessionManager;

import java.util.Observable;
import java.util.Observer;

class BlogListUpdateObserver implements Observer {

    final BlogListFragment fragment;

    BlogListUpdateObserver(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (SessionManager.getInstance().isLoggedIn() && fragment.adapter != null) {
            int userId = SessionManager.getInstance().getLogin().getUserId();
            // data is cast to String, so the session has to notify with a String or null.
            String photo = (String) data;
            int count = fragment.adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                if (fragment.adapter.getEntry(i).getUserId() == userId) {
                    fragment.adapter.getEntry(i).setUserPhoto(photo);
                }
            }
        }
    }

}
