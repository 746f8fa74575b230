/*
 * Holds the server's reply to one upload: its id and the URL of the stored file.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Server's response to the upload unit.
 *
 */
@SuppressWarnings("unused")
public class UploadResponse {

    /**
     * uploadId has no getter and shows only in toString.
     */
    @SerializedName("id")
    private int uploadId;

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "id=" + uploadId +
                "\nurl=" + url;
    }
}
