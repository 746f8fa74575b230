package com.lanlera.android.husky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.dialog.ProgressDialog;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.util.ToastUtil;

/**
 * Login with phone and password or through Sina Weibo or QQ Zone; links to the change-password
 * screen.
 */
public class LoginActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText pwdInput;
    TextView errorTips;

    private ShareLoginManager shareLoginHelper;
    private Dialog progressDialog;

    /**
     * From an Activity the login is started for result with request code 100.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        phoneInput = (EditText) findViewById(R.id.input_phone_number);
        pwdInput = (EditText) findViewById(R.id.input_pwd);
        errorTips = (TextView) findViewById(R.id.error_tips);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.sina_login).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.change_pwd).setOnClickListener(this);

        shareLoginHelper = new ShareLoginManager(this, new DeviceIdManager());
        shareLoginHelper.setCallback(new LoginActivityDialogCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.sina_login:
                shareLoginHelper.login(SinaWeibo.NAME);
                break;
            case R.id.qq_login:
                shareLoginHelper.login(QZone.NAME);
                break;
            case R.id.change_pwd:
                ChangePwdActivity.start(this);
                break;
        }
    }

    private void login() {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() != 11 || '1' != phone.charAt(0) || !TextUtils.isDigitsOnly(phone)) {
            ToastUtil.showToast(getString(R.string.error_phone_number));
            return;
        }
        showDialog(1);
        LoginTask task = new LoginTask(this, Long.parseLong(phone), pwdInput.getText().toString().trim());
        task.setListener(new LoginActivityAccountCallback(this));
        task.send();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.login_progress_txt));
        progressDialog = dialog;
        return dialog;
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
