/*
 * Turns a parsed choiceness response into a callback result. It falls back to the loader's cache
 * whenever the response is null, carries a nonzero code or holds no blogs.
 */
package com.lanlera.android.husky.blogloader;

import com.android.volley.Response;
import com.lanlera.android.blogcache.BlogCacheUpdater;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;

import java.util.List;

class ChoicenessResponseListener implements
        Response.Listener<Result<List<Blog<List<Photo>>>>> {
    /**
     * True for refresh requests and false for later pages; passed unchanged to
     * BlogCacheUpdater.update.
     */
    final boolean useCache;
    final ChoicenessLoader loader;
    final int page;
    final ILoader.LoadCallback callback;

    ChoicenessResponseListener(ChoicenessLoader loader,
                               int page,
                               ILoader.LoadCallback callback, boolean useCache) {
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
                    // The callback gets the blogs before the cache is updated, and the cache is
                    // written only for a nonempty list with code 0.
                    callback.onSuccess(blogs);
                    BlogCacheUpdater updater = new BlogCacheUpdater();
                    updater.update(response.getResult(), useCache);
                } else {
                    // The fallback passes false, so page 0 with an empty store succeeds with an
                    // empty list; an empty result for page 3, for example, ends in onFailure.
                    loader.loadFromCache(page, callback, false);
                }
            } else {
                loader.loadFromCache(page, callback, false);
            }
        }
    }
}
