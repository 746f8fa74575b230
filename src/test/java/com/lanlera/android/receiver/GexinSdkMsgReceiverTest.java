/*
 * Sends push-service broadcasts to the app and checks three outcomes. A type-1 JSON payload is
 * stored as an unread message, a type-0 "launch" payload starts MainActivity in a new task, and a
 * client-id broadcast is reported to the stub server and saved in SettingsStore. Each broadcast is
 * followed by idling the main looper, so the receiver has run before the assertions look.
 */
package com.lanlera.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.lanlera.android.TestServer;
import com.lanlera.android.husky.MainActivity;
import com.lanlera.android.provider.PayloadDao;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest {

    @Test
    public void messagesAreKeptLaunchOpensMainAndClientIdIsReported() throws Exception {
        StubServer server = TestServer.get();
        Application app = RuntimeEnvironment.getApplication();

        // Action 10001 carries the JSON payload as bytes. Its title and body become the stored
        // title and content.
        push(app, "{\"type\":1,\"title\":\"Hello\",\"body\":\"A new feature\",\"url\":\"2015-01-02\"}");
        try (Cursor messages = new PayloadDao().getPayloads()) {
            assertTrue(messages.moveToFirst());
            assertEquals("Hello", messages.getString(messages.getColumnIndex("title")));
            assertEquals("A new feature", messages.getString(messages.getColumnIndex("content")));
            assertEquals(0, messages.getInt(messages.getColumnIndex("is_read")));
        }

        push(app, "{\"type\":0,\"action\":\"launch\"}");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // An activity started from a receiver has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The nanoTime suffix makes the id unique, so a report left on the shared server by an
        // earlier test cannot satisfy the check.
        String cid = "cid-" + System.nanoTime();
        broadcast(app, new Intent().putExtra("action", 10002).putExtra("clientid", cid));
        // The client id is sent in the background, so the test waits for the success flag before
        // it looks at the server's reports.
        TestServer.await(() -> SettingsStore.isSuccessSendCid());
        assertTrue(server.getStatistics().stream().anyMatch(report -> cid.equals(report.get("dt"))));
        assertEquals(cid, SettingsStore.getClientId());
    }

    private static void push(Application app, String json) {
        broadcast(app, new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes()));
    }

    /** As the push service sends it. */
    private static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent.setAction("com.igexin.sdk.action.husky"));
        // Delivers the queued broadcast synchronously on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
