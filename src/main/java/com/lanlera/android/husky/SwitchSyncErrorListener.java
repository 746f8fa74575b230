/*
 * Any network or parsing error on an event report records the send as unsuccessful in
 * SettingsStore.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.android.settings.SettingsStore;

final class SwitchSyncErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		SettingsStore.setSuccessSendCid(false);
	}

}
