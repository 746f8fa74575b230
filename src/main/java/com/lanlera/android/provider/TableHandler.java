package com.lanlera.android.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * One table's share of a content provider; the methods mirror the provider callbacks.
 */
public interface TableHandler {
	/**
	 * The implementations in this package return null for a URI they do not handle.
	 */
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);

	/**
	 * The implementations here throw IllegalArgumentException for an unknown URI rather than
	 * returning null.
	 */
	public String getType(Uri uri);

	public Uri insert(Uri uri, ContentValues values);

	public int delete(Uri uri, String selection, String[] selectionArgs);

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs);
}
