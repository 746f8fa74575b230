/*
 * Serves the upload table for a content provider, switching on the code ProviderUris returns for
 * each URI. Collection URIs use the caller's selection unchanged, and item URIs such as
 * .../upload/15 add an _id clause bound to the trailing number. Delete and update reach their
 * single SQLite call from either case by falling through from the item case. URIs matching neither
 * code give a null cursor, a count of 0, or an IllegalArgumentException from getType.
 */
package com.lanlera.android.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class UploadHandler implements TableHandler {

	private DatabaseHelper dbHelper = DatabaseHelper.getInstance();
	private ProviderUris uris = ProviderUris.getInstance();

	@Override
	public Cursor query(Uri uri, String[] proj, String selection,
			String[] selectionArgs, String sortOrder) {

		int matchCode = uris.getMatchCode(uri);

		Cursor cursor = null;
		// Unmatched codes fall out of the switch, and a null cursor is returned.
		switch (matchCode) {
		case ProviderUris.UPLOAD_DIR_CODE:
			cursor = dbHelper.getReadableDatabase().query("upload",
					proj, selection, selectionArgs, null, null, sortOrder);
			break;
		case ProviderUris.UPLOAD_ID_CODE:
			// parseId supplies the row id, e.g. .../upload/15 binds "15" to the _id placeholder.
			selection = SelectionUtils.combineSelection(selection,
					"_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs, new String[] { Long
					.toString(ContentUris.parseId(uri)) });
			cursor = dbHelper.getReadableDatabase().query("upload",
					proj, selection, selectionArgs, null, null, sortOrder);
			break;

		}

		return cursor;

	}

	/**
	 * Throws for any URI this handler does not handle.
	 */
	@Override
	public String getType(Uri uri) {
		String type;
		switch (uris.getMatchCode(uri)) {
		case ProviderUris.UPLOAD_DIR_CODE:
			type = "vnd.android.cursor.dir/vnd.com.idea.android.upload";
			break;
		case ProviderUris.UPLOAD_ID_CODE:
			type = "vnd.android.cursor.item/vnd.com.idea.android.upload";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Insert targets upload regardless of which URI arrived; -1 from SQLite signals failure
		// and produces null.
		long rowId = dbHelper.getWritableDatabase().insert("upload",
				"", initialValues);
		if (rowId > 0) {
			Uri uriR = ContentUris.withAppendedId(uri, rowId);
			return uriR;
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int matchCode = uris.getMatchCode(uri);
		int count = 0;
		switch (matchCode) {
		case ProviderUris.UPLOAD_ID_CODE:
			selection = SelectionUtils.combineSelection(selection,
					"_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// falls through: the id clause is added, then the rows are deleted
		case ProviderUris.UPLOAD_DIR_CODE:
			count = dbHelper.getWritableDatabase().delete("upload", selection,
					selectionArgs);
			// Counts of zero or less are returned as 0.
			if (count <= 0)
				count = 0;
			break;
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int matchCode = uris.getMatchCode(uri);
		int count = 0;
		// Only the two upload codes modify rows; anything else returns 0.
		switch (matchCode) {
		case ProviderUris.UPLOAD_ID_CODE:
			selection = SelectionUtils.combineSelection(selection,
					"_id=?");
			selectionArgs = SelectionUtils.concatArgs(selectionArgs,
					new String[] { Long.toString(ContentUris.parseId(uri)) });
			// falls through: the id clause is added, then the rows are updated
		case ProviderUris.UPLOAD_DIR_CODE:
			count = dbHelper.getWritableDatabase().update("upload",
					values, selection, selectionArgs);
			if (count <= 0)
				count = 0;

			break;
		}
		return count;
	}
}
