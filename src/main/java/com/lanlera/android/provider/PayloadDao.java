/*
 * Reads and writes the payload table through ProviderUris.PAYLOAD_URI using the app's
 * ContentResolver. getPayloads hands back the raw cursor, while the insert and read-state methods
 * build ContentValues and return the resolver's result directly.
 */
package com.lanlera.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.PayloadInfo;

/**
 * Allows reading and writing of payload to the Content Provider.
 */
public class PayloadDao {
    /**
     * Application context captured in the constructor and used for every resolver call.
     */
    private Context context;

    /**
     * Columns exposed by getPayloads; callers reading the cursor can look up exactly these names.
     */
    private static final String[] PAYLOAD_PROJECTION = {
            "_id",
            "msg_type",
            "action",
            "data",
            "title",
            "content",
            "time",
            "is_read"
    };

    public PayloadDao() {
        context = AppContextHolder.getContext();
    }

    /**
     * Queries all payloads, newest first.
     *
     * @return Cursor over the payloads, or <code>null</code> if the query failed.
     */
    public Cursor getPayloads() {
        // The caller owns the returned cursor and must close it.
        return context.getContentResolver().query(
                ProviderUris.PAYLOAD_URI, PAYLOAD_PROJECTION, null, null, "_id DESC");

    }


    public Uri insertPayload(PayloadInfo payload) {
        // A null payload inserts nothing and returns null.
        if (payload != null) {
            ContentValues cv = new ContentValues();
            cv.put("msg_type", payload.getPayloadType());
            cv.put("title", payload.getTitle());
            cv.put("content", payload.getBody());
            cv.put("time", payload.getUrl());
            cv.put("is_read", payload.getPriority());
            cv.put("action", payload.getExtraData());
            cv.put("data", payload.getMessage());

            return context.getContentResolver().insert(ProviderUris.PAYLOAD_URI, cv);
        }
        return null;
    }

    /**
     * Writes the given isReadState value to is_read for the row with that _id, returning the
     * number of rows changed (0 if no such id).
     */
    public int markAsRead(int payloadId, int isReadState) {
        ContentValues cv = new ContentValues();
        cv.put("is_read", isReadState);
        return context.getContentResolver().update(
                ProviderUris.PAYLOAD_URI, cv, "_id=?", new String[]{String.valueOf(payloadId)});
    }


}
