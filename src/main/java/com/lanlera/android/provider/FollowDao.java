/*
 * Reads and writes follow rows through the app's ContentResolver against ProviderUris.FOLLOW_URI,
 * converting between cursor rows and Follow objects. Each method makes one resolver call with its
 * own selection keyed on followed_user_id. Read methods open and close their own cursors, so
 * callers get plain objects, null, or counts of affected rows.
 */
package com.lanlera.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.Follow;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows reading and writing of follow to the Content Provider.
 */
public class FollowDao {
    /**
     * Application context taken once in the constructor; every query goes through its
     * ContentResolver.
     */
    private Context context;

    /**
     * Columns requested by both read methods; the names must match the getColumnIndex lookups,
     * since a column absent from the projection yields index -1.
     */
    private static final String[] FOLLOW_PROJECTION = {
            "_id",
            "followed_user_id",
            "click_count",
            "state"
    };

    public FollowDao() {
        context = AppContextHolder.getContext();
    }

    public List<Follow> getFollows() {
        Cursor c = context.getContentResolver().query(
                ProviderUris.FOLLOW_URI, FOLLOW_PROJECTION, null, null, null);
        // Stays null when the cursor is null or holds no rows, so callers must handle null rather
        // than an empty list.
        List<Follow> datas = null;
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    datas = new ArrayList<Follow>();
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        Follow follow = new Follow();
                        follow.setFollowedUserId(c.getInt(c.getColumnIndex("followed_user_id")));
                        follow.setClickCount(c.getInt(c.getColumnIndex("click_count")));
                        follow.setState(c.getInt(c.getColumnIndex("state")));
                        datas.add(follow);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a column throws.
                c.close();
            }
        }

        return datas;
    }


    /**
     * Returns only the first matching row, or null when none matches; _id is projected but not
     * copied into the Follow.
     */
    public Follow getFollowByUserId(int userId) {
        Cursor c = context.getContentResolver().query(
                ProviderUris.FOLLOW_URI, FOLLOW_PROJECTION, "followed_user_id=?", new String[]{String.valueOf(userId)}, null);
        Follow follow = null;
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    follow = new Follow();
                    follow.setFollowedUserId(c.getInt(c.getColumnIndex("followed_user_id")));
                    follow.setClickCount(c.getInt(c.getColumnIndex("click_count")));
                    follow.setState(c.getInt(c.getColumnIndex("state")));
                }
            } finally {
                c.close();
            }
        }

        return follow;
    }

    public Uri insertFollow(Follow follow) {
        if (follow != null) {
            return context.getContentResolver().insert(ProviderUris.FOLLOW_URI, follow.toContentValues());
        }
        return null;
    }

    /**
     * Only click_count is written; state and the other fields of follow are left as stored. Rows
     * are matched on followed_user_id, so every row for that user is updated, and 0 is returned
     * for a null follow.
     */
    public int updateFollow(Follow follow) {
        int num = 0;
        if (follow != null) {
            String where = "followed_user_id=" + follow.getFollowedUserId();
            ContentValues cv = new ContentValues();
            cv.put("click_count", follow.getClickCount());
            num = context.getContentResolver().update(ProviderUris.FOLLOW_URI, cv, where, null);
        }
        return num;
    }


    /**
     * Returns the number of rows removed, 0 when no row has that followed_user_id.
     */
    public int deleteFollow(int userId) {
        int num = context.getContentResolver().delete(
                ProviderUris.FOLLOW_URI, "followed_user_id=?", new String[]{String.valueOf(userId)});
        return num;
    }

}
