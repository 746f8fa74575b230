/*
 * Tracks uploads in the upload table through ProviderUris.UPLOAD_URI using the app's
 * ContentResolver. Rows carry progress and state columns that the update methods change one at a
 * time by _id, and the read methods treat rows with progress below 100 as not yet finished.
 * getPendingUploads returns a live cursor for the caller, whereas getPendingUploadCount,
 * getUnfinishedUploadIds and getUpload open, read and close their own cursors. Missing results
 * come back as null or 0 rather than exceptions.
 */
package com.lanlera.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.Upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows reading and writing of upload to the Content Provider.
 */
public class UploadDao {
    /**
     * Application context set in the constructor; all resolver calls go through it.
     */
    private Context context;

    /**
     * Columns read by getUpload and exposed to callers of getPendingUploads.
     */
    private static final String[] UPLOAD_PROJECTION = {
            "_id",
            "introduce",
            "long",
            "time",
            "lat",
            "geohash",
            "size",
            "path",
            "progress",
            "blog_id",
            "blog_url",
            "state",
            "blog_type"
    };


    public UploadDao() {
        context = AppContextHolder.getContext();
    }

    /**
     * Queries the unfinished uploads of blog type 0, newest first.
     *
     * @return Cursor over the uploads, or <code>null</code> if the query failed.
     */
    public Cursor getPendingUploads() {
        // Progress 100 marks an upload done, so only rows still below it are returned. The caller
        // must close the cursor.
        return context.getContentResolver().query(
                ProviderUris.UPLOAD_URI, UPLOAD_PROJECTION, "progress < 100 and blog_type=0", null, "_id DESC");

    }


    /**
     * Unlike getPendingUploads, this filters on state=1 rather than blog_type, and returns null
     * instead of an empty list when nothing matches.
     */
    public List<Integer> getUnfinishedUploadIds() {
        Cursor c = context.getContentResolver().query(
                ProviderUris.UPLOAD_URI, UPLOAD_PROJECTION, "progress < 100 and state=1", null, null);
        List<Integer> datas = null;
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    datas = new ArrayList<Integer>();
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        datas.add(c.getInt(c.getColumnIndex("_id")));
                    }
                }
            } finally {
                c.close();
            }
        }

        return datas;
    }


    public Upload getUpload(int id) {
        Cursor c = context.getContentResolver().query(
                ProviderUris.UPLOAD_URI, UPLOAD_PROJECTION, "_id =?", new String[]{String.valueOf(id)}, null);
        // Stays null when no row has the id; otherwise only the first row is read.
        Upload upload = null;
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    upload = new Upload();
                    c.moveToFirst();
                    upload.setUploadId(c.getInt(c
                            .getColumnIndex("_id")));
                    upload.setIntro(c.getString(c
                            .getColumnIndex("introduce")));
                    // Coordinates are read as float, so values stored with more precision are
                    // narrowed here.
                    upload.setLongitude(c.getFloat(c
                            .getColumnIndex("long")));
                    upload.setLatitude(c.getFloat(c
                            .getColumnIndex("lat")));
                    upload.setTime(c.getLong(c
                            .getColumnIndex("time")));
                    upload.setGeohash(c.getString(c
                            .getColumnIndex("geohash")));
                    upload.setSize(c.getInt(c
                            .getColumnIndex("size")));
                    upload.setPath(c.getString(c
                            .getColumnIndex("path")));
                    upload.setProgress(c.getInt(c
                            .getColumnIndex("progress")));
                    upload.setBlogId(c.getInt(c
                            .getColumnIndex("blog_id")));
                    upload.setBlogUrl(c.getString(c
                            .getColumnIndex("blog_url")));
                    upload.setState(c.getInt(c
                            .getColumnIndex("state")));
                    upload.setBlogType(c.getInt(c
                            .getColumnIndex("blog_type")));

                }
            } finally {
                c.close();
            }
        }

        return upload;
    }

    public Uri insertUpload(Upload upload) {
        if (upload != null) {
            // The Upload builds its own ContentValues; the returned URI carries the new row id,
            // and a null upload gives null.
            return context.getContentResolver().insert(ProviderUris.UPLOAD_URI, upload.toContentValues());
        }
        return null;
    }

    public int getPendingUploadCount() {
        // Reuses the pending query so the count matches what getPendingUploads would list, and
        // closes the cursor itself.
        Cursor c = getPendingUploads();
        int count = 0;
        if (c != null) {
            try {
                count = c.getCount();
            } finally {
                c.close();
            }
        }

        return count;
    }

    public int updateProgress(int uploadId, int progress) {
        int count = 0;
        // An id of 0 is treated as no upload and skips the update, returning 0.
        if (uploadId != 0) {
            Uri uri = ProviderUris.UPLOAD_URI;
            ContentValues values = new ContentValues();
            values.put("progress", progress);
            String selection = "_id=?";
            count = context.getContentResolver().update(uri, values, selection, new String[]{String.valueOf(uploadId)});
        }
        return count;
    }


    public int updateState(int uploadId, int state) {
        int count = 0;
        // Same guard as updateProgress: an id of 0 writes nothing and returns 0.
        if (uploadId != 0) {
            ContentValues values = new ContentValues();
            values.put("state", state);
            String selection = "_id=?";
            count = context.getContentResolver().update(ProviderUris.UPLOAD_URI, values, selection, new String[]{String.valueOf(uploadId)});

        }
        return count;
    }


    /**
     * Has no zero-id guard; deleting an id with no row simply returns 0.
     */
    public int deleteUpload(int uploadId) {
        String where = "_id=?";
        return context.getContentResolver().delete(
                ProviderUris.UPLOAD_URI, where, new String[]{String.valueOf(uploadId)});

    }


}
