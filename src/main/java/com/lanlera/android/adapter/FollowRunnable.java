/*
 * Settles one fan's pending follow toggles by reading its click record and sending at most one
 * request through the owner adapter.
 */
package com.lanlera.android.adapter;

import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Follow;
import com.lanlera.android.provider.FollowDao;

class FollowRunnable implements Runnable {

    final FansListAdapter owner;

    final Fans fans;

    FollowRunnable(final FansListAdapter owner, final Fans fans) {
        this.owner = owner;
        this.fans = fans;
    }

    @Override
    public void run() {
        if (this.fans == null) {
            return;
        }

        if (this.owner.friendsStore == null) {
            // Creates the owner's store lazily when none exists yet.
            this.owner.friendsStore = new FollowDao();
        }

        final Follow follow = this.owner.friendsStore.getFollowByUserId(this.fans.getUserId());
        if (follow != null) {
            // an even number of clicks leaves the follow state unchanged
            if (follow.getClickCount() % 2 == 0) {
                // The record is deleted so the next click starts a fresh count.
                this.owner.friendsStore.deleteFollow(this.fans.getUserId());
            }
            else {
                // The stored state is the relation at the first click; example: state 2 with three
                // clicks is odd, so the fan is unfollowed.
                if (follow.getState() == 2 || follow.getState() == 3) {
                    this.owner.unfollowFan(this.fans);
                }
                else {
                    this.owner.followFan(this.fans);
                }
            }
        }
    }
}
