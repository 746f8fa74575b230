/*
 * TypeToken subclass that keeps the nested generic type so Gson can parse the uploads response; it
 * holds its loader.
 */
package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class MyUploadsTypeToken extends
        TypeToken<Result<List<Blog<List<Photo>>>>> {
    final MyUploadsLoader loader;

    MyUploadsTypeToken(MyUploadsLoader loader) {
        this.loader = loader;
    }
}
