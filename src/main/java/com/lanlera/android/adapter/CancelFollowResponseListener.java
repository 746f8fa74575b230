/*
 * Handles the server reply to an unfollow request for one fan, updating that fan's relation,
 * clearing its stored click record and publishing the changed fan through the owner adapter's
 * observable.
 */
package com.lanlera.android.adapter;

import com.android.volley.Response.Listener;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Result;
import com.lanlera.android.util.ToastUtil;

class CancelFollowResponseListener implements Listener<Result> {

    final FansListAdapter owner;

    final Fans fans;

    CancelFollowResponseListener(final FansListAdapter owner, final Fans fans) {
        this.owner = owner;
        this.fans = fans;
    }

    @Override
    public void onResponse(final Result result) {
        if(result == null) {
            ToastUtil.showToast(this.owner.getStringById(R.string.cancel_follow_failed));
        }
        else if(result.getCode() == 0) {
            if(this.fans != null) {
                // Relation 3 falls to 1 and every other value falls to 0, so a fan at 2 ends at 0.
                if (this.fans.getRelation() == 3) {
                    this.fans.setRelation(1);
                }
                else {
                    this.fans.setRelation(0);
                }

                this.owner.friendsStore.deleteFollow(this.fans.getUserId());
                this.owner.observable.publish(this.fans);
            }
        }
        else {
            ToastUtil.showToast(this.owner.getStringById(R.string.token_invalidity));
        }
    }
}
