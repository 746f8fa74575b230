/*
 * Requests a verification code for a phone number from the given url. The time and device key are
 * fixed in the constructor, so every submit of one task sends and signs that same time. submit
 * sends the phone packed by JsonSigner, the time, the key, and a CryptoUtil.md5 signature over
 * selected phone digits, the time and the key. When loggedIn is set, it also adds the session's
 * user id and token. Results reach the callback through VerificationResponseListener and
 * VerificationErrorListener.
 */
package com.lanlera.android.task;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.request.JsonSigner;
import com.lanlera.android.util.CryptoUtil;
import com.lanlera.android.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class VerificationTask {

    private Object owner;
    private long phone;
    private long time;
    private String key;
    private String url;
    private boolean loggedIn;

    VerificationCallback callback;

    public interface VerificationCallback {
        void onSuccess();
        void onFailure(int reason);
    }

    public VerificationTask(Object owner, long phone, String url, boolean loggedIn) {
        this.owner = owner;
        this.phone = phone;
        time = TimeUtil.currentTimeSeconds();
        key = new DeviceIdManager().getDeviceId();
        this.url = url;
        this.loggedIn = loggedIn;
    }

    public void setCallback(VerificationCallback callback) {
        this.callback = callback;
    }

    public void submit() {
        TypeToken<Result> resultType = new VerificationResultType(this);
        Map<String, String> values = new HashMap<String, String>();
        values.put("yeah", JsonSigner.buildNumParams(phone));
        values.put("time", String.valueOf(time));
        values.put("key", key);
        // For example phone 123456, time 1000 and key K sign the string "135&1000&K".
        values.put("sign", buildSign());
        if (loggedIn) {
            // With loggedIn true, a login must be in the session when submit runs.
            values.put("uid", String.valueOf(SessionManager.getInstance().getLogin().getUserId()));
            values.put("t", SessionManager.getInstance().getLogin().getToken());
        }

        Request<Result> request = new GsonRequest<Result>(url, resultType, values,
                new VerificationResponseListener(this),
                createErrorListener(this));
        addRequest(request, owner);
    }

    public static void addRequest(Request<?> request, Object owner) {
        RequestHelper.addRequest(request, owner);
    }

    private String buildSign() {
        // The signature covers the shortened phone digits, not the full number, joined by '&' with
        // the time and the key.
        return CryptoUtil.md5(buildPhoneDigits() + "&" + time + "&" + key);
    }

    /** Every second digit of the phone number, starting with the first. */
    private String buildPhoneDigits() {
        String digits = "";
        String phoneString = String.valueOf(phone);
        // An odd-length number keeps its last digit: 1234567 gives 1357.
        for (int i = 0; i < phoneString.length(); i += 2) {
            digits += phoneString.charAt(i);
        }
        return digits;
    }

    public static ErrorListener createErrorListener(VerificationTask task) {
        return new VerificationErrorListener(task);
    }
}
