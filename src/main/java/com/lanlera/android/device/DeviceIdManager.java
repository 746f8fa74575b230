/*
 * Keeps one device id in the settings store and copies it to a hidden file on external storage, so
 * the id can be recovered if settings are cleared. resolveDeviceId tries the sources in order.
 * First it uses the stored value and rewrites it to the file on a background thread through
 * SaveIdTask. Failing that, it copies the file content into settings. Otherwise it saves the MD5
 * of a random UUID to both places. getDeviceId reads settings first and falls back to the file.
 */
package com.lanlera.android.device;

import android.os.Environment;
import android.text.TextUtils;

import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.CryptoUtil;
import com.lanlera.android.util.IoUtil;

import java.io.File;
import java.util.UUID;

public class DeviceIdManager {

    public void resolveDeviceId() {
        boolean hasStoredId = hasStoredId();
        boolean hasSdCardId = hasSdCardId();
        if (hasStoredId) {
            String uuid = SettingsStore.getUuid();
            // Rewriting the file off the calling thread puts it back if it was deleted;
            // saveToSdCard writes only when the content differs.
            new Thread(new SaveIdTask(this, uuid)).start();
        } else if (hasSdCardId) {
            // Reached only when settings hold no id but the file does, so the file restores the id
            // into settings.
            String id = readSdCardId();
            SettingsStore.setUuid(id);
        } else {
            createDeviceId();
        }

    }

    private void createDeviceId() {
        String uuid = CryptoUtil.md5(UUID.randomUUID().toString());
        SettingsStore.setUuid(uuid);
        saveToSdCard(uuid);
    }

    private boolean hasStoredId() {
        String uuid = SettingsStore.getUuid();
        return !TextUtils.isEmpty(uuid);
    }

    private boolean hasSdCardId() {
        boolean bRet = false;
        // Both hasSdCardId and saveToSdCard check for mounted storage before touching the file, so
        // unmounted storage counts as having no file id.
        boolean bSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (bSdCardExist) {
            File file = getSdCardFile();
            if (file.exists()) {
                String id = IoUtil.readFileToString(file);
                if (!TextUtils.isEmpty(id)) {
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    private File getSdCardFile() {
        String path = Environment.getExternalStorageDirectory() + "/Android";
        return new File(path, ".husky_uuid");
    }

    final void saveToSdCard(String uuid) {
        boolean bSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (bSdCardExist && !TextUtils.isEmpty(uuid)) {
            String content = readSdCardId();
            // Writes only when the file content differs from uuid, so repeated resolves do not
            // rewrite an unchanged file.
            if (!uuid.equals(content)) {
                IoUtil.writeStringToFile(uuid, getSdCardFile());
            }
        }
    }

    private String readSdCardId() {
        File file = getSdCardFile();
        return IoUtil.readFileToString(file);
    }

    public String getDeviceId() {
        String uuid = SettingsStore.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = readSdCardId();
        }
        return uuid;
    }
}
