package com.lanlera.android.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 我关注的人表操作类
 * 
 */
public class FollowHandler implements TableHandler {

	/**
	 * Handler for the follow table: code 81 is the table, 82 a single row by _id from the URI.
	 */
	private DatabaseHelper dbHelper = DatabaseHelper.getInstance();
	private ProviderUris uriMatcher = ProviderUris.getInstance();

	/**
	 * 根据URI查询关注表
	 * 
	 * @return the cursor, or null if the URI doesn't match this table
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int matchCode = uriMatcher.getMatchCode(uri);
		switch (matchCode) {
		case ProviderUris.FOLLOW_DIR_CODE:
			// No need to modify

			break;

		// The id filter is ANDed onto the caller's selection and its argument appended last so
		// placeholders stay aligned.
		case ProviderUris.FOLLOW_ID_CODE:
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
		Cursor result = dbHelper.getReadableDatabase().query("follow", projection, selection,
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
		case ProviderUris.FOLLOW_DIR_CODE:
			result = "vnd.android.cursor.dir/vnd.com.idea.android.follow";
			break;

		case ProviderUris.FOLLOW_ID_CODE:
			result = "vnd.android.cursor.item/vnd.com.idea.android.follow";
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
		// Runs for any URI routed here; a non-positive id means the insert failed and null is
		// returned.
		long id = dbHelper.getWritableDatabase().insert("follow", "", values);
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
		// Adds the _id filter, then falls through to the shared delete.
		case ProviderUris.FOLLOW_ID_CODE:
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// fall through

		case ProviderUris.FOLLOW_DIR_CODE:
			result = dbHelper.getWritableDatabase().delete("follow", selection, selectionArgs);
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

		int result = 0;
		switch (matchCode) {
		// Falls through to update with the narrowed selection.
		case ProviderUris.FOLLOW_ID_CODE:
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// fall through

		case ProviderUris.FOLLOW_DIR_CODE:
			result = dbHelper.getWritableDatabase().update("follow", values, selection,
					selectionArgs);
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
}
