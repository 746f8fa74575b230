/*
 * Tracks a favorited post by blog id, with a click count and a state code, and maps these to
 * database columns.
 */
package com.lanlera.android.model;

import android.content.ContentValues;

public class Favorites extends Bulk {

    private int blogId;

    private int clickCount;

    private int state;

    public int getBlogId() {
        return blogId;
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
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
     * Produces the columns blog_id, click_count and state; these fields carry no SerializedName,
     * so this method is where their column names are set.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("blog_id", this.blogId);
        values.put("click_count", this.clickCount);
        values.put("state", this.state);

        return values;
    }

}
