package com.lanlera.android.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.os.Looper;

import com.lanlera.android.FreshProcess;
import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Upload;
import com.lanlera.android.provider.UploadDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

/** An upload's reply as the upload thread reads it: HttpPoster into UploadTask's handler. */
@RunWith(RobolectricTestRunner.class)
public class UploadRepliesTest {

    private HttpServer server;
    /**
     * The server thread reads these while the test thread sets them, so they are volatile. Each
     * post sets them before making its request.
     */
    private volatile byte[] reply;
    private volatile boolean gzip;

    @Before
    public void setUp() throws IOException {
        FreshProcess.reset();
        // Port 0 takes any free port; the URL reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (gzip) {
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length sent is the length of the bytes as given. With gzip on, that is the
            // compressed size, so the reader has to unpack the body itself.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    /** The failed drafts stay behind with this test's database, not in the next test's. */
    @After
    public void tearDown() {
        server.stop(0);
        FreshProcess.reset();
    }

    /** A gzip reply is read as its JSON, a page that is no JSON is an upload error; both fail the draft. */
    @Test
    public void gzipAndNonJsonRepliesEndInTheirMessage() throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(packed);
        // Error code 20006 must end in the token_invalidity toast.
        out.write("{\"code\":20006,\"msg\":\"token\",\"result\":null}".getBytes("UTF-8"));
        // Closing writes the gzip trailer. Calling toByteArray before this would give a truncated
        // stream.
        out.close();
        assertEquals(text(R.string.token_invalidity), post(packed.toByteArray(), true));
        assertEquals(text(R.string.upload_error), post("<html>502 Bad Gateway</html>".getBytes("UTF-8"), false));
    }

    /** Posts for a new draft, checks that it is marked failed and gives the toast shown. */
    private String post(byte[] body, boolean compressed) {
        reply = body;
        gzip = compressed;
        Upload upload = new Upload();
        upload.setIntro("x");
        upload.setPath("x");
        // The draft has to be in the database before the post. Its id comes from the inserted
        // row's URI, so its state can be read back afterwards.
        upload.setUploadId((int) ContentUris.parseId(new UploadDao().insertUpload(upload)));
        new HttpPoster().post("http://127.0.0.1:" + server.getAddress().getPort() + "/", null,
                new UploadResponseHandler(new UploadTask(upload)));
        // Runs what the reply posted to the main looper, so the state and toast are in place
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new UploadDao().getUpload(upload.getUploadId()).getState());
        // The newest toast only, so the second post in a test is not confused with the first.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return AppContextHolder.getContext().getString(id);
    }
}
