/*
 * Gson type token for a raw Result, so the JSON reply to a follow request is parsed into that
 * type.
 */
package com.lanlera.android.view;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class FollowTypeToken extends TypeToken<Result> {
    final UserCenterHeadView headView;

    FollowTypeToken(UserCenterHeadView headView) {
        this.headView = headView;
    }
}
