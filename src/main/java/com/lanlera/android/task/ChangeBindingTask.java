/*
 * Sends a signed request that binds a new phone number to the logged-in account, using the code
 * the user received. submit builds the form values, creates a GsonRequest with this package's
 * listeners, and queues it under the owner object through RequestHelper. The outcome reaches the
 * callback given to setCallback. The listeners read that field only when the response arrives, so
 * it must be set before then.
 */
package com.lanlera.android.task;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangeBindingTask {

    private Object owner;
    private long phone;
    private int code;
    private Login user;

    ChangeBindingCallback callback;

    public interface ChangeBindingCallback {
        void onSuccess();
        void onFailure(int reason);
    }

    public ChangeBindingTask(Object owner, long phone, int code) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;

        // The login is read once, here. A logged-in session must therefore exist at construction,
        // and submit uses that user even if the session changes later.
        user = SessionManager.getInstance().getLogin();
    }

    public void submit() {
        TypeToken<Result> resultType = new ChangeBindingResultType(this);
        String url = ApiUrlBuilder.getInstance().getChangeBindingUrl();
        long now = TimeUtil.currentTimeSeconds();

        Map<String, String> values = new HashMap<String, String>();
        values.put("code", String.valueOf(code));
        values.put("uid", String.valueOf(user.getUserId()));
        values.put("t", user.getToken());
        values.put("yeah", JsonSigner.buildOptionalLoginParams(phone, null));
        values.put("date", String.valueOf(now));
        // The same value of now goes into date and into the signature, so the two agree.
        values.put("sign", SignUtil.signWithToken(user.getUserId(), user.getToken(), now));

        Request<Result> request = new GsonRequest<Result>(url, resultType, values,
                new ChangeBindingResponseListener(this),
                createErrorListener(this));
        addRequest(request, owner);
    }

    public void setCallback(ChangeBindingCallback callback) {
        this.callback = callback;
    }

    public static void addRequest(Request<?> request, Object owner) {
        RequestHelper.addRequest(request, owner);
    }

    public static ErrorListener createErrorListener(ChangeBindingTask task) {
        return new ChangeBindingErrorListener(task);
    }
}
