/*
 * Settings screen showing the signed-in user's name and bound phone, toggles for Wi-Fi-only and
 * new-message alerts read from SettingsStore, and rows for version check, feedback and about.
 * onCreate sets up the views in a fixed order, because refreshUserInfo writes into views that the
 * earlier init methods look up. The toggles, the phone action and logout each get their own
 * listener class built with this activity, while the version, feedback and about rows go through
 * onClick. needResult decides whether finish reports RESULT_OK.
 */
package com.lanlera.android.husky;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.android.dialog.ChangePhoneDialog;
import com.lanlera.android.dialog.PhoneBindingDialog;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.UpdateHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Reset to false in onCreate; when true, finish reports RESULT_OK to the caller. It is
     * package-visible, so other classes in this package can set it.
     */
    boolean needResult;

    private UserInfo user;

    private TextView userNameView;
    TextView userActionView;
    private TextView phoneTitleView;
    private TextView phoneNameView;
    TextView phoneActionView;
    private TextView newAlertsTitleView;
    ImageView wifiToggleView;
    ImageView newAlertsToggleView;
    private TextView aboutView;
    private TextView scanVersionView;
    private TextView versionNameView;
    private ImageView updateTipsView;
    private TextView feedBackView;

    /**
     * True when the current user has a non-empty phone number. Each refreshUserInfo call
     * recomputes it, and it picks the text of the phone action: change binding or bind phone.
     */
    boolean bound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.settings_txt));
        initUserViews();
        initPhoneBinding();
        // Must run after initUserViews and initPhoneBinding, because it writes to userNameView,
        // phoneNameView and phoneActionView, which those methods look up.
        refreshUserInfo();
        initWifiToggle();
        initNewAlerts();
        initVersionViews();

        feedBackView = (TextView) findViewById(R.id.feed_back);
        feedBackView.setOnClickListener(this);

        aboutView = (TextView) findViewById(R.id.about);
        aboutView.setOnClickListener(this);
        needResult = false;
    }

    private void initVersionViews() {
        scanVersionView = (TextView) findViewById(R.id.scan_version);
        scanVersionView.setOnClickListener(this);
        versionNameView = (TextView) findViewById(R.id.version_name);
        updateTipsView = (ImageView) findViewById(R.id.update_tips);
    }

    private void initWifiToggle() {
        View wifiLayout = findViewById(R.id.wifi_layout);
        wifiToggleView = (ImageView) wifiLayout.findViewById(R.id.toggle);
        // The toggle's selected state mirrors the stored preference when the screen opens.
        boolean onlyWifi = SettingsStore.isOnlyInWifi();
        wifiToggleView.setSelected(onlyWifi);
        wifiToggleView.setOnClickListener(new OnlyWifiClickListener(this));
    }

    private void initNewAlerts() {
        View newAlertsLayout = findViewById(R.id.new_alerts);
        newAlertsTitleView = (TextView) newAlertsLayout.findViewById(R.id.title);
        newAlertsTitleView.setText(getString(R.string.new_message_tips));
        newAlertsToggleView = (ImageView) newAlertsLayout.findViewById(R.id.toggle);
        boolean newAlerts = SettingsStore.isNewAlerts();
        newAlertsToggleView.setSelected(newAlerts);
        newAlertsToggleView.setOnClickListener(new NewMessageClickListener(this));
    }

    private void initPhoneBinding() {
        View phoneBinding = findViewById(R.id.phone_layout);
        phoneTitleView = (TextView) phoneBinding.findViewById(R.id.title);
        phoneTitleView.setText(getString(R.string.phone_binding));

        phoneNameView = (TextView) phoneBinding.findViewById(R.id.name);
        phoneActionView = (TextView) phoneBinding.findViewById(R.id.action);
        // The phone action only becomes visible and clickable for a logged-in session;
        // refreshUserInfo still sets its text either way.
        if (SessionManager.getInstance().isLoggedIn()) {
            phoneActionView.setVisibility(View.VISIBLE);
            phoneActionView.setOnClickListener(new SettingPhoneClickListener(this));
        }
    }

    final void showPhoneBindingDialog() {
        final PhoneBindingDialog phoneBindingDialog = new PhoneBindingDialog(this, R.style.dialog_style);
        phoneBindingDialog.setListener(new SettingBindingCallback(this));
        phoneBindingDialog.show();
    }

    final void showChangePhoneDialog() {
        final ChangePhoneDialog dialog = new ChangePhoneDialog(this, R.style.dialog_style);
        dialog.setListener(new SettingChangePhoneCallback(this));
        dialog.show();
    }

    private void initUserViews() {
        View userLayout = findViewById(R.id.user_layout);
        userNameView = (TextView) userLayout.findViewById(R.id.name);
        userActionView = (TextView) userLayout.findViewById(R.id.action);
        if (SessionManager.getInstance().isLoggedIn()) {
            userActionView.setVisibility(View.VISIBLE);
            userActionView.setOnClickListener(new LogoutClickListener(this));
        }
    }

    /**
     * Reloads the user from SessionManager and fills the views. A null user, or an empty name or
     * phone, sets empty text instead of leaving the old value, so it can be rerun to resync the
     * views with the session.
     */
    final void refreshUserInfo() {
        user = SessionManager.getInstance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getUserName())) {
            userNameView.setText(user.getUserName());
        } else {
            userNameView.setText("");
        }

        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            phoneNameView.setText(user.getPhone());
            bound = true;
        } else {
            phoneNameView.setText("");
            bound = false;
        }

        if (bound) {
            phoneActionView.setText(getString(R.string.change_binding));
        } else {
            phoneActionView.setText(getString(R.string.binding_phone));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the version, feedback and about rows register this activity as their click
        // listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.scan_version:
                checkNewVersion();
                break;
            case R.id.feed_back:
                openFeedback();
                break;
            case R.id.about:
                openAbout();
                break;
            default:
                break;
        }
    }

    private void openAbout() {
        // Each of these entries logs an analytics event through MobclickAgent before opening its
        // screen.
        MobclickAgent.onEvent(this, "About");
        AboutActivity.start(this);
    }

    private void openFeedback() {
        MobclickAgent.onEvent(this, "UserFeedback");
        FeedbackAgent feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.startFeedbackActivity();
    }

    private void checkNewVersion() {
        MobclickAgent.onEvent(this, "NewVersionDetection");
        UpdateHelper.checkUpdate(this);
    }

    public static void start(Context context) {
        final Intent intent = new Intent(context, SettingActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, because it is cast to one in order to start for a result; the
     * caller receives 103 as the request code in onActivityResult.
     */
    public static void startForResult(Context context) {
        final Intent intent = new Intent(context, SettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ((Activity) context).startActivityForResult(intent, 103);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                success = true;
                finish();
                break;
        }
        // The home (up) button is handled here by finishing; any other item falls through to the
        // superclass.
        return success || super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // setResult has to run before super.finish for the result to reach the caller.
        if (needResult) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }
}
