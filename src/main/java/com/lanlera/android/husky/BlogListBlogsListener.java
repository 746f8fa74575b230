/*
 * Volley success listener for the blog-by-id request in BlogListFragment; it passes the result
 * list to mergeBlogs only when the reply carries code 0.
 */
package com.lanlera.android.husky;

import com.android.volley.Response.Listener;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class BlogListBlogsListener implements Listener<Result<List<Blog<List<Photo>>>>> {

    final BlogListFragment fragment;

    BlogListBlogsListener(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Result<List<Blog<List<Photo>>>> response) {
        // A null reply or any nonzero code is dropped without notice.
        if (response != null && response.getCode() == 0) {
            fragment.mergeBlogs(response.getResult());
        }
    }

}
