/*
 * Uploads one stored photo folder or avatar when run, and keeps its percent in UploadDao and in a
 * notification. run starts from the saved progress and splits the remaining range: 5 percent for
 * building the request, 90 for the transfer through UploadProgressListener, and a small final step
 * through UploadResponseHandler. HttpPoster then sends a multipart POST. The reply is parsed as an
 * UploadResponse, or as an AvatarResponse for avatars. Code 0 sets 100 and removes the local files
 * and the store row; other outcomes post TokenInvalidRunnable or UploadErrorRunnable to the main
 * thread, and these call notifyError.
 */
package com.lanlera.android.task;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;
import com.lanlera.android.husky.ShareHelper;
import com.lanlera.android.model.AvatarResponse;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.Upload;
import com.lanlera.android.model.UploadResponse;
import com.lanlera.android.wakelock.NotificationHelper;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.util.FileUtil;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.util.TimeUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

class UploadTask implements Runnable {

    /**
     * UploadResponseHandler also uses this instance to parse a plain Result when the typed parse
     * fails.
     */
    Gson gson;
    private Login login;
    Upload upload;
    /**
     * The current percent, written here, by UploadProgressListener and by UploadResponseHandler.
     * notifyError shows its last value.
     */
    int progress;
    /**
     * Starts as the saved progress, then startUpload moves it to the end of the preparation step,
     * where the transfer range begins.
     */
    int baseProgress;
    /**
     * The fraction of 100 still left. Example: saved progress 20 gives 0.8, preparation adds
     * (int)(0.8 × 5) = 4 to reach 24, a full transfer adds (int)(0.8 × 90) = 72 to reach 96, and
     * the reply adds (int)1.6 = 1, capped at 97.
     */
    float progressStep;
    private UploadDao store;
    private Runnable tokenInvalidRunnable = new TokenInvalidRunnable(this);
    private Runnable uploadErrorRunnable = new UploadErrorRunnable(this);
    /**
     * UploadProgressListener divides by this value, so it has to be set before any bytes are
     * written.
     */
    long contentLength = 0;
    private HttpPoster.ResponseCallback responseHandler = new UploadResponseHandler(this);

    public UploadTask(Upload upload) {
        this.upload = upload;
        gson = new Gson();
        login = SessionManager.getInstance().getLogin();
        store = new UploadDao();
    }

    @Override
    public void run() {
        // Without a login nothing is built or sent; only the token-invalid toast and the error
        // state follow.
        if (login == null) {
            MainThread.getHandler().post(tokenInvalidRunnable);
            return;
        }

        baseProgress = upload.getProgress();
        progressStep = (100 - baseProgress) / (float) 100;
        startUpload();
    }

    private void startUpload() {
        String url = upload.isAvatar() ? ApiUrlBuilder.getInstance().getHeadUploadUrl() :
                ApiUrlBuilder.getInstance().getUploadUrl();
        HttpPoster poster = new HttpPoster();
        ProgressRequestBody requestBody = buildRequest();

        // State 0 is stored while the upload is in flight, and notifyError writes 1 after a
        // failure.
        if (upload.getState() != 0) {
            store.updateState(upload.getUploadId(), 0);
        }
        // the first 5 percent of the remaining range covers preparing the request
        progress = baseProgress + (int) (progressStep * 5);
        baseProgress = progress;
        updateNotification(upload.getUploadId(), progress);
        // Read again right before posting so the listener divides by the size of the finished
        // body.
        contentLength = requestBody.getContentLength();
        // This blocks on the calling thread. The reply handling runs here too, and only the toasts
        // are posted to the main thread.
        poster.post(url, requestBody, responseHandler);
    }

    /**
     * Each update writes the percent to the store and refreshes the progress notification that
     * carries the upload id.
     */
    final void updateNotification(int uploadId, int progress) {
        store.updateProgress(uploadId, progress);
        Resources res = AppContextHolder.getContext().getResources();
        NotificationHelper.getInstance().showProgressNotification(uploadId,
                res.getString(R.string.notification_tip_txt), progress);
    }

    /**
     * The error notification keeps the last progress value, and the row is marked state 1.
     */
    final void notifyError() {
        if (upload != null) {
            Resources res = AppContextHolder.getContext().getResources();
            NotificationHelper.getInstance().showProgressNotification(upload.getUploadId(),
                    res.getString(R.string.notification_error_txt), progress);
        }

        if (store != null && upload != null) {
            store.updateState(upload.getUploadId(), 1);
        }
    }

