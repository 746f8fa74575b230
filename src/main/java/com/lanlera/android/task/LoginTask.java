/*
 * Builds a signed login request and queues it through RequestHelper under the caller's tag.
 * LoginListener and LoginErrorListener report the outcome through the listener field. That field
 * is read only when the reply arrives, so call setListener before send; if it is null, results are
 * dropped.
 */
package com.lanlera.android.task;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginTask {
    private Object tag;
    private long phone;
    private String password;
    /**
     * Package-private so the listener classes can read it. It may be null.
     */
    LoginCallback listener;

    public LoginTask(Object tag, long phone, String password) {
        this.tag = tag;
        this.phone = phone;
        this.password = password;
    }

    public void send() {
        LoginResponseType responseType = new LoginResponseType(this);
        String url = ApiUrlBuilder.getInstance().getLoginUrl();

        String deviceId = new DeviceIdManager().getDeviceId();
        long timestamp = TimeUtil.currentTimeSeconds();

        Map<String, String> params = new HashMap<>();
        // The os value is fixed at 1, the same as in RegisterTask.
        params.put("os", "1");
        params.put("key", deviceId);
        params.put("date", String.valueOf(timestamp));
        // The signature covers phone, password, device id and the same timestamp sent as
        // "date".
        params.put("sign", SignUtil.signWithAccount(phone, password, deviceId, timestamp));
        params.put("yeah", JsonSigner.buildLoginParams(phone, password));

        // GsonRequest parses the reply using LoginResponseType's generic type. Transport errors go
        // to LoginErrorListener, which reports code 99999.
        GsonRequest request = new GsonRequest(url, responseType, params, new LoginListener(this), createErrorListener(this));
        addToQueue(request, tag);
    }

    public void setListener(LoginCallback callback) {
        this.listener = callback;
    }

    /**
     * The tag groups the request in RequestHelper's queue.
     */
    public static void addToQueue(Request<?> request, Object tag) {
        RequestHelper.addRequest(request, tag);
    }

    public static ErrorListener createErrorListener(LoginTask task) {
        return new LoginErrorListener(task);
    }

    public static interface LoginCallback {
        public void onSuccess();

        public void onFailure(int code);
    }

}
