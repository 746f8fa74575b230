package com.lanlera.android.husky.blogloader;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class OtherUploaderTypeToken extends TypeToken<Result<List<Blog<List<Photo>>>>> {
    final OtherUploader uploader;

    OtherUploaderTypeToken(OtherUploader uploader){
        this.uploader = uploader;
    }
}
