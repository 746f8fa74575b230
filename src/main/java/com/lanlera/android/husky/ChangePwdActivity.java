/*
 * Lets a user set a new password. One click handler checks the phone number for both buttons, then
 * either requests a code, whose outcome comes back through onSuccess and onFailure, or sends the
 * phone, code and password with ChangePwdTask behind a non-cancelable progress dialog.
 */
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

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.dialog.ProgressDialog;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.ChangePwdTask;
import com.lanlera.android.task.VerificationTask;
import com.lanlera.android.util.ToastUtil;
import com.lanlera.android.view.CountDownView;

/**
 * Sets a new password with the phone number and a code sent to it; ChangePwdListener handles the
 * result.
 */
public class ChangePwdActivity extends BaseActionBarActivity implements View.OnClickListener,
        VerificationTask.VerificationCallback {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private CountDownView countDownView;
    TextView errorTips;
    private Dialog progressDialog;

    public static void start(Context context) {
        final Intent intent = new Intent(context, ChangePwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_layout);
        phoneInput = (EditText) findViewById(R.id.input_phone_number);
        codeInput = (EditText) findViewById(R.id.input_verification_code);
        pwdInput = (EditText) findViewById(R.id.input_pwd);
        errorTips = (TextView) findViewById(R.id.error_tips);
        countDownView = (CountDownView) findViewById(R.id.get_verification_code);
        countDownView.setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The phone must be 11 digits starting with 1. Otherwise both buttons only show this
        // toast.
        if (phone.length() != 11 || '1' != phone.charAt(0) || !TextUtils.isDigitsOnly(phone)) {
            ToastUtil.showToast(getString(R.string.error_phone_number));
        } else if (v.getId() == R.id.get_verification_code) {
            // Shown before the request. onSuccess replaces it with the countdown, and onFailure
            // replaces it with the resend state.
            countDownView.showSendingState();
            VerificationTask task = new VerificationTask(this, Long.parseLong(phone),
                    ApiUrlBuilder.getInstance().getModifyCodeUrl(), false);
            task.setCallback(this);
            task.submit();
        } else if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code) || code.length() > 9) {
            ToastUtil.showToast(getString(R.string.error_verification_code));
        } else {
            RegisteredInfo info = new RegisteredInfo();
            info.setPhone(Long.parseLong(phone));
            info.setCode(Integer.parseInt(code));
            info.setPassword(pwdInput.getText().toString().trim());
            // Non-cancelable, so the form cannot be sent again while the task runs.
            // dismissProgress closes it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            ChangePwdTask task = new ChangePwdTask(this, info);
            task.setCallback(new ChangePwdListener(this));
            task.submit();
        }
    }

    /**
     * Valid only after a commit has created progressDialog; before that the field is null.
     */
    final void dismissProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        countDownView.startCountDown();
    }

    @Override
    public void onFailure(int errorCode) {
        countDownView.showResendState();
        String error = ErrorMessages.getErrorMessage(errorCode);
        // An error code with no message leaves the tips line as it was.
        if (error != null) {
            errorTips.setText(error);
            errorTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown once the screen goes away.
        countDownView.cancelCountDown();
    }
}
