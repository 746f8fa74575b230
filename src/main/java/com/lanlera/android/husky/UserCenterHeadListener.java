/*
 * Handles actions from the user center's header view. The avatar and login actions open dialogs 1
 * and 2 on the activity. The upload and favorite tabs share one adapter and swap its contents.
 * Switching saves the shown entries into the cache of the tab being left, then fills the adapter
 * from the cache of the tab being entered. It restores that tab's saved position and loads fresh
 * data when the tab has nothing cached. Selecting the tab that is already active does nothing.
 */
package com.lanlera.android.husky;

import com.lanlera.android.view.UserCenterHeadView;

class UserCenterHeadListener implements UserCenterHeadView.ActionListener {

    final UserCenterActivity activity;

    UserCenterHeadListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarSettingRequested() {
        activity.showDialog(1);
    }

    @Override
    public void onLoginRequired() {
        activity.showDialog(2);
    }

    @Override
    public void onUploadSelected() {
        // The current loader also marks the active tab; UserCenterLikeObserver, for example,
        // checks it for favorites.
        if (activity.currentLoader != activity.uploadLoader) {
            activity.currentLoader = activity.uploadLoader;
            // With entries on screen, the load-more footer is hidden and photo loading paused
            // before the swap. With none, loading state 1 is set instead.
            if (activity.blogAdapter.getItemCount() > 0) {
                activity.hideLoadMoreIfShown();
                activity.blogAdapter.pausePhotoLoading();
            } else {
                activity.loadingStateView.setLoadingState(1);
            }
            // Emptied before refilling, so the favorites cache holds exactly the entries on screen
            // now and no duplicates.
            activity.cachedFavorites.clear();
            // Remember the scroll position of the list being left
            if (activity.listView.getChildCount() > 0 && activity.listView.getFocusedChild() != null) {
                activity.favoritesPosition = activity.listView.getPositionForView(activity.listView.getFocusedChild());
            }

            int count = activity.blogAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                activity.cachedFavorites.add(activity.blogAdapter.getEntry(i));
            }

            // The uploads cache isn't cleared here, so after this it and the adapter hold the same
            // entries.
            activity.blogAdapter.clearItems();
            activity.blogAdapter.addAll(activity.cachedBlogs);

            int blogCount = activity.cachedBlogs.size();
            // Content is shown and the list notified only when the cache had entries; an empty
            // cache falls through to loadNewer below.
            if (blogCount > 0) {
                activity.showContentState();
                activity.updateVisibleRotate();
                activity.blogAdapter.notifyDataSetChanged();
            }
            // Position 0 needs no restore, and a saved position past the list is skipped. For
            // example, a saved 30 with 20 entries leaves the selection alone.
            if (activity.uploadsPosition > 0 && activity.blogAdapter.getItemCount() > activity.uploadsPosition) {
                activity.listView.setSelection(activity.uploadsPosition);
            }

            if (activity.blogAdapter.getItemCount() == 0) {
                activity.loadNewer();
            }
        }
    }

    @Override
    public void onFavoriteSelected() {
        // Mirror of onUploadSelected with the uploads and favorites caches and positions swapped.
        if (activity.currentLoader != activity.favoriteLoader) {
            activity.currentLoader = activity.favoriteLoader;
            if (activity.blogAdapter.getItemCount() > 0) {
                activity.hideLoadMoreIfShown();
                activity.blogAdapter.pausePhotoLoading();
            } else {
                activity.loadingStateView.setLoadingState(1);
            }
            activity.cachedBlogs.clear();
            // Remember the scroll position of the list being left
            if (activity.listView.getChildCount() > 0 && activity.listView.getFocusedChild() != null) {
                activity.uploadsPosition = activity.listView.getPositionForView(activity.listView.getFocusedChild());
            }
            int count = activity.blogAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                activity.cachedBlogs.add(activity.blogAdapter.getEntry(i));
            }
            activity.blogAdapter.clearItems();
            activity.blogAdapter.addAll(activity.cachedFavorites);

            int blogCount = activity.cachedFavorites.size();
            if (blogCount > 0) {
                activity.showContentState();
                activity.updateVisibleRotate();
                activity.blogAdapter.notifyDataSetChanged();
            }
            if (activity.favoritesPosition > 0 && activity.blogAdapter.getItemCount() > activity.favoritesPosition) {
                activity.listView.setSelection(activity.favoritesPosition);
            }

            if (activity.blogAdapter.getItemCount() == 0) {
                activity.loadNewer();
            }
        }// 跟之前的Tag一样，则不做任何操作
    }
}
