/*
 * Maps a provider URI to the handler for its table, building handlers lazily and caching them by
 * match code. One handler instance serves all codes of its table, so the directory and row routes
 * share it, as do the click-count update routes for favorites. Codes the matcher knows but no case
 * covers yield null and are not cached.
 */
package com.lanlera.android.provider;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据Uri获取对应的表操作类<br>
 * 
 */
public class UriHandlerFactory {
	/**
	 * Filled on first use per table; each handler is stored under all of its table's codes, so a
	 * later lookup by any of them finds the same instance.
	 */
	private static Map<Integer, TableHandler> handlers = new HashMap<Integer, TableHandler>();
	private static ProviderUris uriMatcher = ProviderUris.getInstance();

	public static TableHandler getHandler(Uri uri) {
		int matchCode = uriMatcher.getMatchCode(uri);
		// Unmatched URIs return before the cache lookup, and nothing is stored for them.
		if (matchCode == UriMatcher.NO_MATCH) {
			return null;
		}

		TableHandler handler = handlers.get(matchCode);
		if (handler == null) {
			switch (matchCode) {
			case ProviderUris.ANALYSIS_DIR_CODE:
			case ProviderUris.ANALYSIS_ID_CODE:
				handler = new AnalysisHandler();
				handlers.put(ProviderUris.ANALYSIS_DIR_CODE, handler);
				handlers.put(ProviderUris.ANALYSIS_ID_CODE, handler);
				break;

			case ProviderUris.PAYLOAD_DIR_CODE:
			case ProviderUris.PAYLOAD_ID_CODE:
				handler = new PayloadHandler();
				handlers.put(ProviderUris.PAYLOAD_DIR_CODE, handler);
				handlers.put(ProviderUris.PAYLOAD_ID_CODE, handler);
				break;

			case ProviderUris.LATEST_DIR_CODE:
			case ProviderUris.LATEST_ID_CODE:
				handler = new LatestHandler();
				handlers.put(ProviderUris.LATEST_DIR_CODE, handler);
				handlers.put(ProviderUris.LATEST_ID_CODE, handler);
				break;

			case ProviderUris.UPLOAD_DIR_CODE:
			case ProviderUris.UPLOAD_ID_CODE:
				handler = new UploadHandler();
				handlers.put(ProviderUris.UPLOAD_DIR_CODE, handler);
				handlers.put(ProviderUris.UPLOAD_ID_CODE, handler);
				break;

			case ProviderUris.FAVORITES_DIR_CODE:
			case ProviderUris.FAVORITES_ID_CODE:
			// These update routes reach FavoritesHandler.update, which turns them into a
			// click_count increment.
			case ProviderUris.FAVORITES_UPDATE_DIR_CODE:
			case ProviderUris.FAVORITES_UPDATE_ID_CODE:
				handler = new FavoritesHandler();
				handlers.put(ProviderUris.FAVORITES_DIR_CODE, handler);
				handlers.put(ProviderUris.FAVORITES_ID_CODE, handler);
				handlers.put(ProviderUris.FAVORITES_UPDATE_DIR_CODE, handler);
				handlers.put(ProviderUris.FAVORITES_UPDATE_ID_CODE, handler);
				break;

			case ProviderUris.CHOICE_DIR_CODE:
			case ProviderUris.CHOICE_ID_CODE:
				handler = new ChoiceHandler();
				handlers.put(ProviderUris.CHOICE_DIR_CODE, handler);
				handlers.put(ProviderUris.CHOICE_ID_CODE, handler);
				break;

			case ProviderUris.FOLLOW_DIR_CODE:
			case ProviderUris.FOLLOW_ID_CODE:
				handler = new FollowHandler();
				handlers.put(ProviderUris.FOLLOW_DIR_CODE, handler);
				handlers.put(ProviderUris.FOLLOW_ID_CODE, handler);
				break;

			default:
				handler = null;
				break;
			}
		}

		return handler;
	}
}
