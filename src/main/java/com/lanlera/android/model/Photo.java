package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

public class Photo {

    @SerializedName("bid")
    private int photoId;

    @SerializedName("ord")
    private int order;

    @SerializedName("url")
    private String url;

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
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
