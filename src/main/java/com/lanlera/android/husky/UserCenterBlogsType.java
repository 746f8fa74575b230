/*
 * Gson type token for a Result that wraps blogs with photo lists, so responses are parsed into
 * that full generic type.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class UserCenterBlogsType extends TypeToken<Result<List<Blog<List<Photo>>>>> {

    final UserCenterActivity activity;

    UserCenterBlogsType(final UserCenterActivity activity) {
        this.activity = activity;
    }

}
