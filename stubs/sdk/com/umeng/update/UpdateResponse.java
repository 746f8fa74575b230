package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer to an update check, which can't be had here. Written
 * from its callers (util/UpdateListener only passes it on to showUpdateDialog): whether a newer
 * version exists and the newest version known.
 */
public class UpdateResponse {

    public final boolean hasUpdate;
    public final String version;

    public UpdateResponse(boolean hasUpdate, String version) {
        this.hasUpdate = hasUpdate;
        this.version = version;
    }
}
