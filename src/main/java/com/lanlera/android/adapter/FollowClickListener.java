/*
 * Toggles a fan's follow button on each click and records the clicks in the follow store, so a
 * later refresh can decide whether a request is still needed. The button first shows the state the
 * click aims at: relation 0 shows 2, 1 shows 3 and anything else shows 0; an even total of stored
 * clicks puts back the relation's own look. The fan is then handed to the owner's postRefreshFans.
 */
package com.lanlera.android.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Follow;

class FollowClickListener implements OnClickListener {

    final FansListAdapter owner;

    FollowClickListener(final FansListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // The clicked view must be the button TextView carrying its Fans as tag.
        final Fans fans = (Fans) v.getTag();
        final TextView button = (TextView) v;
        if (fans.getRelation() == 0) {
            button.setText(this.owner.getFriendshipText(2));
            button.setCompoundDrawables(this.owner.getFriendshipIcon(2), null, null, null);
            button.setTextColor(this.owner.getFriendshipColor(2));
        }
        else if (fans.getRelation() == 1) {
            button.setText(this.owner.getFriendshipText(3));
            button.setCompoundDrawables(this.owner.getFriendshipIcon(3), null, null, null);
            button.setTextColor(this.owner.getFriendshipColor(3));
        }
        else {
            button.setText(this.owner.getFriendshipText(0));
            button.setCompoundDrawables(this.owner.getFriendshipIcon(0), null, null, null);
            button.setTextColor(this.owner.getFriendshipColor(0));
        }

        final Follow follow = this.owner.friendsStore.getFollowByUserId(fans.getUserId());
        if (follow == null) {
            // The first click stores the relation it started from, which the refresh later uses to
            // choose between follow and unfollow.
            final Follow newFollow = new Follow();
            newFollow.setFollowedUserId(fans.getUserId());
            newFollow.setClickCount(1);
            newFollow.setState(fans.getRelation());
            this.owner.friendsStore.insertFollow(newFollow);
        }
        else {
            // Example: relation 1, first click shows 3 with count 1; second click makes count 2
            // and shows 1 again.
            follow.setClickCount(follow.getClickCount() + 1);
            this.owner.friendsStore.updateFollow(follow);
            // An even count cancels out, so the button goes back to the relation's own state.
            if (follow.getClickCount() % 2 == 0) {
                button.setText(this.owner.getFriendshipText(fans.getRelation()));
                button.setCompoundDrawables(this.owner.getFriendshipIcon(fans.getRelation()), null, null, null);
                button.setTextColor(this.owner.getFriendshipColor(fans.getRelation()));
            }
        }

        this.owner.postRefreshFans(fans);
    }

}
