/*
 * Reads and writes recommended blogs in the choice table through the app's ContentResolver at
 * CHOICE_URI, so every change passes through the provider and its change notifications. Rows are
 * mapped to Blog objects column by column. The photos column holds several photo URLs joined by
 * semicolons. insertBlog removes any row with the same blog id before inserting, which makes it
 * act as a replace. The Context comes from AppContextHolder when the object is built.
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
 * 精彩推荐Blog Dao类
 * 
 */
public class BlogDao {

	/**
	 * These names must match the choice table columns created in DatabaseHelper, spelled exactly
	 * as there, because getBlogs reads each column by name.
	 */
	private static final String[] blogProjection = new String[] { "bid", "uid", "uer_name", "likes",
			"comments", "introduce", "long", "time", "lat", "photos", "url", "user_photo", "ilike",
			"address" };
	private static final String[] bidProjection = new String[] { "bid" };

	private Context context;

	public BlogDao() {
		context = AppContextHolder.getContext();
	}

	/**
	 * Returns blogs newest id first (bid DESC). Returns null when the cursor is null or when
	 * reading any row throws. An empty table gives an empty list, unlike getBlogIds, which gives
	 * null.
	 */
	public List<Blog<List<Photo>>> getBlogs() {
		List<Blog<List<Photo>>> blogs = null;
		// query
		Cursor c = context.getContentResolver().query(ProviderUris.CHOICE_URI, blogProjection, null,
				null, "bid DESC");
		if (c != null) {
			try {
				// 判断Cursor里面是否有数据
				blogs = new ArrayList<Blog<List<Photo>>>();
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						Blog<List<Photo>> blog = new Blog<List<Photo>>();
						// blog id
						blog.setBlogId(c.getInt(c.getColumnIndex("bid")));
						// user id
						blog.setUserId(c.getInt(c.getColumnIndex("uid")));
						// user photo
						blog.setUserPhoto(c.getString(c.getColumnIndex("user_photo")));
						// username
						blog.setUserName(c.getString(c.getColumnIndex("uer_name")));
						// photo
						String photo = c.getString(c.getColumnIndex("photos"));
						List<Photo> photos = new ArrayList<Photo>();
						// Splits on semicolons: a.jpg;b.jpg gives two photos with order 0 and 1.
						// split drops trailing empty pieces, so a.jpg; gives one photo. An empty
						// or null column leaves an empty list rather than null.
						if (!TextUtils.isEmpty(photo)) {
							String[] urls = photo.split(";");
							for (int i = 0; i < urls.length; i++) {
								Photo p = new Photo();
								p.setBlogId(blog.getBlogId());
								p.setOrder(i);
								p.setUrl(urls[i]);
								photos.add(p);
							}
							blog.setPhoto(photos);
						} else {
							blog.setPhoto(photos);
						}
						// introduce
						blog.setIntro(c.getString(c.getColumnIndex("introduce")));
						// time
						blog.setTime(c.getLong(c.getColumnIndex("time")));
						// likes
						blog.setLikes(c.getInt(c.getColumnIndex("likes")));
						// comments
						blog.setComments(c.getInt(c.getColumnIndex("comments")));
						// url
						blog.setUrl(c.getString(c.getColumnIndex("url")));
						// is liked
						blog.setLiked(c.getInt(c.getColumnIndex("ilike")) == 1);
						// address
						blog.setAddress(c.getString(c.getColumnIndex("address")));
						blogs.add(blog);
						// Advancing inside the loop is what ends it once isAfterLast becomes true.
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				// Any failure while mapping discards the partial list; the finally block still
				// closes the cursor.
				blogs = null;
			} finally {
				c.close();
			}
		}
		return blogs;
	}

	/**
	 * Returns ids in ascending order, or null when the cursor is null or has no rows. Exceptions
	 * here are not caught, though the cursor is still closed.
	 */
	public List<Integer> getBlogIds() {
		List<Integer> blogIds = null;
		// query
		Cursor c = context.getContentResolver().query(ProviderUris.CHOICE_URI, bidProjection, null,
				null, "bid asc");
		if (c != null) {
			try {
				// 判断Cursor里面是否有数据
				if (c.getCount() > 0) {
					blogIds = new ArrayList<Integer>();
					c.moveToFirst();
					while (!c.isAfterLast()) {
						blogIds.add(Integer.valueOf(c.getInt(c.getColumnIndex("bid"))));
						c.moveToNext();
					}
				}
			} finally {
				c.close();
			}
		}

		return blogIds;
	}

	/**
	 * Deleting first is needed because bid is the choice table's primary key: a second plain
	 * insert of the same id would fail and come back as null. A null blog returns null without
	 * touching the table.
	 */
	public Uri insertBlog(Blog<List<Photo>> blog) {
		if (blog != null) {
			// delete single.
			deleteBlog(blog.getBlogId());
			// insert single.
			return context.getContentResolver().insert(ProviderUris.CHOICE_URI, blog.toContentValues());

		} else {
			return null;
		}
	}

	/**
	 * 数量
	 */
	public int count() {
		// Counts rows by opening a cursor over every blogProjection column. Returns 0 when the
		// resolver gives no cursor.
		Cursor c = context.getContentResolver().query(ProviderUris.CHOICE_URI, blogProjection, null,
				null, null);
		if (c != null) {
			try {
				return c.getCount();
			} finally {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * Rewrites user_photo on every row of that user and returns the number of rows changed.
	 */
	public int updateUserPhoto(int userId, String userPhoto) {
		String selection = "uid=?";
		String[] selectionArgs = new String[] { String.valueOf(userId) };
		ContentValues cv = new ContentValues();
		cv.put("user_photo", userPhoto);
		return context.getContentResolver().update(ProviderUris.CHOICE_URI, cv, selection,
				selectionArgs);
	}

	public int deleteBlog(int blogId) {
		String selection = "bid=?";
		String[] selectionArgs = new String[] { String.valueOf(blogId) };
		return context.getContentResolver().delete(ProviderUris.CHOICE_URI, selection, selectionArgs);
	}

	/**
	 * blogIds goes into the clause as is, so it must be a comma-separated id list: 3,5,8 gives bid
	 * in ( 3,5,8 ).
	 */
	public int deleteBlogs(String blogIds) {
		String selection = "bid in ( " + blogIds + " )";
		return context.getContentResolver().delete(ProviderUris.CHOICE_URI, selection, null);
	}

	/**
	 * A null selection reaches the table URI with no where clause, so every row of choice is
	 * removed.
	 */
	public int deleteAll() {
		return context.getContentResolver().delete(ProviderUris.CHOICE_URI, null, null);
	}
}
