/*
 * Handles the server reply to a follow request for one fan: on code 0 it raises the fan's relation
 * and clears its stored click record, otherwise it shows a failure toast.
 */
package com.lanlera.android.adapter;

import com.android.volley.Response.Listener;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Result;
import com.lanlera.android.util.ToastUtil;

class FollowResponseListener implements Listener<Result> {

    final FansListAdapter owner;

    final Fans fans;

    FollowResponseListener(final FansListAdapter owner, final Fans fans) {
        this.owner = owner;
        this.fans = fans;
    }

    @Override
    public void onResponse(final Result result) {
        if(result == null) {
            ToastUtil.showToast(this.owner.getStringById(R.string.follow_failed));
        }
        else if(result.getCode() == 0) {
            if(this.fans != null) {
                // Relation 1 rises to 3 and any other value to 2, so a fan at 0 ends at 2.
                if (this.fans.getRelation() == 1) {
                    this.fans.setRelation(3);
                }
                else {
                    this.fans.setRelation(2);
                }

                // Removing the record resets the click count for the next toggle sequence.
                this.owner.friendsStore.deleteFollow(this.fans.getUserId());
            }
        }
        else {
            ToastUtil.showToast(this.owner.getStringById(R.string.token_invalidity));
        }
    }
}
