/*
 * Same cache policy as the BlogDao updater, but backed by LatestBlogDao, whose methods are
 * getBlogCount and deleteAllBlogs. A null list is ignored. A paged list goes to appendBlogs, which
 * wipes the cache for a page of 20 or more, or appends a shorter page after dropping half the
 * cache if it would pass 60. An unpaged list goes to trimAndAdd, which inserts only as many
 * leading items as fit under 60.
 */
package com.lanlera.android.blogcache;

import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.provider.LatestBlogDao;

import java.util.List;

/**
 * 
 * Control blog cache, handle the inserting and deleting.
 *   
 */

public class LatestBlogCacheUpdater {
    
    private static final int MAX_CACHE_COUNT = 60;
    
    private LatestBlogDao cache = new LatestBlogDao();
    
    public void update(List<Blog<List<Photo>>> result, boolean isPage) {
        if(result == null) {
            return;
        } 
        
        if(isPage) {
            appendBlogs(result);
        } else {
            trimAndAdd(result);
        }
    }
    
    private void appendBlogs(List<Blog<List<Photo>>> result) {
        int count = cache.getBlogCount();
        final int PAGE_SIZE = 20;
        int size = result.size();
        if(size < PAGE_SIZE) {
            if(size > MAX_CACHE_COUNT - count) {
                // Because size is under 20, this runs only once count exceeds 40, so at least 21
                // ids are removed.
                removeFirst(count / 2);
            }
            addBlogs(result);
        } else {
            if(count > 0) {
                cache.deleteAllBlogs();
            }
            addBlogs(result);
        }
    }
    
    /*
     * trim result if larger than max cache size
     */
    private void trimAndAdd(List<Blog<List<Photo>>> result) {
        int count = cache.getBlogCount();
        // Example: 45 cached and 30 results give min(30, 15) = 15 inserts; a full cache yields a
        // limit of zero or below and no inserts.
        int size = min(result.size(), MAX_CACHE_COUNT - count);
        for(int i = 0; i < size; i++) {
            cache.insertBlog(result.get(i));
        }
    }
    
    private int min(int a, int b) {
        return a <= b ? a : b;
    }
    
    private void addBlogs(List<Blog<List<Photo>>> result) {
        for(Blog<List<Photo>> blog : result) {
            cache.deleteBlog(blog.getBlogId());
            cache.insertBlog(blog);
        }
    }
    
    private void removeFirst(int size) {
        List<Integer> ids = cache.getBlogIds();
        String idStr = "";
        for(int i = 0; i < size; i++) {
            idStr += ids.get(i) + ",";
        }
        // The ids are sent as one comma-separated string with the final comma cut off.
        cache.deleteBlogs(idStr.substring(0, idStr.length() - 1));
    }
}
