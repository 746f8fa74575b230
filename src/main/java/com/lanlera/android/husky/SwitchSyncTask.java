/*
 * Records in SettingsStore whether the event report succeeded: true for result code 0, false for
 * any other code, such as 1 or 20000.
 */
package com.lanlera.android.husky;

import com.lanlera.android.model.Result;
import com.lanlera.android.settings.SettingsStore;

class SwitchSyncTask implements Runnable {

	final SwitchSyncListener listener;
	final Result result;

	SwitchSyncTask(SwitchSyncListener listener, Result result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.getCode() == 0) {
			SettingsStore.setSuccessSendCid(true);
		} else {
			SettingsStore.setSuccessSendCid(false);
		}
	}

}
