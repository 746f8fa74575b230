/*
 * Sends a password change as a GsonRequest queued under the owner object. The request carries the
 * verification code from RegisteredInfo, plus the phone and new password, which JsonSigner packs
 * into the yeah value. Unlike the binding and verification tasks, it sends no user id, token, time
 * or signature. Results reach the callback from setCallback through ChangePwdResponseListener and
 * ChangePwdErrorListener, which read that field when the response arrives.
 */
package com.lanlera.android.task;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdTask {

    private Object owner;
    private RegisteredInfo info;

    ChangePwdCallback callback;

    public interface ChangePwdCallback {
        void onSuccess();
        void onFailure(int reason);
    }

    /**
     * info is kept by reference and read only when submit runs.
     */
    public ChangePwdTask(Object owner, RegisteredInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void submit() {
        TypeToken<Result> resultType = new ChangePwdResultType(this);
        String url = ApiUrlBuilder.getInstance().getChangePwdUrl();

        Map<String, String> values = new HashMap<String, String>();
        values.put("code", String.valueOf(info.getCode()));
        values.put("yeah", JsonSigner.buildOptionalLoginParams(info.getPhone(), info.getPassword()));

        Request<Result> request = new GsonRequest<Result>(url, resultType, values,
                new ChangePwdResponseListener(this),
                createErrorListener(this));
        addRequest(request, owner);
    }

    public void setCallback(ChangePwdCallback callback) {
        this.callback = callback;
    }

    public static void addRequest(Request<?> request, Object owner) {
        RequestHelper.addRequest(request, owner);
    }

    public static ErrorListener createErrorListener(ChangePwdTask task) {
        return new ChangePwdErrorListener(task);
    }
}
