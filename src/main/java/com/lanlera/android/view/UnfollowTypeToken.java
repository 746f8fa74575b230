/*
 * Gson type token for a raw Result, so the JSON reply to an unfollow request is parsed into that
 * type.
 */
package com.lanlera.android.view;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class UnfollowTypeToken extends TypeToken<Result> {
    final UserCenterHeadView headView;

    UnfollowTypeToken(UserCenterHeadView headView) {
        this.headView = headView;
    }
}
