/*
 * TypeToken subclass that preserves Result<List<Blog<List<Photo>>>> for Gson when the favorites
 * response is parsed; it keeps its loader.
 */
package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class MyFavoriteTypeToken extends
        TypeToken<Result<List<Blog<List<Photo>>>>> {
    final MyFavoriteLoader loader;

    MyFavoriteTypeToken(MyFavoriteLoader loader) {
        this.loader = loader;
    }
}
