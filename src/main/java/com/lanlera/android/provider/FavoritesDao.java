/*
 * Keeps the user's favorite blogs in the favorites table through the ContentResolver, keying every
 * lookup on blog_id rather than the row's _id. Reads map rows into Favorites objects, and writes
 * go to FAVORITES_URI. Click counting goes to FAVORITES_UPDATE_URI, which the favorites handler
 * turns into an in-place increment. The Context is taken from AppContextHolder at construction.
 */
package com.lanlera.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.Favorites;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Dao类
 * 
 */
public class FavoritesDao {

	private static final String[] favoritesProjection = new String[] { "_id", "blog_id",
			"click_count", "state" };

	private Context context;

	public FavoritesDao() {
		context = AppContextHolder.getContext();
	}

	/**
	 * Returns null when the cursor is null or empty; otherwise returns one Favorites per row in
	 * the database's default order. _id is projected but not copied into the objects.
	 */
	public List<Favorites> getAll() {
		List<Favorites> allFavorites = null;
		// query
		Cursor c = context.getContentResolver().query(ProviderUris.FAVORITES_URI,
				favoritesProjection, null, null, null);
		if (c != null) {
			try {
				// 判断Cursor里面是否有数据
				if (c.getCount() > 0) {
					allFavorites = new ArrayList<Favorites>();
					c.moveToFirst();
					while (!c.isAfterLast()) {
						Favorites favorites = new Favorites();
						// blog_id
						favorites.setBlogId(c.getInt(c.getColumnIndex("blog_id")));
						// click_count
						favorites.setClickCount(c.getInt(c.getColumnIndex("click_count")));
						// state
						favorites.setState(c.getInt(c.getColumnIndex("state")));
						allFavorites.add(favorites);
						c.moveToNext();
					}
				}
			} finally {
				c.close();
			}
		}

		return allFavorites;
	}

	/**
	 * Reads only the first matching row; if several rows share the blog id, the rest are ignored.
	 * Returns null when none match.
	 */
	public Favorites getByBlogId(int blogId) {
		Favorites favorites = null;
		// query
		Cursor c = context.getContentResolver().query(ProviderUris.FAVORITES_URI, favoritesProjection, "blog_id=?",
		        new String[] { String.valueOf(blogId) }, null);
		if (c != null) {
			try {
				// 判断Cursor里面是否有数据
				if (c.getCount() > 0) {
					c.moveToFirst();
					
					favorites = new Favorites();
					// blog_id
					favorites.setBlogId(c.getInt(c.getColumnIndex("blog_id")));
					// click_count
					favorites.setClickCount(c.getInt(c.getColumnIndex("click_count")));
					// state
					favorites.setState(c.getInt(c.getColumnIndex("state")));
				}
			} finally {
				c.close();
			}
		}
		return favorites;
	}
	
	/**
	 * Uses the row count only to test presence; a null cursor counts as absent.
	 */
	public boolean existsForBlog(int blogId) {
		// query
		Cursor c = context.getContentResolver().query(ProviderUris.FAVORITES_URI, favoritesProjection, "blog_id=?",
		        new String[] { String.valueOf(blogId) }, null);
		if (c != null) {
			try {
				// 判断Cursor里面是否有数据
				if (c.getCount() > 0) {
					return true;
				} else {
					return false;
				}
			} finally {
				c.close();
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Inserts without checking for an existing row, and favorites has no unique constraint on
	 * blog_id, so calling this twice for one blog stores two rows.
	 */
	public Uri insertFavorites(Favorites favorites) {
		if (favorites != null) {
			// insert single.
			ContentValues cv = favorites.toContentValues();
			return context.getContentResolver().insert(ProviderUris.FAVORITES_URI, cv);

		} else {
			return null;
		}
	}

	public int incrementClickCount(Favorites favorites) {
		if (favorites != null) {
			String selection = "blog_id=?";
			String[] selectionArgs = new String[] { String.valueOf(favorites.getBlogId()) };

			// Values are null because this route ignores them: the handler runs
			// click_count=click_count + 1 with this blog_id clause. The handler reports 1 for that
			// route without counting rows, so the provider notifies observers on each call.
			return context.getContentResolver().update(ProviderUris.FAVORITES_UPDATE_URI, null, selection, selectionArgs);
		} else {
			return 0;
		}
	}

    /**
     * Removes every favorites row for that blog and returns how many were removed.
     */
    public int deleteByBlogId(int blogId) {
        String selection = "blog_id=?";
        String[] selectionArgs = new String[] { String.valueOf(blogId) };
        return context.getContentResolver().delete(ProviderUris.FAVORITES_URI, selection, selectionArgs);
    }
	
}
