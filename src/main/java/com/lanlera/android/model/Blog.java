/*
 * Models one post as Gson reads it from the server and turns it into ContentValues for a local
 * database row. The type parameter T is the type of the photo field, either a single Photo or a
 * List of Photo. toContentValues picks its branch by checking that type at run time. A few names
 * differ between the JSON keys and the columns, such as intro becoming introduce and photo
 * becoming photos.
 */
package com.lanlera.android.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Blog<T> extends Bulk {
    @SerializedName("bid")
    private int blogId;

    @SerializedName("uid")
    private int userId;

    @SerializedName("uname")
    private String userName;

    @SerializedName("uphoto")
    private String userPhoto;

    @SerializedName("intro")
    private String intro;

    @SerializedName("likes")
    private int likes;

    @SerializedName("comments")
    private int comments;

    /**
     * Stored as a float, so coordinates keep about seven significant digits.
     */
    @SerializedName("long")
    private float longitude;

    @SerializedName("lat")
    private float latitude;

    @SerializedName("time")
    private long time;

    @SerializedName("url")
    private String url;

    /** 单张 Photo 或 List<Photo> */
    @SerializedName("photo")
    private T photo;

    @SerializedName("ilike")
    private boolean liked;

    @SerializedName("address")
    private String address;

    public int getBlogId() {
        return blogId;
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public T getPhoto() {
        return photo;
    }

    public void setPhoto(T photo) {
        this.photo = photo;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Copies every field into a column; the photos column holds one URL or several joined by
     * semicolons.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("bid", this.blogId);
        values.put("uid", this.userId);
        values.put("uer_name", this.userName);
        values.put("user_photo", this.userPhoto);
        values.put("introduce", this.intro);
        values.put("likes", this.likes);
        values.put("comments", this.comments);
        values.put("long", this.longitude);
        values.put("lat", this.latitude);
        values.put("time", this.time);
        values.put("url", this.url);
        // ContentValues holds liked as an int: 1 when liked, 0 otherwise.
        values.put("ilike", liked ? 1 : 0);
        values.put("address", this.address);

        String joined = "";
        String photos;
        // A List photo is treated as List<Photo> through an unchecked cast, so an element that is
        // not a Photo fails with ClassCastException in the loop.
        if (this.photo instanceof List) {
            List<Photo> list = (List<Photo>) this.photo;
            for (int i = 0; i < list.size(); i++) {
                // Each URL is followed by ";", so URLs a and b give "a;b;", and an empty list
                // gives an empty string.
                joined += list.get(i).getUrl() + ";";
            }
            photos = joined.substring(0, joined.length());
        }else {
            // Any value that is not a List, null included, lands here, so photo must be set to a
            // Photo or a list before this is called.
            photos = ((Photo) this.photo).getUrl();
        }
        values.put("photos", photos);

        return values;
    }
}
