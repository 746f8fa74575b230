/*
 * Handles push broadcasts that carry an integer "action" extra: action 10001 brings a byte
 * payload, and action 10002 brings a client ID. A payload is decoded into a GexinMsg. A type 0
 * message whose action is "launch" opens MainActivity, and a type 1 message is copied into a
 * PayloadInfo and inserted through PayloadDao. A client ID is compared with the one in
 * SettingsStore to decide whether ApiClient reports it. The context field is set at the start of
 * every onReceive before launchMainActivity reads it.
 */
package com.lanlera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanlera.android.husky.MainActivity;
import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.model.GexinMsg;
import com.lanlera.android.model.PayloadInfo;
import com.lanlera.android.provider.PayloadDao;
import com.lanlera.android.settings.SettingsStore;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();

        // Bundle.getInt returns 0 when "action" is absent, so such a broadcast falls to default
        // and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset before JSON parsing.
                    handleMessage(new String(payload));
                }
                break;

            case 10002:
                // 获取ClientID（CID）
                String clientId = bundle.getString("clientid");
                handleClientId(clientId);
                break;

            default:
                break;
        }
    }

    public void handleMessage(String payload) {
        try {
            // Malformed JSON throws JsonSyntaxException, which is caught below and only printed. A
            // null result and any type other than 0 or 1 are ignored.
            GexinMsg msg = new Gson().fromJson(payload, GexinMsg.class);
            if (msg != null) {
                if (msg.getType() == 0) {
                    launchMainActivity(msg);
                } else if (msg.getType() == 1) {
                    storePayload(msg);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void launchMainActivity(GexinMsg msg) {
        if ("launch".equals(msg.getAction())) {
            Intent intent = new Intent(context, MainActivity.class);
            // Starting an activity from a receiver's non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void storePayload(GexinMsg msg) {
        PayloadInfo payloadInfo = new PayloadInfo();
        payloadInfo.setPayloadType(msg.getType());
        payloadInfo.setTitle(msg.getTitle());
        payloadInfo.setBody(msg.getBody());
        payloadInfo.setUrl(msg.getUrl());
        // The priority is fixed at 0 whatever the message holds.
        payloadInfo.setPriority(0);

        PayloadDao payloadDao = new PayloadDao();
        payloadDao.insertPayload(payloadInfo);
    }

    /**
     * Null or empty IDs are ignored. If the ID equals the stored one, it is reported again only
     * while SettingsStore says a send is pending. A new ID clears the success flag before it is
     * reported. In both cases the ID is stored last.
     */
    private void handleClientId(String clientid) {
        if (!TextUtils.isEmpty(clientid)) {
            if (clientid.equals(SettingsStore.getClientId())) {
                if (SettingsStore.isSendCidPending()) {
                    ApiClient.reportEvent(clientid);
                }
            } else {
                SettingsStore.setSuccessSendCid(false);
                ApiClient.reportEvent(clientid);
            }
            SettingsStore.setClientId(clientid);
        }
    }
}
