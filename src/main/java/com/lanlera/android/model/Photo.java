/*
 * Represents one image of a post: its blog id, its position under the key ord, and its URL.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

public class Photo {

    @SerializedName("bid")
    private int blogId;

    @SerializedName("ord")
    private int order;

    @SerializedName("url")
    private String url;

    /**
     * blogId and order can be written but not read here; only url has a getter.
     */
    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
