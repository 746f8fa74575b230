/*
 * Serves reads and writes of the analysis table for the content provider, turning each request URI
 * into a match code through the shared ProviderUris matcher. Row URIs narrow the caller's
 * selection with an extra _id=? clause whose argument is the id parsed from the URI. Directory
 * URIs pass the caller's selection through unchanged. All work runs on the DatabaseHelper
 * singleton's database, and counts are kept at zero or above so the provider can decide whether to
 * notify observers.
 */
package com.lanlera.android.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 统计表操作类
 * 
 */
class AnalysisHandler implements TableHandler {

	/**
	 * Shared singleton; SQLiteOpenHelper opens the database only on the first getReadableDatabase
	 * or getWritableDatabase call, not when this field is set.
	 */
	private DatabaseHelper dbHelper = DatabaseHelper.getInstance();
	private ProviderUris uriMatcher = ProviderUris.getInstance();

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int matchCode = uriMatcher.getMatchCode(uri);
		switch (matchCode) {
		case ProviderUris.ANALYSIS_DIR_CODE:
			// No need to modify

			break;

		// Example: .../analysis/42 with selection uri=? and args {x} becomes (uri=?) AND (_id=?)
		// with args {x, 42}. The id is appended last so it lines up with the last placeholder.
		case ProviderUris.ANALYSIS_ID_CODE:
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
		Cursor result = dbHelper.getReadableDatabase().query("analysis", projection, selection,
				selectionArgs, null, null, sortOrder);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		int matchCode = uriMatcher.getMatchCode(uri);
		String result = null;
		switch (matchCode) {
		case ProviderUris.ANALYSIS_DIR_CODE:
			result = "vnd.android.cursor.dir/vnd.com.idea.android.analysis";
			break;

		case ProviderUris.ANALYSIS_ID_CODE:
			result = "vnd.android.cursor.item/vnd.com.idea.android.analysis";
			break;

		default:
			// If the URI doesn't match any of the basic patterns, throw an
			// exception.
			throw new IllegalArgumentException("Unknown URI" + uri);
		}

		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// There is no match check here, so any URI routed to this handler inserts into analysis.
		// insert returns -1 when the row can't be written; that case yields null, and the provider
		// then sends no change notification.
		long id = dbHelper.getWritableDatabase().insert("analysis", "", values);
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
		// The row case only narrows the selection and then falls into the table case on purpose,
		// so both cases share one delete call.
		case ProviderUris.ANALYSIS_ID_CODE:
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// fall through

		case ProviderUris.ANALYSIS_DIR_CODE:
			result = dbHelper.getWritableDatabase().delete("analysis", selection, selectionArgs);
			// Keeps the count at zero or above; the provider notifies observers only when the
			// count is positive.
			if (result <= 0) {
				result = 0;
			}

			break;

		// Unmatched codes touch nothing and report 0, so no notification follows.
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
		// Uses the same narrowing and fall-through as delete; only the columns present in values
		// are changed.
		case ProviderUris.ANALYSIS_ID_CODE:
			selection = SelectionUtils.combineSelection(selection, "_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// fall through

		case ProviderUris.ANALYSIS_DIR_CODE:
			result = dbHelper.getWritableDatabase().update("analysis", values, selection,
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
