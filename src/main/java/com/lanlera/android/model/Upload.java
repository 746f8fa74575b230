/*
 * Models a queued photo share or avatar upload. It holds the text, size, location, geohash, local
 * file path, time and progress, the resulting blog id and URL, a state code and a blog type.
 * toContentValues turns it into a database row. isAvatar uses blogType to tell avatar uploads from
 * other uploads.
 */
package com.lanlera.android.model;

import android.content.ContentValues;

/**
 * 提交分享照片本地sqlite缓存结构
 */
public class Upload extends Bulk {
    /**
     * uploadId is never written by toContentValues, so an inserted row does not get an id column
     * from it.
     */
    private int uploadId;

    private String intro;

    /**
     * size, time, blogId and blogUrl have setters but no getters; they leave the object only
     * through toContentValues.
     */
    private int size;

    private float longitude;

    private float latitude;

    private String geohash;

    private String path;

    private long time;

    /**
     * progress is a plain int with no range check in this class.
     */
    private int progress;

    private int blogId;

    private String blogUrl;

    private int state;

    private int blogType;

    public int getUploadId() {
        return uploadId;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBlogType() {
        return blogType;
    }

    public void setBlogType(int blogType) {
        this.blogType = blogType;
    }

    /**
     * Field names map to columns, except intro, longitude and latitude, which become introduce,
     * long and lat.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("introduce", this.intro);
        values.put("size", this.size);
        values.put("long", this.longitude);
        values.put("lat", this.latitude);
        values.put("geohash", this.geohash);
        values.put("time", this.time);
        values.put("path", this.path);
        values.put("progress", this.progress);
        values.put("blog_id", this.blogId);
        values.put("blog_url", this.blogUrl);
        values.put("state", this.state);
        values.put("blog_type", this.blogType);

        return values;
    }

    /**
     * A blogType of 1 marks an avatar; any other value, 0 included, is treated as not an avatar.
     */
    public boolean isAvatar() {
        return getBlogType() == 1 ? true : false;
    }

    /**
     * Plain negation, so isAvatar and isNotAvatar always give opposite results.
     */
    public boolean isNotAvatar() {
        return !isAvatar();
    }
}
