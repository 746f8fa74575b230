package com.lanlera.android.husky;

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
 * and form filling.
 */
final class TestUsers {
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
        TestServer.await(() -> server.lastCode(phone) != null);
        RegisteredInfo info = new RegisteredInfo();
        info.setRegisteredAt(phone);
        info.setUserType(Integer.parseInt(server.lastCode(phone)));
        info.setNickname(pwd);
        info.setAccount("user" + phone % 10000);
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

    static void type(android.app.Activity activity, int id, Object text) {
        ((EditText) activity.findViewById(id)).setText(String.valueOf(text));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
