/*
 * Exposes the local SQLite tables as a content provider by handing each call to the TableHandler
 * that UriHandlerFactory picks for the URI. On top of that, the provider adds change notification.
 * Cursors are registered on the request URI, and successful inserts, deletes and updates notify
 * observers of that same URI. Unmatched URIs give null or 0 without touching the database.
 */
package com.lanlera.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 本地数据库provider<br>
 * 
 */
public class Provider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Does no database work; the helper opens the database on the first handler call.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		TableHandler handler = getHandler(uri);
		if (handler == null) {
			return null;
		}
		Cursor c = handler.query(uri, projection, selection, selectionArgs,
				sortOrder);
		if (c != null) {
			// Registers the cursor on the request URI, so a later notifyChange on it from the
			// methods below tells the cursor's observers to reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		TableHandler handler = getHandler(uri);
		if (handler == null) {
			return null;
		}
		return handler.getType(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		TableHandler handler = getHandler(uri);
		if (handler != null) {
			result = handler.insert(uri, values);
			if (result != null) {
				// Notifies with the request URI, not the new row's URI that is returned to the
				// caller.
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}

		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		TableHandler handler = getHandler(uri);
		if (handler != null) {
			result = handler.delete(uri, selection, selectionArgs);
			// A count of zero sends no notification; handlers return 0 for unmatched routes so
			// this check holds.
			if (result > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		TableHandler handler = getHandler(uri);
		if (handler != null) {
			result = handler.update(uri, values, selection, selectionArgs);
			if (result > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}

		return result;
	}

	private TableHandler getHandler(Uri uri) {
		return UriHandlerFactory.getHandler(uri);
	}
}
