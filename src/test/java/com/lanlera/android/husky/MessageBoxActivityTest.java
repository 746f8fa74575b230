/*
 * Robolectric tests cover MessageBoxActivity's two lists: drafts read from UploadDao and messages
 * read from PayloadDao. Each test writes rows straight into those stores and builds the activity.
 * row then forces a layout, so ListView children exist before their views are read through
 * TestUsers.text. The draft test also polls the stub server's feed after a retry to see the upload
 * arrive.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestUsers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanlera.android.TestServer;
import com.lanlera.android.model.PayloadInfo;
import com.lanlera.android.model.Upload;
import com.lanlera.android.provider.PayloadDao;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {
    /**
     * Set before each test. The draft test builds its feed URL from this server's base address.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Lays out the list's rows and returns row i. */
    private static View row(ListView list, int i) {
        // A list outside a real window has no size, so measuring and laying it out at 480x800 is
        // what creates its child rows for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    @Test
    public void draftShowsItsStateAndRetrySendsTheUpload() throws Exception {
        TestPosts.weiboLogin();
        // Turning off the Wi-Fi-only setting lets the retried upload run on whatever network the
        // test has.
        SettingsStore.setOnlyInWifi(false);
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "draft");
        dir.mkdirs();
        // A 4x4 JPEG named 0.jpg in the draft directory gives the upload a frame to send.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "0.jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Upload upload = new Upload();
        upload.setIntro("Sunset pier");
        upload.setPath(dir.getPath());
        // State 1 with progress 40 is expected to show as a Retry row with the progress bar gone.
        upload.setProgress(40);
        upload.setState(1);
        // insertUpload returns a content URI whose last segment is the new row id. That id is used
        // below to poll for the draft.
        int id = Integer.parseInt(new UploadDao().insertUpload(upload).getLastPathSegment());

        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        View draft = row((ListView) activity.findViewById(R.id.draft_list), 0);
        assertEquals("Sunset pier", text(draft, R.id.introduce));
        assertEquals("Retry", text(draft, R.id.state));
        assertEquals(View.GONE, draft.findViewById(R.id.progressbar).getVisibility());

        // Retry starts the upload again.
        draft.findViewById(R.id.action_btn).performClick();
        // the upload runs on its own thread and builds a notification per chunk written: slow here;
        // the open box follows the draft's state, then drops it once it is sent
        ListView drafts = (ListView) activity.findViewById(R.id.draft_list);
        boolean uploadingShown = false;
        // The loop makes up to 600 polls of 100 ms, about a minute. It ends early once the draft
        // row is gone from the store.
        for (int i = 0; i < 600 && new UploadDao().getUpload(id) != null; i++) {
            Thread.sleep(100);
            // The main looper is idled so the activity can apply upload progress to its list.
            shadowOf(Looper.getMainLooper()).idle();
            if (drafts.getCount() == 1) {
                View sending = row(drafts, 0);
                // The flag is set once any poll sees the row marked Uploading with its progress
                // bar showing, and it stays true after that.
                uploadingShown |= "Uploading".equals(text(sending, R.id.state))
                        && sending.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
            }
        }
        // A last drain lets the list drop the deleted draft before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(uploadingShown);
        assertEquals(0, drafts.getCount());
        // The server's feed is queried from maxTime 0, and the raw response is searched for the
        // draft's intro.
        try (InputStream in = new URL(server.getBaseUrl() + "c=blog&a=all&maxTime=0").openStream()) {
            assertTrue(TestPosts.readAll(in).contains("Sunset pier"));
        }
    }

    /**
     * Stores a type-1 message. The time text goes in the url field and the read flag in priority,
     * and the tests expect the list to show these as the time and the read state.
     */
    private static void storeMessage(String title, String body, int read) {
        PayloadInfo payload = new PayloadInfo();
        payload.setPayloadType(1);
        payload.setTitle(title);
        payload.setBody(body);
        payload.setUrl("2024-05-01 10:00");
        payload.setPriority(read);
        new PayloadDao().insertPayload(payload);
    }

    @Test
    public void messagesShowReadAndUnread() {
        storeMessage("Welcome", "Thanks for joining", 1);
        // Stored second, so as the newest it is expected on row 0.
        storeMessage("New follower", "Ann follows you", 0);

        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        View newest = row(list, 0);
        assertEquals("New follower", text(newest, R.id.message_title));
        assertEquals("Ann follows you", text(newest, R.id.message_content));
        assertEquals("2024-05-01 10:00", text(newest, R.id.message_time));
        // The unread message (priority 0) has read_icon visible, while the read one on row 1 has
        // it gone.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.read_icon).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.read_icon).getVisibility());
    }

    @Test
    public void openingAMessageMarksItReadAndShowsItsDetail() {
        storeMessage("New follower", "Ann follows you", 0);

        ActivityController<MessageBoxActivity> box = Robolectric.buildActivity(MessageBoxActivity.class).setup();
        ListView list = (ListView) box.get().findViewById(R.id.message_list);
        // The click is expected to mark the message read in the store and start the detail
        // activity.
        row(list, 0).findViewById(R.id.message_item).performClick();

        Cursor c = new PayloadDao().getPayloads();
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndex("is_read")));
        c.close();
        Intent intent = shadowOf(box.get()).getNextStartedActivity();
        // The started intent is fed to a real MessageDetailActivity, to check that it carries the
        // message's title and content.
        View detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("New follower", text(detail, R.id.message_title));
        assertEquals("Ann follows you", text(detail, R.id.message_content));

        // back on the box, the resumed list shows the message read
        box.pause().resume();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.read_icon).getVisibility());
    }
}
