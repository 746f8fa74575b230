/*
 * Binds a phone number with a verification code for the user who is logged in. The constructor
 * takes a snapshot of the session login, and send uses its user id and token for the uid, t and
 * sign fields. The phone and password travel inside the yeah field built by JsonSigner.
 */
package com.lanlera.android.task;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.model.Login;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and queues a signed request to the binding endpoint; the outcome reaches the listener
 * through PhoneBindingListener.
 */
public class PhoneBindingTask {
    private Object tag;
    private Login login;
    private long phone;
    private int code;
    private String password;
    BindingCallback listener;

    public PhoneBindingTask(Object tag, long phone, int code, String password) {
        this.tag = tag;
        this.phone = phone;
        this.code = code;
        // The login is captured once, so a session change after construction is not seen. send
        // dereferences it, so a login must exist by then.
        this.login = SessionManager.getInstance().getLogin();
        this.password = password;
    }

    public void setListener(BindingCallback callback) {
        this.listener = callback;
    }

    public void send() {
        PhoneBindingResponseType type = new PhoneBindingResponseType(this);
        String url = ApiUrlBuilder.getInstance().getBindingUrl();

        Map<String, String> params = new HashMap<>();
        // The same seconds value goes into date and into the signature, so the two must match.
        long timestamp = TimeUtil.currentTimeSeconds();
        params.put("code", String.valueOf(code));
        params.put("uid", String.valueOf(login.getUserId()));
        params.put("t", login.getToken());
        params.put("yeah", JsonSigner.buildOptionalLoginParams(phone, password));
        params.put("date", String.valueOf(timestamp));
        // The signature covers only the user id, token and timestamp, not the phone, code or
        // password.
        params.put("sign", SignUtil.signWithToken(login.getUserId(), login.getToken(), timestamp));

        // Transport errors reach PhoneBindingErrorListener, which reports code 99999.
        GsonRequest request = new GsonRequest(url, type, params,
                new PhoneBindingListener(this), createErrorListener(this));
        addToQueue(request, tag);
    }

    public static void addToQueue(Request<?> request, Object tag) {
        RequestHelper.addRequest(request, tag);
    }

    public static ErrorListener createErrorListener(PhoneBindingTask task) {
        return new PhoneBindingErrorListener(task);
    }

    public static interface BindingCallback {
        public void onSuccess();

        public void onFailure(int code);
    }
}
