/*
 * Serves the latest table for a content provider: each callback asks the shared ProviderUris
 * matcher which form the URI has and runs the matching SQLite call. Collection URIs pass the
 * caller's selection through unchanged, while item URIs like .../latest/42 add a bid clause whose
 * argument is the URI's last segment. Delete and update share that logic by falling through from
 * the item case into the collection case. Unmatched URIs give a null cursor, a count of 0, or an
 * exception from getType.
 */
package com.lanlera.android.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class LatestHandler implements TableHandler {

    /**
     * Shared database and URI matcher singletons; every handler instance uses the same ones.
     */
    private DatabaseHelper dbHelper = DatabaseHelper.getInstance();
    private ProviderUris uris = ProviderUris.getInstance();

    @Override
    public Cursor query(Uri uri, String[] proj, String selection,
                         String[] selectionArgs, String sortOrder) {

        int matchCode = uris.getMatchCode(uri);

        Cursor cursor = null;
        // Only the two latest codes are handled; any other URI leaves cursor null.
        switch (matchCode) {
            case ProviderUris.LATEST_DIR_CODE:
                cursor = dbHelper.getReadableDatabase().query("latest",
                        proj, selection, selectionArgs, null, null, sortOrder);
                break;
            case ProviderUris.LATEST_ID_CODE:
                // Item rows are keyed by bid, not _id; parseId reads the trailing number, e.g.
                // .../latest/42 supplies the argument "42" for the bid placeholder.
                selection = SelectionUtils.combineSelection(selection, "bid=?");
                selectionArgs = SelectionUtils.concatArgs(selectionArgs,
                        new String[]{Long.toString(ContentUris.parseId(uri))});
                cursor = dbHelper.getReadableDatabase().query("latest",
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
            case ProviderUris.LATEST_DIR_CODE:
                type = "vnd.android.cursor.dir/vnd.com.idea.android.latest";
                break;
            case ProviderUris.LATEST_ID_CODE:
                type = "vnd.android.cursor.item/vnd.com.idea.android.latest";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // The table is chosen here without matching the URI, so any URI routed to this handler
        // inserts into latest. SQLiteDatabase.insert returns -1 on failure, which ends in a null
        // result.
        long rowId = dbHelper.getWritableDatabase().insert("latest",
                "", initialValues);
        if (rowId > 0) {
            // Appends the new row's id to the given URI, e.g. .../latest plus row 7 yields
            // .../latest/7.
            Uri uriR = ContentUris.withAppendedId(uri, rowId);
            return uriR;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int matchCode = uris.getMatchCode(uri);
        int count = 0;
        // For URIs matching neither code nothing is deleted and 0 is returned.
        switch (matchCode) {
            case ProviderUris.LATEST_ID_CODE:
                selection = SelectionUtils.combineSelection(selection,
                        "bid=?");
                selectionArgs = SelectionUtils.concatArgs(selectionArgs,
                        new String[]{Long.toString(ContentUris.parseId(uri))});
                // falls through: the id clause is added, then the rows are deleted
            case ProviderUris.LATEST_DIR_CODE:
                count = dbHelper.getWritableDatabase().delete("latest",
                        selection, selectionArgs);
                // Any non-positive count from SQLite is reported as 0.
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
        // As in delete, an item URI narrows the update to one bid, and other URIs change nothing.
        switch (matchCode) {
            case ProviderUris.LATEST_ID_CODE:
                selection = SelectionUtils.combineSelection(selection,
                        "bid=?");
                selectionArgs = SelectionUtils.concatArgs(selectionArgs,
                        new String[]{Long.toString(ContentUris.parseId(uri))});
                // falls through: the id clause is added, then the rows are updated
            case ProviderUris.LATEST_DIR_CODE:
                count = dbHelper.getWritableDatabase().update("latest",
                        values, selection, selectionArgs);
                if (count <= 0)
                    count = 0;

                break;
        }
        return count;
    }
}
