/*
 * Volley success listener that passes the blog list to UserCenterActivity.updateBlogs; replies
 * that are null or carry a nonzero code are dropped.
 */
package com.lanlera.android.husky;

import com.android.volley.Response.Listener;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class UserCenterBlogsListener implements Listener<Result<List<Blog<List<Photo>>>>> {

    final UserCenterActivity activity;

    UserCenterBlogsListener(final UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Result<List<Blog<List<Photo>>>> response) {
        if (response != null && response.getCode() == 0) {
            activity.updateBlogs(response.getResult());
        }
    }
}
