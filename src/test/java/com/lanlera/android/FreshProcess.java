package com.lanlera.android;

import com.android.volley.RequestQueue;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.provider.DatabaseHelper;
import com.lanlera.android.provider.UriHandlerFactory;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test a new Application but keeps the app's static singletons, so the
 * database helper (and the table handlers holding it) and the Volley queue would still point at
 * the first test's files. Dropping them gives each test the state of a freshly started process.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        try {
            // Field names must match the private statics; renaming one breaks this at runtime, not
            // at compile time.
            Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            DatabaseHelper old = (DatabaseHelper) instance.get(null);
            if (old != null) {
                // Closed before the field is cleared, so the first test's database connection is
                // released.
                old.close();
            }
            instance.set(null, null);
            Field handlers = UriHandlerFactory.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(null)).clear();
            Field queue = RequestHelper.class.getDeclaredField("queue");
            queue.setAccessible(true);
            RequestQueue oldQueue = (RequestQueue) queue.get(null);
            if (oldQueue != null) {
                // Stops the old queue's threads so they don't keep working for a previous test.
                oldQueue.stop();
            }
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Fails the test instead of letting it run on another test's state.
            throw new AssertionError(e);
        }
    }
}
