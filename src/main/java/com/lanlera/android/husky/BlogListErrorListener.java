/*
 * Error listener for the blog-by-id request; failures are ignored, so the like and comment counts
 * on screen stay as they were.
 */
package com.lanlera.android.husky;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class BlogListErrorListener implements ErrorListener {

    final BlogListFragment fragment;

    BlogListErrorListener(final BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
