/*
 * Concrete TypeToken subclass that lets Gson read the generic type Result<List<Blog<List<Photo>>>>
 * at runtime; it keeps a reference to its loader.
 */
package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class ChoicenessTypeToken extends
        TypeToken<Result<List<Blog<List<Photo>>>>> {
    final ChoicenessLoader loader;

    ChoicenessTypeToken(ChoicenessLoader loader) {
        this.loader = loader;
    }
}
