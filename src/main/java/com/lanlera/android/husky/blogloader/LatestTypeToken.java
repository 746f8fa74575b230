/*
 * TypeToken subclass that carries the full generic response type so Gson can parse the latest
 * feed; it holds its loader.
 */
package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class LatestTypeToken extends
        TypeToken<Result<List<Blog<List<Photo>>>>> {
    final LatestLoader loader;

    LatestTypeToken(LatestLoader loader) {
        this.loader = loader;
    }
}
