package com.lanlera.android.task;

import com.google.gson.JsonSyntaxException;
import com.lanlera.android.model.Result;

/**
 * Runs on the upload thread and routes the server reply to the avatar or photo handler.
 */
class UploadResponseHandler implements HttpPoster.ResponseCallback {
    final UploadTask uploadTask;

    UploadResponseHandler(UploadTask task) {
        uploadTask = task;
    }

    @Override
    public void onSuccess(String url, String result) {
        // The upload is done, so 2 percent of the remaining range is added before parsing.
        uploadTask.progress += (int) (2 * uploadTask.progressStep);
        // stay below 100 until the response has been handled
        if (uploadTask.progress > 97) {
            uploadTask.progress = 97;
        }
        uploadTask.updateNotification(uploadTask.upload.getUploadId(), uploadTask.progress);
        try {
            if (uploadTask.upload.isAvatar()) {
                uploadTask.handleAvatarResponse(result);
            } else {
                uploadTask.handleResponse(result);
            }
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
            // Falls back to the plain Result so the code can still pick token-invalid or general
            // error; a body that is no JSON at all is a general error.
            Result plainResult = null;
            try {
                plainResult = uploadTask.gson.fromJson(result, Result.class);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
            }
            uploadTask.handleResult(plainResult);
        }
    }

    @Override
    public void onFailure(String url) {
        // Transport failure counts as a general upload error.
        uploadTask.handleResult(null);
    }
}
