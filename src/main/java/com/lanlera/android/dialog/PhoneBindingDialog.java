/*
 * Dialog that binds a phone number and password to the account. Sending a code validates the
 * number, shows the countdown's sending state and calls the binding-code URL through a
 * VerificationTask, whose BindingSendCodeCallback drives the countdown. Commit validates number
 * and code, shows a loading dialog and runs a PhoneBindingTask; PhoneBindingCallback closes the
 * loading dialog and, on success, updates the session and closes this one. The callbacks read
 * listener, countDownView, phoneInput and loadingDialog directly.
 */
package com.lanlera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.PhoneBindingTask;
import com.lanlera.android.task.VerificationTask;
import com.lanlera.android.util.ToastUtil;
import com.lanlera.android.view.CountDownView;

public class PhoneBindingDialog extends Dialog implements View.OnClickListener {
    
    private TextView commitButton;
    private TextView cancelButton;
    
    BindingDialogListener listener;
    CountDownView countDownView;
    EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    
    private Context context;
    
    /**
     * Built lazily on the first commit and reused on later ones; the callback dismisses it.
     */
    Dialog loadingDialog;
    
    public interface BindingDialogListener {
        public void onBindingSucceeded();
        public void onBindingFailed();
    }
    
    public PhoneBindingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Outside taps are ignored so the entered fields are kept.
        this.setCanceledOnTouchOutside(false);
    }
    
    public void setListener(BindingDialogListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.binding_layout);
        
        countDownView = (CountDownView) this.findViewById(R.id.get_verification_code);
        countDownView.setOnClickListener(this);
        
        commitButton = (TextView) this.findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        cancelButton = (TextView) this.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        
        phoneInput = (EditText) this.findViewById(R.id.input_phone_number);
        codeInput = (EditText) this.findViewById(R.id.input_verification_code);
        pwdInput = (EditText) this.findViewById(R.id.input_pwd);
        // Limits typed password characters to those listed in the pwd_accepted string resource.
        pwdInput.setKeyListener(DigitsKeyListener.getInstance(
                context.getString(R.string.pwd_accepted)));
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.get_verification_code:
            sendCode();
            break;
        case R.id.cancel:
            cancel();
            break;
        case R.id.commit:
            submit();
            break;
        }
    }
    
    /**
     * Checking the length first stops charAt(0) from running on an empty input.
     */
    private boolean isInvalidPhone(String phone) {
        // Accepts only 11 digits starting with '1'.
        return phone.length() != 11 || '1' != phone.charAt(0) || !TextUtils.isDigitsOnly(phone);
    }
    
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
    
    private void submit() {
        String phone = phoneInput.getText().toString().trim();
        if(isInvalidPhone(phone)) {
            ToastUtil.showToast(context.getString(R.string.error_phone_number));
        } else {
            String code = codeInput.getText().toString().trim();
            // Nine digits at most keeps Integer.parseInt from overflowing.
            if(isEmpty(code) || !TextUtils.isDigitsOnly(code) || code.length() > 9) {
                ToastUtil.showToast(context.getString(R.string.error_verification_code));
            } else {
                showLoading();
                // The password is passed on as typed, after trimming.
                String pwd = pwdInput.getText().toString().trim();
                // The loading dialog is shown before the request and the callback dismisses it.
                bindPhone(Long.parseLong(phone), Integer.parseInt(code), pwd);
            }
        }
    }
    
    private void showLoading() {
        // Creating it once means repeated commits reuse the same dialog instead of stacking new
        // ones.
        if(loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        loadingDialog.show();
    }
    
    private ProgressDialog createLoadingDialog() {
        // This is the package's own ProgressDialog; its message is set before show, so its
        // onCreate applies it.
        ProgressDialog dialog = new ProgressDialog(context);
        // Not cancellable, so the back key cannot hide it while the request is pending.
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(R.string.onbinding));
        
        return dialog;
    }
    
    private void bindPhone(long phone, int code, String pwd) {
        PhoneBindingTask task = new PhoneBindingTask(context, phone, code, pwd);
        // This task takes a listener and send, unlike the verification task's setCallback and
        // submit.
        task.setListener(new PhoneBindingCallback(this));
        task.send();
    }
    
    // Hides the middle four digits of the phone number
    final String maskPhone(String phone) {
        // Only validated 11-digit numbers arrive here, so indexes 3 to 6 exist; 12345678901
        // becomes 123****8901.
        char[] phoneChars = phone.toCharArray();
        for(int i = 3; i < 7; i++) {
            phoneChars[i] = '*';
        }
        
        return String.valueOf(phoneChars);
    }
    
    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        if(isInvalidPhone(phone)) {
            ToastUtil.showToast(context.getString(R.string.error_phone_number));
        } else {
            // Sending state is shown before the request; the callback switches to the countdown or
            // the resend state.
            countDownView.showSendingState();
            requestCode(Long.parseLong(phone));
        }
    }
    
    private void requestCode(long phone) {
        String url = ApiUrlBuilder.getInstance().getBindingCodeUrl();
        VerificationTask task = new VerificationTask(context, phone, url, true);
        BindingSendCodeCallback callback = new BindingSendCodeCallback(this);
        task.setCallback(callback);
        task.submit();
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown when the dialog leaves the window so it stops ticking.
        countDownView.cancelCountDown();
    }

}
