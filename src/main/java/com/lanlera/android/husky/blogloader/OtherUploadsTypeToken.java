/*
 * Subclasses Gson's TypeToken to capture Result<List<Blog<List<Photo>>>>, so the nested generic
 * type survives erasure and Gson can deserialize it at runtime.
 */
package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class OtherUploadsTypeToken extends TypeToken<Result<List<Blog<List<Photo>>>>> {
    final OtherUploadsLoader loader;

    OtherUploadsTypeToken(OtherUploadsLoader loader){
        this.loader = loader;
    }
}
