/*
 * Covers the login screen: phone-and-password login with a wrong and then a right password, the
 * two third-party login buttons, and how the progress dialog behaves when a share login is
 * cancelled or fails. It also covers the two ways LoginAlertDialog and LoginActivity.start open
 * the login screen. Users come from TestUsers.register, and replies from the shared test server
 * are awaited with TestServer.await.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestUsers.text;
import static com.lanlera.android.husky.TestUsers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanlera.android.TestServer;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.task.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() {
        TestServer.get();
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        long phone = TestUsers.register("abcd1234");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.input_phone_number, phone);
        type(activity, R.id.input_pwd, "wrong1");
        activity.findViewById(R.id.login).performClick();
        // The error tip is shown only after the server's refusal arrives, so the test waits for it
        // to become visible.
        TestServer.await(() -> activity.errorTips.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.password_error), text(activity, R.id.error_tips));
        // A wrong password closes the dialog and leaves the screen open, so the user can retry in
        // place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        type(activity, R.id.input_pwd, "abcd1234");
        activity.findViewById(R.id.login).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The registered name is user plus phone % 10000, so a phone ending in 1234 gives
        // user1234.
        assertEquals("user" + phone % 10000, SessionManager.getInstance().getUserInfo().getUserName());
    }

    @Test
    public void logsInThroughSinaAndQZone() {
        int[] buttons = {R.id.sina_login, R.id.qq_login};
        String[] names = {"sina_", "qq_"};
        // Each button runs the same flow on a fresh screen; the user name must then start with
        // that platform's prefix.
        for (int i = 0; i < 2; i++) {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            activity.findViewById(buttons[i]).performClick();
            TestServer.await(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(SessionManager.getInstance().isLoggedIn());
            assertTrue(SessionManager.getInstance().getUserInfo().getUserName().startsWith(names[i]));
        }
    }

    @Test
    public void shareLoginCancelOrFailureOnlyHidesProgress() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The callback is called directly, so only its dialog handling is tested.
        LoginActivityDialogCallback callback = new LoginActivityDialogCallback(activity);
        callback.onLoginStart();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        callback.onLoginCancel();
        assertFalse(progress.isShowing());

        callback.onLoginStart();
        // The dialog is fetched again because this start may show a new one.
        progress = ShadowDialog.getLatestDialog();
        callback.onLoginFailed();
        assertFalse(progress.isShowing());
        // A failure only hides the progress dialog; the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginAlertStartsLoginForResultOrInANewTask() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginAlertDialog dialog = new LoginAlertDialog(host, R.style.dialog_style);
        dialog.show();
        dialog.findViewById(R.id.login).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // From a dialog over an activity, login is started for a result with request code 100.
        assertEquals(100, started.requestCode);

        // From the application context there is no activity to return to, so start must add
        // FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
