/*
 * Robolectric tests run RegisterActivity's phone sign-up and its QQ login button against the stub
 * server. fillForm asks for a code for a new phone number and waits until the stub server has
 * recorded one. It then fills the form with that code, or with the code it is given.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestUsers.text;
import static com.lanlera.android.husky.TestUsers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lanlera.android.TestServer;
import com.lanlera.android.stubserver.StubServer;
import com.lanlera.android.task.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Fills the form with a new phone number and the code the server sent to it. */
    private static RegisterActivity fillForm(StubServer server, String code) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each call takes the next phone number from TestUsers, and lastCode reads back the code
        // the stub server stored for that number.
        long phone = TestUsers.nextPhone();
        type(activity, R.id.input_phone_number, phone);
        activity.findViewById(R.id.get_verification_code).performClick();
        // lastCode stays null until the code request has reached the server.
        TestServer.await(() -> server.lastCode(phone) != null);
        // A null code means the real code is used, so only wrongCodeShowsItsMessage submits a bad
        // one.
        type(activity, R.id.input_verification_code, code != null ? code : server.lastCode(phone));
        type(activity, R.id.input_pwd, "abcd1234");
        type(activity, R.id.user_name, "newuser");
        return activity;
    }

    @Test
    public void registersAndLogsIn() {
        StubServer server = TestServer.get();
        RegisterActivity activity = fillForm(server, null);
        activity.findViewById(R.id.registered_btn).performClick();
        TestServer.await(activity::isFinishing);
        // RESULT_OK on finish, together with the new user name in the session, shows that sign-up
        // also logged the user in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("newuser", SessionManager.getInstance().getUserInfo().getUserName());
    }

    @Test
    public void wrongCodeShowsItsMessage() {
        // "1" is not the code the server sent, so registration must fail and the activity must
        // stay open.
        RegisterActivity activity = fillForm(TestServer.get(), "1");
        activity.findViewById(R.id.registered_btn).performClick();
        TestServer.await(() -> activity.findViewById(R.id.error_tips).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.verification_code_error), text(activity, R.id.error_tips));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqLoginFromRegisterFinishesOk() {
        TestServer.get();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This button is expected to finish with RESULT_OK and a logged-in session without any
        // form input.
        activity.findViewById(R.id.qq_login).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }
}
