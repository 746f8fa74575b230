package com.lanlera.android.husky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlera.android.TestServer;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.stubserver.StubServer;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.task.RegisterTask;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.task.VerificationTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void bindsPhone() {
        loginWithoutPhone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Bind phone", activity.phoneActionView.getText().toString());
        long phone = newPhone();
        Dialog dialog = requestCode(activity, phone);
        commit(dialog, server.lastCode(phone));
        TestServer.await(() -> !dialog.isShowing());
        assertEquals(masked(phone), phoneName(activity));
        assertEquals("Change number", activity.phoneActionView.getText().toString());
    }

    @Test
    public void bindingRefusesWrongCode() {
        loginWithoutPhone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        long phone = newPhone();
        Dialog dialog = requestCode(activity, phone);
        commit(dialog, server.lastCode(phone).equals("111111") ? "222222" : "111111");
        TestServer.await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("", phoneName(activity));
    }

    @Test
    public void changesPhone() {
        long phone = loginWithPhone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(masked(phone), phoneName(activity));
        long newPhone = newPhone();
        commit(requestCode(activity, newPhone), server.lastCode(newPhone));
        TestServer.await(() -> masked(newPhone).equals(phoneName(activity)));
    }

    @Test
    public void togglesAreStoredAndReadBack() {
        loginWithoutPhone();
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(controller.get().wifiToggleView.isSelected());
        assertTrue(controller.get().newAlertsToggleView.isSelected());
        controller.get().wifiToggleView.performClick();
        controller.get().newAlertsToggleView.performClick();
        controller.pause().stop().destroy();

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(reopened.wifiToggleView.isSelected());
        assertFalse(reopened.newAlertsToggleView.isSelected());
        assertFalse(SettingsStore.isOnlyInWifi());
        assertFalse(SettingsStore.isNewAlerts());
    }

    @Test
    public void checksVersion() {
        loginWithoutPhone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.scan_version).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_wifi_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAbout() {
        loginWithoutPhone();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.about).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void logsOutAndReportsToCaller() {
        loginWithoutPhone();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.startForResult(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        SettingActivity activity =
                Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        activity.userActionView.performClick();
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(View.GONE, activity.userActionView.getVisibility());
        assertEquals(View.GONE, activity.phoneActionView.getVisibility());
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Opens the row's dialog, enters the phone and waits for the code the server sends it. */
    private Dialog requestCode(SettingActivity activity, long phone) {
        activity.phoneActionView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_phone_number)).setText(String.valueOf(phone));
        dialog.findViewById(R.id.get_verification_code).performClick();
        TestServer.await(() -> server.lastCode(phone) != null);
        return dialog;
    }

    private static void commit(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.input_verification_code)).setText(code);
        dialog.findViewById(R.id.commit).performClick();
    }

    private static String phoneName(SettingActivity activity) {
        View row = activity.findViewById(R.id.phone_layout);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    private static long newPhone() {
        return 13000000000L + (long) (Math.random() * 999999999L);
    }

    private static String masked(long phone) {
        String text = String.valueOf(phone);
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    /** A Weibo sign-in through the ShareSDK stand-in: a new user without a phone. */
    private static void loginWithoutPhone() {
        new ShareLoginManager(RuntimeEnvironment.getApplication(), new DeviceIdManager())
                .login(SinaWeibo.NAME);
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());
    }

    /** Registers a new user with a phone and logs in, as the register screen does. */
    private long loginWithPhone() {
        long phone = newPhone();
        new VerificationTask(this, phone, ApiUrlBuilder.getInstance().getRegisterCodeUrl(), false).submit();
        TestServer.await(() -> server.lastCode(phone) != null);
        RegisteredInfo info = new RegisteredInfo();
        info.setRegisteredAt(phone);
        info.setUserType(Integer.parseInt(server.lastCode(phone)));
        info.setNickname("secret1");
        info.setAccount("settings_user");
        Done registered = new Done();
        RegisterTask register = new RegisterTask(this, info);
        register.setListener(registered);
        register.send();
        TestServer.await(() -> registered.done);
        LoginTask login = new LoginTask(this, phone, "secret1");
        login.setListener(new Done());
        login.send();
        TestServer.await(() -> SessionManager.getInstance().isLoggedIn());
        return phone;
    }

    private static class Done implements RegisterTask.RegisterCallback, LoginTask.LoginCallback {
        volatile boolean done;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(int code) {
            throw new AssertionError("server answered " + code);
        }
    }
}
