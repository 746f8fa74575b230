/*
 * Gson type token for a Result that wraps a list of blogs with photo lists, so the full generic
 * type reaches GsonRequest despite erasure.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class BlogListBlogsType extends TypeToken<Result<List<Blog<List<Photo>>>>> {

    final BlogListFragment fragment;

    BlogListBlogsType(final BlogListFragment fragment) {
        this.fragment = fragment;
    }
}
