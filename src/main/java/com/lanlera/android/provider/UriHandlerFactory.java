package com.lanlera.android.provider;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据Uri获取对应的表操作类<br>
 * 
 */
public class UriHandlerFactory {
	/**
	 * Plain HashMap filled lazily without locking; table and row codes share one handler instance.
	 */
	private static Map<Integer, TableHandler> handlers = new HashMap<Integer, TableHandler>();
	private static ProviderUris uriMatcher = ProviderUris.getInstance();

	public static TableHandler getHandler(Uri uri) {
		int matchCode = uriMatcher.getMatchCode(uri);
		// -1 means no URI pattern matched.
		if (matchCode == -1) {
			return null;
		}

		TableHandler handler = handlers.get(matchCode);
		if (handler == null) {
			switch (matchCode) {
			case 11:
			case 12:
				handler = new AnalysisHandler();
				handlers.put(11, handler);
				handlers.put(12, handler);
				break;

			case 21:
			case 22:
				handler = new PayloadHandler();
				handlers.put(21, handler);
				handlers.put(22, handler);
				break;

			case 31:
			case 32:
				handler = new LatestHandler();
				handlers.put(31, handler);
				handlers.put(32, handler);
				break;

			case 41:
			case 42:
				handler = new UploadHandler();
				handlers.put(41, handler);
				handlers.put(42, handler);
				break;

			case 51:
			case 52:
			// Favorites click-count codes 61/62 map to the same handler as the favorites table
			// codes.
			case 61:
			case 62:
				handler = new FavoritesHandler();
				handlers.put(51, handler);
				handlers.put(52, handler);
				handlers.put(61, handler);
				handlers.put(62, handler);
				break;

			case 71:
			case 72:
				handler = new ChoiceHandler();
				handlers.put(71, handler);
				handlers.put(72, handler);
				break;

			case 81:
			case 82:
				handler = new FollowHandler();
				handlers.put(81, handler);
				handlers.put(82, handler);
				break;

			default:
				handler = null;
				break;
			}
		}

		return handler;
	}
}
