package com.lanlera.android.husky;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * NoOpErrorListener just does nothing when an error occurs.
 * 
 */
final class NoOpErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		// Do nothing
	}

}
