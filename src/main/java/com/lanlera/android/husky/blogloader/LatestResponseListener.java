/*
 * Decides between delivering network blogs and falling back to the latest-feed cache; only a
 * nonnull response with code 0 and at least one blog counts as success.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.blogcache.LatestBlogCacheUpdater;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

/**
 * Same flow as the choiceness listener, but updates the cache through LatestBlogCacheUpdater.
 */
class LatestResponseListener implements
        Response.Listener<Result<List<Blog<List<Photo>>>>> {
    /**
     * Set by LatestLoader: true for refresh and false for later pages, passed unchanged to the
     * cache updater.
     */
    final boolean useCache;
    final LatestLoader loader;
    final int page;
    final ILoader.LoadCallback callback;

    LatestResponseListener(LatestLoader loader, int page, ILoader.LoadCallback callback, boolean useCache) {
        this.loader = loader;
        this.page = page;
        this.callback = callback;
        this.useCache = useCache;
    }

    @Override
    public void onResponse(Result<List<Blog<List<Photo>>>> response) {
        if (response == null) {
            loader.loadFromCache(page, callback, false);
        } else {
            List<Blog<List<Photo>>> blogs = response.getResult();
            int code = response.getCode();
            if (code == 0) {
                if (blogs != null && blogs.size() > 0) {
                    // The callback runs first and the cache write second, so the caller receives
                    // the fresh list before it is stored.
                    callback.onSuccess(blogs);
                    LatestBlogCacheUpdater updater = new LatestBlogCacheUpdater();
                    updater.update(response.getResult(), useCache);
                } else {
                    // Passing false lets an empty page 0 store succeed with an empty list, while
                    // any later page reports failure.
                    loader.loadFromCache(page, callback, false);
                }
            } else {
                loader.loadFromCache(page, callback, false);
            }
        }
    }
}
