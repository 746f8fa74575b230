/*
 * Logs the session out whenever the token refresh request fails with a network or parsing error.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.android.task.SessionManager;

final class TokenRefreshErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		SessionManager.getInstance().logout();
	}

}
