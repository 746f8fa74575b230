/*
 * Caches blog entries in the latest table behind ProviderUris.LATEST_URI, turning each row into a
 * Blog whose photo list is rebuilt from a semicolon-separated column. Reads open a cursor, copy
 * rows into model objects and close it in finally; writes pass ContentValues or selections
 * straight to the ContentResolver. insertBlog calls deleteBlog first, so inserting an id already
 * present replaces its row. Lists come back newest first from getBlogs and oldest first from
 * getBlogIds.
 */
package com.lanlera.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows reading and writing of latest to the Content Provider.
 */
public class LatestBlogDao {
    private Context context;

    /**
     * Every column getBlogs reads; a name missing here would make getColumnIndex return -1. Column
     * names are used exactly as spelled in the table.
     */
    private static final String[] BLOG_PROJECTION = {
            "bid",
            "uid",
            "uer_name",
            "likes",
            "comments",
            "introduce",
            "long",
            "time",
            "lat",
            "photos",
            "url",
            "user_photo",
            "ilike",
            "address"
    };

    /**
     * Single-column projection so getBlogIds reads only the blog ids.
     */
    private static final String[] ID_PROJECTION = {
            "bid"
    };

    public LatestBlogDao() {
        context = AppContextHolder.getContext();
    }

    /**
     * Fetches all blogs, newest first.
     *
     * @return List of blogs, or <code>null</code> if the query failed or an
     * error occurred.
     */
    public List<Blog<List<Photo>>> getBlogs() {
        Cursor c = context.getContentResolver().query(
                ProviderUris.LATEST_URI, BLOG_PROJECTION, null, null, "bid DESC");
        List<Blog<List<Photo>>> datas = null;
        if (c != null) {
            try {
                // Created before the row check, so an empty result gives an empty list, unlike
                // getBlogIds, which returns null.
                datas = new ArrayList<Blog<List<Photo>>>();
                if (c.getCount() > 0) {
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        Blog<List<Photo>> blog = new Blog<List<Photo>>();
                        blog.setBlogId(c.getInt(c.getColumnIndex("bid")));
                        blog.setUserId(c.getInt(c.getColumnIndex("uid")));
                        blog.setUserPhoto(c.getString(c.getColumnIndex("user_photo")));
                        blog.setUserName(c.getString(c.getColumnIndex("uer_name")));
                        final String photos = c.getString(c.getColumnIndex("photos"));
                        List<Photo> photoList = new ArrayList<Photo>();
                        if (TextUtils.isEmpty(photos)) {
                            blog.setPhoto(photoList);
                        } else {
                            // split drops trailing empty pieces, e.g. "a.jpg;b.jpg;" yields two
                            // urls, which get order 0 and 1 in this loop.
                            String[] urls = photos.split(";");
                            for (int i = 0; i < urls.length; i++) {
                                Photo photo = new Photo();
                                // Each photo gets the blog id, so all photos of a blog
                                // share it.
                                photo.setBlogId(blog.getBlogId());
                                photo.setOrder(i);
                                photo.setUrl(urls[i]);
                                photoList.add(photo);
                            }
                            blog.setPhoto(photoList);
                        }
                        blog.setIntro(c.getString(c.getColumnIndex("introduce")));
                        blog.setTime(c.getLong(c.getColumnIndex("time")));
                        blog.setLikes(c.getInt(c.getColumnIndex("likes")));
                        blog.setComments(c.getInt(c.getColumnIndex("comments")));
                        blog.setUrl(c.getString(c.getColumnIndex("url")));
                        // Only the stored value 1 counts as liked; 0 or any other number gives
                        // false.
                        blog.setLiked(c.getInt(c.getColumnIndex("ilike")) == 1);
                        blog.setAddress(c.getString(c.getColumnIndex("address")));
                        datas.add(blog);
                    }
                }
            } catch (Exception e) {
                // Any exception while reading discards the partial list, so callers see null
                // rather than a truncated result.
                datas = null;
            } finally {
                c.close();
            }
        }

        return datas;
    }


    /**
     * Ascending by bid, and null (not an empty list) when the table has no rows.
     */
    public List<Integer> getBlogIds() {
        Cursor c = context.getContentResolver().query(
                ProviderUris.LATEST_URI, ID_PROJECTION, null, null, "bid asc");
        List<Integer> datas = null;
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    datas = new ArrayList<Integer>();
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        datas.add(c.getInt(c.getColumnIndex("bid")));
                    }
                }
            } finally {
                c.close();
            }
        }

        return datas;
    }

    public Uri insertBlog(Blog<List<Photo>> blog) {
        if (blog != null) {
            // Removing any row with the same bid first means re-inserting a blog replaces it
            // instead of adding a duplicate row.
            deleteBlog(blog.getBlogId());
            return context.getContentResolver().insert(ProviderUris.LATEST_URI, blog.toContentValues());
        }
        return null;
    }

    /**
     * Counts rows by running a full query; the count stays 0 when the cursor is null.
     */
    public int getBlogCount() {
        Cursor c = context.getContentResolver().query(
                ProviderUris.LATEST_URI, BLOG_PROJECTION, null, null, null);
        int count = 0;
        if (c != null) {
            try {
                count = c.getCount();
            } finally {
                c.close();
            }
        }

        return count;
    }

    /**
     * Sets user_photo on every cached blog of that uid and returns how many rows changed.
     */
    public int updateUserPhoto(int userId, String photo) {
        String where = "uid=?";
        String[] whereArgs = {String.valueOf(userId)};
        ContentValues cv = new ContentValues();
        cv.put("user_photo", photo);

        return context.getContentResolver().update(
                ProviderUris.LATEST_URI, cv, where, whereArgs);

    }

    public int deleteBlog(int blogId) {
        return context.getContentResolver().delete(
                ProviderUris.LATEST_URI, "bid=?",
                new String[]{String.valueOf(blogId)});
    }

    /**
     * blogs is placed inside the IN list unchanged, so it must already be a comma-separated id
     * list, e.g. "3,5,8" gives bid in ( 3,5,8 ).
     */
    public int deleteBlogs(String blogs) {
        return context.getContentResolver().delete(
                ProviderUris.LATEST_URI,
                "bid in ( " + blogs + " )", null);
    }

    /**
     * A null selection deletes every row; the return value is the number removed.
     */
    public int deleteAllBlogs() {
        return context.getContentResolver().delete(
                ProviderUris.LATEST_URI, null, null);
    }

}
