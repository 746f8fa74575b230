/*
 * Robolectric tests cover SettingActivity: binding and changing a phone number through a
 * verification dialog, the two toggles kept in SettingsStore, the version check, the about page
 * and logout. requestCode opens the dialog and waits for the stub server to hold a code for the
 * number. commit enters a code and submits it, and phoneName reads the masked number shown in the
 * phone row. Most tests log in through weiboLogin first, while changesPhone registers and logs in
 * with a phone instead.
 */
package com.lanlera.android.husky;

import static com.lanlera.android.husky.TestPosts.weiboLogin;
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
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.stubserver.StubServer;
import com.lanlera.android.task.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Set before each test. requestCode and the tests read the codes it stores per phone from it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void bindsPhone() {
        weiboLogin();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A login with no phone is offered the bind action.
        assertEquals("Bind phone", activity.phoneActionView.getText().toString());
        long phone = TestUsers.nextPhone();
        Dialog dialog = requestCode(activity, phone);
        // The code the server sent is submitted. The dialog should then close and the row show the
        // number masked.
        commit(dialog, server.lastCode(phone));
        TestServer.await(() -> !dialog.isShowing());
        assertEquals(masked(phone), phoneName(activity));
        // With a phone bound, the action becomes a change.
        assertEquals("Change number", activity.phoneActionView.getText().toString());
    }

    @Test
    public void bindingRefusesWrongCode() {
        weiboLogin();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        long phone = TestUsers.nextPhone();
        Dialog dialog = requestCode(activity, phone);
        // A ten-digit code is refused with the error_verification_code toast, and the toast is
        // checked right after the click without waiting.
        commit(dialog, "1234567890");
        assertEquals(activity.getString(R.string.error_verification_code), ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that cannot match the one sent: 222222 if the server sent 111111,
        // otherwise 111111.
        commit(dialog, server.lastCode(phone).equals("111111") ? "222222" : "111111");
        // This refusal comes back from the server, so its toast is awaited.
        TestServer.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // No number was bound, so the row's name stays empty.
        assertEquals("", phoneName(activity));
    }

    @Test
    public void changesPhone() {
        // register returns the new phone number. Logging in with it makes the phone row show that
        // number from the start.
        long phone = TestUsers.register("secret1");
        TestPosts.login(phone, "secret1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(masked(phone), phoneName(activity));
        long newPhone = TestUsers.nextPhone();
        commit(requestCode(activity, newPhone), server.lastCode(newPhone));
        TestServer.await(() -> masked(newPhone).equals(phoneName(activity)));
    }

    @Test
    public void togglesAreStoredAndReadBack() {
        weiboLogin();
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class).setup();
        // Both toggles start selected.
        assertTrue(controller.get().wifiToggleView.isSelected());
        assertTrue(controller.get().newAlertsToggleView.isSelected());
        controller.get().wifiToggleView.performClick();
        controller.get().newAlertsToggleView.performClick();
        // The activity is destroyed before reopening, so the new state must come from storage and
        // not from the old instance.
        controller.pause().stop().destroy();

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(reopened.wifiToggleView.isSelected());
        assertFalse(reopened.newAlertsToggleView.isSelected());
        assertFalse(SettingsStore.isOnlyInWifi());
        assertFalse(SettingsStore.isNewAlerts());
    }

    @Test
    public void checksVersion() {
        weiboLogin();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.scan_version).performClick();
        // The version check reports through a toast, and in this run the toast is expected to be
        // the no_wifi_tip text.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_wifi_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAbout() {
        weiboLogin();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.about).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void logsOutAndReportsToCaller() {
        weiboLogin();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startForResult is expected to start SettingActivity from caller with request code 103,
        // the same code MainActivity handles on return.
        SettingActivity.startForResult(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        SettingActivity activity =
                Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        // While logged in, the user action logs out.
        activity.userActionView.performClick();
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Once logged out, both the user and phone actions are hidden.
        assertEquals(View.GONE, activity.userActionView.getVisibility());
        assertEquals(View.GONE, activity.phoneActionView.getVisibility());
        // finish is called before the result code that the caller would get is checked.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Opens the row's dialog, enters the phone and waits for the code the server sends it. */
    private Dialog requestCode(SettingActivity activity, long phone) {
        // The phone row opens the dialog, which ShadowDialog then returns as the latest one.
        activity.phoneActionView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.input_phone_number), phone);
        dialog.findViewById(R.id.get_verification_code).performClick();
        TestServer.await(() -> server.lastCode(phone) != null);
        return dialog;
    }

    private static void commit(Dialog dialog, String code) {
        type(dialog.findViewById(R.id.input_verification_code), code);
        dialog.findViewById(R.id.commit).performClick();
    }

    private static String phoneName(SettingActivity activity) {
        return text(activity.findViewById(R.id.phone_layout), R.id.name);
    }

    private static String masked(long phone) {
        String text = String.valueOf(phone);
        // Keeps the first three digits and everything from index 7 on, and puts four stars in
        // between. Example: 12345678901 becomes 123****8901.
        return text.substring(0, 3) + "****" + text.substring(7);
    }
}
