/*
 * Hands a non-null refresh result to TokenRefreshTask on the background thread; a null result
 * changes nothing.
 */
package com.lanlera.android.husky;

import com.android.volley.Response;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;

final class TokenRefreshListener implements Response.Listener<Result<Login>> {

	@Override
	public void onResponse(Result<Login> result) {
		if (result != null) {
			BackgroundHandler.post(new TokenRefreshTask(this, result));
		}
	}

}
