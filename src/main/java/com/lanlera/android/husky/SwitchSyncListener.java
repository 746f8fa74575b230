/*
 * A null result marks the event report as failed at once; otherwise SwitchSyncTask checks the code
 * on the background thread.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Result;
import com.lanlera.android.settings.SettingsStore;

final class SwitchSyncListener implements Response.Listener<Result> {

	@Override
	public void onResponse(Result result) {
		if (result == null) {
			SettingsStore.setSuccessSendCid(false);
		} else {
			BackgroundHandler.post(new SwitchSyncTask(this, result));
		}
	}

}
