/*
 * Builds request URLs for the server's query-string API. Each getter copies a cached base URI,
 * appends a "c" parameter that picks the controller and an "a" parameter that picks the action,
 * then adds any time, page, id or location parameters and returns the string. One shared instance
 * is created lazily by getInstance with a default ServerConfig. Feed endpoints come in Max/Min
 * pairs that differ only in sending maxTime or minTime. Several add the viewer's uid from
 * SessionManager when logged in, and the annex feed adds coordinates from LocationHelper.
 */
package com.lanlera.android.request;

import android.net.Uri;

import com.baidu.location.BDLocation;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.husky.LocationHelper;
import com.lanlera.android.task.SessionManager;

public class ApiUrlBuilder {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null instance also sees its constructed fields.
     */
    private volatile static ApiUrlBuilder instance;

    /**
     * Supplies the base URL; baseBuilder reads it only until baseUri is set.
     */
    private ServerConfig config;
    private DeviceIdManager deviceManager;
    /**
     * Parsed base URI cached on first use. It is not guarded by a lock, so racing threads may each
     * parse it, producing equal values while the base URL stays the same.
     */
    private Uri baseUri;

    private ApiUrlBuilder(ServerConfig config) {
        this.config = config;
        deviceManager = new DeviceIdManager();
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from creating two instances.
     */
    public static ApiUrlBuilder getInstance() {
        if (instance == null) {
            synchronized (ApiUrlBuilder.class) {
                if (instance == null) {
                    instance = new ApiUrlBuilder(new ServerConfig());
                }
            }
        }
        return instance;
    }

    /**
     * Parses the base URL only once per instance, so later changes to what ServerConfig returns
     * are not seen by this builder.
     */
    private Uri.Builder baseBuilder() {
        if (baseUri == null) {
            baseUri = Uri.parse(config.getBaseUrl()).buildUpon().build();

        }
        return baseUri.buildUpon();
    }

    /**
     * Takes no arguments, so the URL is the same on every call for a given base; getQloginUrl
     * differs only in its action.
     */
    public String getSloginUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "slogin");
        return builder.toString();
    }

    public String getQloginUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "qlogin");
        return builder.toString();
    }
    
    /**
     * Uses the upload controller; getHeadUploadUrl uses the same controller with action head.
     */
    public String getUploadUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "upload");
        builder.appendQueryParameter("a", "upload");
        return builder.toString();
        
    }

    /**
     * The code controller serves getRegister, getBinding, getModify and changeNum, so the action
     * value alone picks which one is requested.
     */
    public String getRegisterCodeUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "code");
        builder.appendQueryParameter("a", "getRegister");
        return builder.toString();
    }

    public String getBindingCodeUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "code");
        builder.appendQueryParameter("a", "getBinding");
        return builder.toString();
    }

    /**
     * changeBinding is an action of the user controller, while changeNum belongs to the code
     * controller; each getter's controller must match its action.
     */
    public String getChangeBindingUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "changeBinding");
        return builder.toString();
    }

    public String getBindingUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "binding");
        return builder.toString();
    }

    public String getModifyCodeUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "code");
        builder.appendQueryParameter("a", "getModify");
        return builder.toString();
    }

    public String getRegisterUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "register");
        return builder.toString();
    }

    public String getChangePwdUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "changePwd");
        return builder.toString();
    }

    public String getChangeNumUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "code");
        builder.appendQueryParameter("a", "changeNum");
        return builder.toString();
    }

    public String getLoginUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "login");
        return builder.toString();
    }

    /**
     * Adds uid only when a session is logged in, so anonymous requests omit it. For example,
     * maxTime 1500 and user 42 give "...c=blog&a=all&maxTime=1500&uid=42".
     */
    public String getAllBlogsMaxUrl(long maxTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "all");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        // isLoggedIn is checked first so getLogin is called only when a login exists.
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        return builder.toString();
    }

    /**
     * Same as getAllBlogsMaxUrl except the time is sent under minTime.
     */
    public String getAllBlogsMinUrl(long minTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "all");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        return builder.toString();
    }

    /**
     * The argument suid is sent under the key ouid, whereas getOneBlogs* and getOther* send the
     * same kind of value under suid.
     */
    public String getOtherUserUrl(int suid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "other");
        builder.appendQueryParameter("ouid", String.valueOf(suid));
        return builder.toString();
    }

    /**
     * getFollowUrl and getCancelFollowUrl differ only in the action; both send the target id as
     * fuid.
     */
    public String getFollowUrl(int fuid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "follow");
        builder.appendQueryParameter("a", "follow");
        builder.appendQueryParameter("fuid", String.valueOf(fuid));
        return builder.toString();
    }

    public String getCancelFollowUrl(int fuid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "follow");
        builder.appendQueryParameter("a", "cancel");
        builder.appendQueryParameter("fuid", String.valueOf(fuid));
        return builder.toString();
    }

    /**
     * Sends no uid, unlike the all, ones, annex and selectd feeds, so the URL carries only the
     * time bound.
     */
    public String getMineBlogsMaxUrl(long maxTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "mine");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        return builder.toString();
    }

    public String getMineBlogsMinUrl(long minTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "mine");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        return builder.toString();
    }

    /**
     * Sends maxTime, then suid, then uid when logged in; all three may appear together, for
     * example "...a=ones&maxTime=900&suid=5&uid=42".
     */
    public String getOneBlogsMaxUrl(long maxTime, int suid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "ones");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        builder.appendQueryParameter("suid", String.valueOf(suid));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        return builder.toString();
    }

    /**
     * Min twin of getOneBlogsMaxUrl, with the same suid and uid handling.
     */
    public String getOneBlogsMinUrl(long minTime, int suid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "ones");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        builder.appendQueryParameter("suid", String.valueOf(suid));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        return builder.toString();
    }

    /**
     * Like the mine feeds, sends only the time bound with no user id.
     */
    public String getILikeMaxUrl(long maxTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "iLike");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        return builder.toString();
    }

    public String getILikeMinUrl(long minTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "iLike");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        return builder.toString();
    }

    /**
     * Takes only a time bound; no user id is added.
     */
    public String getOneLikeMaxUrl(long maxTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "oneLike");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        return builder.toString();
    }

    public String getOneLikeMinUrl(long minTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "oneLike");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        return builder.toString();
    }

    /**
     * Along with the logged-in uid, appends the coordinates only when LocationHelper has a
     * location. Values are written with String.valueOf, for example latitude 31.2 and longitude
     * 121.5 give "&lat=31.2&long=121.5".
     */
    public String getAnnexMaxUrl(long maxTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "annex");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        // The location is read at build time, so the URL carries whatever fix exists when the
        // getter runs; without one, lat and long are left out.
        BDLocation location = LocationHelper.getInstance().getLocation();
        if (location != null) {
            builder.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
            builder.appendQueryParameter("long", String.valueOf(location.getLongitude()));
        }
        return builder.toString();
    }

    /**
     * Min twin of getAnnexMaxUrl, with identical uid and location handling.
     */
    public String getAnnexMinUrl(long minTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "annex");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        BDLocation location = LocationHelper.getInstance().getLocation();
        if (location != null) {
            builder.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
            builder.appendQueryParameter("long", String.valueOf(location.getLongitude()));
        }
        return builder.toString();
    }

    /**
     * The action value is the literal "selectd"; both selected getters must send the same string.
     */
    public String getSelectedMaxUrl(long maxTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "selectd");
        builder.appendQueryParameter("maxTime", String.valueOf(maxTime));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        return builder.toString();
    }

    public String getSelectedMinUrl(long minTime) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "selectd");
        builder.appendQueryParameter("minTime", String.valueOf(minTime));
        if (SessionManager.getInstance().isLoggedIn()) {
            builder.appendQueryParameter("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
        }
        return builder.toString();
    }

    /**
     * Paged by page number rather than by a time bound.
     */
    public String getFansUrl(int page) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "follow");
        builder.appendQueryParameter("a", "fans");
        builder.appendQueryParameter("page", String.valueOf(page));
        return builder.toString();
    }

    /**
     * Sends suid before page, while getOtherFollowListUrl sends page before suid; only the order
     * in the query differs.
     */
    public String getOtherFansUrl(int suid, int page) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "follow");
        builder.appendQueryParameter("a", "otherFans");
        builder.appendQueryParameter("suid", String.valueOf(suid));
        builder.appendQueryParameter("page", String.valueOf(page));
        return builder.toString();
    }

    /**
     * Follow list for the caller, with only a page number and no user id.
     */
    public String getFollowListUrl(int page) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "follow");
        builder.appendQueryParameter("a", "list");
        builder.appendQueryParameter("page", String.valueOf(page));
        return builder.toString();
    }

    public String getOtherFollowListUrl(int suid, int page) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "follow");
        builder.appendQueryParameter("a", "otherList");
        builder.appendQueryParameter("page", String.valueOf(page));
        builder.appendQueryParameter("suid", String.valueOf(suid));
        return builder.toString();
    }

    /**
     * Comments are paged by comment id, sent as max_cid, with an underscore, unlike the camel-case
     * time keys of the feeds.
     */
    public String getCommentMaxUrl(int blogId, int maxCid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "comment");
        builder.appendQueryParameter("a", "list");
        builder.appendQueryParameter("bid", String.valueOf(blogId));
        builder.appendQueryParameter("max_cid", String.valueOf(maxCid));
        return builder.toString();
    }

    /**
     * Min twin of getCommentMaxUrl, sending min_cid.
     */
    public String getCommentMinUrl(int blogId, int minCid) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "comment");
        builder.appendQueryParameter("a", "list");
        builder.appendQueryParameter("bid", String.valueOf(blogId));
        builder.appendQueryParameter("min_cid", String.valueOf(minCid));
        return builder.toString();
    }

    /**
     * Identifies the post only by bid; no comment text is part of the URL.
     */
    public String getCommentSetUrl(int blogId) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "comment");
        builder.appendQueryParameter("a", "set");
        builder.appendQueryParameter("bid", String.valueOf(blogId));
        return builder.toString();
    }

    /**
     * getLikeUrl and getCancelLikeUrl differ only in the action; both send the post id as bid.
     */
    public String getLikeUrl(int blogId) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "like");
        builder.appendQueryParameter("a", "like");
        builder.appendQueryParameter("bid", String.valueOf(blogId));
        return builder.toString();
    }

    public String getCancelLikeUrl(int blogId) {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "like");
        builder.appendQueryParameter("a", "cancel");
        builder.appendQueryParameter("bid", String.valueOf(blogId));
        return builder.toString();
    }
    
    /**
     * Carries no user or token parameter; the URL is constant for a given base.
     */
    public String getUserInfoUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "info");
        return builder.toString();
    }
    
    /**
     * The URL holds no token.
     */
    public String getRefreshTokenUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "user");
        builder.appendQueryParameter("a", "refreshToken");
        return builder.toString();
    }
    
    /**
     * Same upload controller as getUploadUrl, with action head.
     */
    public String getHeadUploadUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "upload");
        builder.appendQueryParameter("a", "head");
        return builder.toString();
    }
    
    public String getBlogNumsUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "blog");
        builder.appendQueryParameter("a", "getNums");
        return builder.toString();
    }
    
    /**
     * Uses the tj controller with action statistics and no further parameters.
     */
    public String getStatisticsUrl() {
        Uri.Builder builder = baseBuilder();
        builder.appendQueryParameter("c", "tj");
        builder.appendQueryParameter("a", "statistics");
        return builder.toString();
    }
}
