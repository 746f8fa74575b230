/*
 * Drives the password-reset screen against the shared test server. One test resets a registered
 * user's password with a verification code read back from the server, then logs in with the new
 * password. The other checks the messages shown for an unregistered number and for a wrong code.
 * Activities are built with Robolectric and filled through the TestUsers helpers, and each
 * asynchronous reply is waited for with TestServer.await before asserting.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestUsers.text;
import static com.lanlera.android.husky.TestUsers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @Test
    public void changesPasswordThenLogsInWithIt() {
        StubServer server = TestServer.get();
        // Registers a fresh user with the old password and returns the phone number it was
        // registered under.
        long phone = TestUsers.register("oldpass1");
        // reached from the login screen's link
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking the link only records the started intent in the shadow; Robolectric does not
        // launch it, so the reset screen is built separately below.
        login.findViewById(R.id.change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(activity, R.id.input_phone_number, phone);
        activity.findViewById(R.id.get_verification_code).performClick();
        // The code arrives asynchronously, so the test waits until the server has recorded one for
        // this phone before reading it back.
        TestServer.await(() -> server.lastCode(phone) != null);
        type(activity, R.id.input_verification_code, server.lastCode(phone));
        type(activity, R.id.input_pwd, "newpass1");
        activity.findViewById(R.id.commit).performClick();
        // Success shows as the activity finishing; the toast text is checked only after that.
        TestServer.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.success_reset_pwd), ShadowToast.getTextOfLatestToast());

        // The login activity built above is reused, now to prove the new password is accepted.
        type(login, R.id.input_phone_number, phone);
        type(login, R.id.input_pwd, "newpass1");
        login.findViewById(R.id.login).performClick();
        TestServer.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void failuresShowTheirMessage() {
        StubServer server = TestServer.get();
        // a code for a number nobody registered
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(activity, R.id.input_phone_number, TestUsers.nextPhone());
        activity.findViewById(R.id.get_verification_code).performClick();
        // The error tip becomes visible only once the server's refusal has been handled, so that
        // is what the test waits on.
        TestServer.await(() -> activity.errorTips.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.user_not_exit), text(activity, R.id.error_tips));
        // The code button is a ViewGroup whose first child holds its label; after a failure the
        // label switches to the re-get text.
        ViewGroup codeButton = (ViewGroup) activity.findViewById(R.id.get_verification_code);
        assertEquals(activity.getString(R.string.re_get_verification_code),
                ((TextView) codeButton.getChildAt(0)).getText().toString());

        // a wrong code
        long phone = TestUsers.register("oldpass1");
        type(activity, R.id.input_phone_number, phone);
        activity.findViewById(R.id.get_verification_code).performClick();
        TestServer.await(() -> server.lastCode(phone) != null);
        type(activity, R.id.input_verification_code, "1");
        type(activity, R.id.input_pwd, "newpass1");
        activity.findViewById(R.id.commit).performClick();
        TestServer.await(() -> text(activity, R.id.error_tips)
                .equals(activity.getString(R.string.verification_code_error)));
        // The latest dialog is closed and the activity is still open, so a rejected commit leaves
        // the user on the form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
