/*
 * Helpers that let handlers narrow a caller's where clause while keeping its ? arguments aligned
 * with the placeholders.
 */
package com.lanlera.android.provider;

import android.text.TextUtils;

/**
 * Selection工具类<br>
 * 
 */
public class SelectionUtils {
	/**
	 * Both parts are bracketed so that an OR in either one can't escape: a=? OR b=? with _id=?
	 * gives (a=? OR b=?) AND (_id=?). If both parts are empty, newSelection is returned.
	 */
	public static String combineSelection(String originalSelection, String newSelection) {
		String selection = null;
		if (TextUtils.isEmpty(originalSelection)) {
			selection = newSelection;
		} else if (TextUtils.isEmpty(newSelection)) {
			selection = originalSelection;
		} else {
			selection = "(" + originalSelection + ")" + " AND" + " (" + newSelection + ")";
		}

		return selection;
	}

	/**
	 * Original arguments come first to match placeholder order. With no originals,
	 * newSelectionArgs itself is returned, not a copy.
	 */
	public static String[] concatArgs(String[] originalSelectionArgs, String[] newSelectionArgs) {
		String[] args = newSelectionArgs;
		if (originalSelectionArgs != null && originalSelectionArgs.length != 0) {
			args = new String[originalSelectionArgs.length + newSelectionArgs.length];
			System.arraycopy(originalSelectionArgs, 0, args, 0, originalSelectionArgs.length);
			System.arraycopy(newSelectionArgs, 0, args, originalSelectionArgs.length,
					newSelectionArgs.length);
		}

		return args;
	}
}
