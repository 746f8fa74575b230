/*
 * Gson type token for the nested generic type Result<UserInfo<List<Photo>>>, which a class literal
 * cannot express because of type erasure. It is used to parse another user's profile reply.
 */
package com.lanlera.android.view;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;

import java.util.List;

class PhotoResultTypeToken extends
        TypeToken<Result<UserInfo<List<Photo>>>> {
    final UserCenterHeadView headView;

    PhotoResultTypeToken(UserCenterHeadView headView) {
        this.headView = headView;
    }
}