    /**
     * Code 20006 means an invalid token. A null result (a network or parse failure) or any other
     * code is treated as a general upload error.
     */
    void handleResult(Result result) {
        if (result != null && result.getCode() == 20006) {
            MainThread.getHandler().post(tokenInvalidRunnable);
        } else {
            MainThread.getHandler().post(uploadErrorRunnable);
        }
    }

    /**
     * Gson exceptions are not caught here. They propagate to UploadResponseHandler, which retries
     * the parse as a plain Result.
     */
    void handleResponse(String resultStr) {
        Type type = new UploadResponseType(this).getType();
        Result<UploadResponse> result = gson.fromJson(resultStr, type);
        if (result.getCode() == 0) {
            progress = 100;
            updateNotification(upload.getUploadId(), progress);
            String uploadUrl = result.getResult().getUrl();
            // The local files are deleted before the store row. The share happens only when the
            // server returned a non-empty URL.
            FileUtil.deleteFile(new File(upload.getPath()));
            if (!TextUtils.isEmpty(uploadUrl)) {
                ShareHelper.shareToSina(uploadUrl);
            }
            store.deleteUpload(upload.getUploadId());
            notifySuccess(upload.getUploadId());
        } else {
            handleResult(result);
        }
    }

    /**
     * Like handleResponse, but nothing is shared. The returned URL list updates the session
     * avatar, and through it observers and the cached blogs.
     */
    final void handleAvatarResponse(String resultStr) {
        Type type = new AvatarResponseType(this).getType();
        Result<AvatarResponse<List<String>>> result = gson.fromJson(resultStr, type);
        if (result.getCode() == 0) {
            progress = 100;
            updateNotification(upload.getUploadId(), progress);
            FileUtil.deleteFile(new File(upload.getPath()));
            store.deleteUpload(upload.getUploadId());
            AvatarResponse<List<String>> avatarResponse = result.getResult();
            SessionManager.getInstance().updateAvatar(avatarResponse.getUrl());
            notifySuccess(upload.getUploadId());
        } else {
            handleResult(result);
        }
    }

    /**
     * The progress notification is cancelled first, then replaced by a success notification under
     * the same id.
     */
    private void notifySuccess(int uploadId) {
        Resources res = AppContextHolder.getContext().getResources();
        NotificationHelper.getInstance().cancelNotification(uploadId);
        NotificationHelper.getInstance().showNotification(uploadId,
                res.getString(R.string.notification_success_txt));
    }

    /**
     * Fields t, uid, date and sign are always sent, and date and sign use the same timestamp.
     * Photo uploads add lat, long, intro and, when a geohash is present, address. address and
     * intro are URL-encoded before being wrapped as UTF-8 strings.
     */
    private ProgressRequestBody buildRequest() {
        ProgressRequestBody requestBody = new ProgressRequestBody(
                HttpMultipartMode.BROWSER_COMPATIBLE, new UploadProgressListener(this));
        try {
            long timestamp = TimeUtil.currentTimeSeconds();
            requestBody.addPart("t", new StringBody(login.getToken(),
                    MIME.UTF8_CHARSET));
            requestBody.addPart("uid", new StringBody(String.valueOf(login.getUserId()),
                    MIME.UTF8_CHARSET));
            requestBody.addPart("date", new StringBody(String.valueOf(timestamp),
                    MIME.UTF8_CHARSET));
            requestBody.addPart("sign", new StringBody(SignUtil.signWithToken(login.getUserId(),
                    login.getToken(), timestamp), MIME.UTF8_CHARSET));

            if (upload.isNotAvatar()) {
                requestBody.addPart("lat", new StringBody(String.valueOf(upload.getLatitude()),
                        MIME.UTF8_CHARSET));
                requestBody.addPart("long", new StringBody(String.valueOf(upload.getLongitude()),
                        MIME.UTF8_CHARSET));
                if (!TextUtils.isEmpty(upload.getGeohash())) {
                    requestBody.addPart("address", new StringBody(URLEncoder.encode(
                            upload.getGeohash(), "UTF-8"), MIME.UTF8_CHARSET));
                }
                requestBody.addPart("intro", new StringBody(URLEncoder.encode(upload.getIntro(),
                        "UTF-8"), MIME.UTF8_CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding error the row is marked failed, but the body is still built and
            // returned.
            store.updateState(upload.getUploadId(), 1);
        }

        // upload.getPath() names a folder, and every entry in it is sent as an img[] file part.
        File folder = new File(upload.getPath());
        File[] files = folder.listFiles();
        for (File file : files) {
            requestBody.addPart("img[]", new FileBody(file));
        }
        contentLength = requestBody.getContentLength();
        return requestBody;
    }
}
