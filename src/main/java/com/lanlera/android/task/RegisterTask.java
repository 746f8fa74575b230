/*
 * Sends a registration request built from a RegisteredInfo and queues it under the caller's tag.
 * RegisterListener and RegisterErrorListener read the listener field when the reply arrives, so
 * set it before send. Unlike login and binding, this request carries no date or sign field.
 */
package com.lanlera.android.task;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterTask {
    private Object tag;
    private RegisteredInfo info;
    /**
     * Package-private so the listener classes can read it. It may be null.
     */
    RegisterCallback listener;

    public RegisterTask(Object tag, RegisteredInfo info) {
        this.tag = tag;
        this.info = info;
    }

    public void setListener(RegisterCallback callback) {
        this.listener = callback;
    }

    public void send() {
        RegisterResponseType type = new RegisterResponseType(this);
        String url = ApiUrlBuilder.getInstance().getRegisterUrl();

        Map<String, String> params = new HashMap<>();
        // The verification code is sent as a decimal string.
        params.put("code", String.valueOf(info.getCode()));
        params.put("key", new DeviceIdManager().getDeviceId());
        params.put("os", "1");
        params.put("name", info.getUserName());
        // The phone and password are not sent as plain fields; they go only inside the yeah value
        // from JsonSigner.
        params.put("yeah", JsonSigner.buildOptionalLoginParams(info.getPhone(), info.getPassword()));

        // Transport errors reach RegisterErrorListener, which reports code 99999.
        GsonRequest request = new GsonRequest(url, type, params, new RegisterListener(this),
                createErrorListener(this));
        addToQueue(request, tag);
    }

    public static void addToQueue(Request<?> request, Object tag) {
        RequestHelper.addRequest(request, tag);
    }

    public static ErrorListener createErrorListener(RegisterTask task) {
        return new RegisterErrorListener(task);
    }

    public static interface RegisterCallback {
        public void onSuccess();

        public void onFailure(int code);
    }
}
