package com.lanlera.android.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanlera.android.husky.AppContextHolder;

/**
 * The app-wide Volley queue; requests are tagged with their owner so it can cancel them.
 */
public class RequestHelper {
    private static RequestQueue queue;

    /**
     * Built lazily on first use; synchronized so that concurrent first calls still create only one
     * queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppContextHolder.getContext());
        }
        return queue;
    }

    /**
     * Replaces any tag already set on the request, so cancelAll must be given this tag.
     */
    public static void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        getQueue().add(request);
    }

    /**
     * Only requests added with an equal tag are cancelled; a cancelled request never reaches its
     * listeners.
     */
    public static void cancelAll(Object tag) {
        getQueue().cancelAll(tag);
    }
}
