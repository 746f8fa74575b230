/*
 * TypeToken subclass that keeps the full generic type for Gson parsing of the nearby feed; it
 * holds its loader.
 */
package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class NearbyTypeToken extends
        TypeToken<Result<List<Blog<List<Photo>>>>> {
    final NearbyLoader loader;

    NearbyTypeToken(NearbyLoader loader) {
        this.loader = loader;
    }
}
