/*
 * Runnable that writes a given device id to the storage file through its owner's saveToSdCard.
 */
package com.lanlera.android.device;

class SaveIdTask implements Runnable {
    final DeviceIdManager owner;
    final String deviceId;

    SaveIdTask(DeviceIdManager owner, String deviceId) {
        this.owner = owner;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        owner.saveToSdCard(deviceId);
    }
}
