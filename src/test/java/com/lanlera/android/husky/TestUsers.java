package com.lanlera.android.husky;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.stubserver.StubServer;
import com.lanlera.android.task.RegisterTask;
import com.lanlera.android.task.VerificationTask;

import java.util.concurrent.atomic.AtomicLong;

/**
 * New phone numbers for the one server stand-in, users registered through the app's own tasks,
 * form filling, and a finger on the screen.
 */
final class TestUsers {
    /**
     * The first number handed out is 13900000001. One counter per process keeps every registration
     * new on the shared server.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900000000L);

    private TestUsers() {
    }

    static long nextPhone() {
        return PHONES.incrementAndGet();
    }

    /** Registers a new user with this password and returns its phone number. */
    static long register(String pwd) {
        StubServer server = TestServer.get();
        long phone = nextPhone();
        new VerificationTask(server, phone, ApiUrlBuilder.getInstance().getRegisterCodeUrl(), false).submit();
        // The code arrives asynchronously. The await holds until the server has recorded one for
        // this phone.
        TestServer.await(() -> server.lastCode(phone) != null);
        RegisteredInfo info = new RegisteredInfo();
        info.setPhone(phone);
        // The code is kept as text. parseInt fails the test if it is not all digits.
        info.setCode(Integer.parseInt(server.lastCode(phone)));
        info.setPassword(pwd);
        // Built from the last four digits without zero padding: 13900000123 gives "user123". Names
        // repeat every 10000 phones.
        info.setUserName("user" + phone % 10000);
        // An array so the callback can set the flag that the await reads.
        final boolean[] done = {false};
        RegisterTask task = new RegisterTask(server, info);
        task.setListener(new RegisterTask.RegisterCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int code) {
                throw new AssertionError("register failed: " + code);
            }
        });
        task.send();
        TestServer.await(() -> done[0]);
        return phone;
    }

    static void type(Activity activity, int id, Object text) {
        type(activity.findViewById(id), text);
    }

    /** Types into this field (an EditText), e.g. one of a dialog. */
    static void type(View field, Object text) {
        ((EditText) field).setText(String.valueOf(text));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id in the view (a row, a dialog's window). */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger dragged down the list (300 px, in steps of 20). */
    static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        // y runs 0, 20, … 300, giving 16 events: down at 0, up at 300 and 14 moves between.
        for (int y = 0; y <= 300; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 300 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one downTime. eventTime grows by y ms while the finger stays at x
            // 100 and moves from 10 to 310.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, action, 100, 10 + y, 0));
        }
    }
}
