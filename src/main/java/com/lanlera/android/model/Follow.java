/*
 * Tracks a followed user by id, with a click count and a state code, and maps these to database
 * columns for local caching.
 */
package com.lanlera.android.model;

import android.content.ContentValues;

public class Follow extends Bulk {

    private int followedUserId;

    private int clickCount;

    private int state;

    public int getFollowedUserId() {
        return followedUserId;
    }

    public void setFollowedUserId(int followedUserId) {
        this.followedUserId = followedUserId;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Produces the columns followed_user_id, click_count and state; these fields carry no
     * SerializedName, so this method is where their column names are set.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("followed_user_id", this.followedUserId);
        values.put("click_count", this.clickCount);
        values.put("state", this.state);

        return values;
    }
}
