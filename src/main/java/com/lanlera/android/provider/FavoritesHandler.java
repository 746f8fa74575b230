package com.lanlera.android.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 我的收藏表操作类
 * 
 */
public class FavoritesHandler implements TableHandler {

	/**
	 * Handler for the favorites table; besides table (51) and row (52) it handles click-count
	 * updates under codes 61 and 62.
	 */
	private DatabaseHelper dbHelper = DatabaseHelper.getInstance();
	private ProviderUris uriMatcher = ProviderUris.getInstance();

	/**
	 * 根据URI查询收藏表
	 * 
	 * @return the cursor, or null if the URI doesn't match this table
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int matchCode = uriMatcher.getMatchCode(uri);
		switch (matchCode) {
		case ProviderUris.FAVORITES_DIR_CODE:
			// No need to modify

			break;

		case ProviderUris.FAVORITES_ID_CODE:
			// In the case of a single row, we need to add
			// the _ID = row to the selection
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			break;

		default:
			// If the URI doesn't match any handler, return null
			return null;
		}

		// Query the Provider with the options.
		Cursor result = dbHelper.getReadableDatabase().query("favorites", projection, selection,
				selectionArgs, null, null, sortOrder);
		return result;
	}

	/**
	 * 根据URI取得MIME类型
	 * 
	 * @param uri
	 *            The URI of a table or row.
	 * @return If the URI matches a single row, returns the row's MIME type.
	 *         Otherwise, returns the MIME type for a table at this URI.
	 */
	@Override
	public String getType(Uri uri) {
		int matchCode = uriMatcher.getMatchCode(uri);
		String result = null;
		switch (matchCode) {
		case ProviderUris.FAVORITES_DIR_CODE:
			result = "vnd.android.cursor.dir/vnd.com.idea.android.favorites";
			break;

		case ProviderUris.FAVORITES_ID_CODE:
			result = "vnd.android.cursor.item/vnd.com.idea.android.favorites";
			break;

		default:
			// If the URI doesn't match any of the basic patterns, throw an
			// exception.
			throw new IllegalArgumentException("Unknown URI" + uri);
		}

		return result;
	}

	/**
	 * Implement this method to handle requests to insert a new row.
	 * 
	 * @param uri
	 *            The content:// URI of the insertion request.
	 * @param values
	 *            A set of column_name/value pairs to add to the database.
	 * @return The URI of the inserted row, or null if the insertion fails.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not gated by match code, so a URI for the click-count codes would also insert into
		// favorites.
		long id = dbHelper.getWritableDatabase().insert("favorites", "", values);
		if (id > 0) {
			return ContentUris.withAppendedId(uri, id);
		} else {
			return null;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int matchCode = uriMatcher.getMatchCode(uri);

		int result = 0;
		switch (matchCode) {
		case ProviderUris.FAVORITES_ID_CODE:
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// fall through

		case ProviderUris.FAVORITES_DIR_CODE:
			result = dbHelper.getWritableDatabase().delete("favorites", selection, selectionArgs);
			if (result <= 0) {
				result = 0;
			}

			break;

		default:
			result = 0;
			break;
		}

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int matchCode = uriMatcher.getMatchCode(uri);

		// Starts at 1 so the click-count branch, which never reads a row count, reports success.
		int result = 1;
		switch (matchCode) {
		case ProviderUris.FAVORITES_ID_CODE:
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// fall through

		case ProviderUris.FAVORITES_DIR_CODE:
			result = dbHelper.getWritableDatabase().update("favorites", values, selection,
					selectionArgs);
			if (result <= 0) {
				result = 0;
			}

			break;
		// values are ignored here; only click_count is bumped, for every row if selection is
		// empty.
		case ProviderUris.FAVORITES_UPDATE_DIR_CODE:
		case ProviderUris.FAVORITES_UPDATE_ID_CODE:
			// selection holds the where clause of the click count increment here
			String sql = "update favorites set click_count=click_count + 1";
			if (!TextUtils.isEmpty(selection)) {
				sql += " where " + selection;
			}
			// execSQL rejects null bind arguments, so an empty array is used when none are given.
			dbHelper.getWritableDatabase().execSQL(sql,
					selectionArgs == null ? new Object[0] : selectionArgs);

			break;
		default:
			result = 0;
			break;

		}

		return result;
	}

}
