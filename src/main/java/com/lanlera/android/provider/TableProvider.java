package com.lanlera.android.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * One table's share of a content provider; the methods mirror the provider callbacks under other
 * names.
 */
public interface TableProvider {
	public Cursor query2(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);

	public String getType(Uri uri);

	public Uri insert2(Uri uri, ContentValues values);

	public int delete2(Uri uri, String selection, String[] selectionArgs);

	public int update2(Uri uri, ContentValues values, String selection,
			String[] selectionArgs);
}
