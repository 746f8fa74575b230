/*
 * First registration screen: phone sign-up with an SMS code, or login through QQ or Sina Weibo.
 * Tapping the code button validates the phone and runs a VerificationTask, whose result drives the
 * countdown view. Tapping register validates all four inputs and sends a RegisterTask. On success,
 * PhoneRegisterCallback calls loginAfterRegister, and AutoLoginCallback finishes the flow. Social
 * login goes through ShareLoginManager and ShareLoginListenerAdapter. One lazily built progress
 * dialog spans each flow, and the host activity hears about success through RegisterFirstCallback.
 */
package com.lanlera.android.husky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.dialog.ProgressDialog;
import com.lanlera.android.model.RegisteredInfo;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.LoginTask;
import com.lanlera.android.task.RegisterTask;
import com.lanlera.android.task.VerificationTask;
import com.lanlera.android.util.TextValidator;
import com.lanlera.android.util.ToastUtil;
import com.lanlera.android.view.CountDownView;

public class RegisterFirstFragment extends BaseFragment implements View.OnClickListener,
        VerificationTask.VerificationCallback {

    /**
     * Contract the host activity must implement, since onAttach casts the activity to it.
     * onShareLoginSuccess follows a QQ or Weibo login; onLoginSuccess follows the automatic login
     * after phone registration.
     */
    public interface RegisterFirstCallback {

        void onShareLoginSuccess();

        void onLoginSuccess();
    }

    /**
     * Inflated once and kept across view recreations, so the inputs keep their text when the
     * fragment's view is rebuilt.
     */
    private View rootView;
    /**
     * The host activity, set in onAttach. It is package-private so the callback classes can reach
     * it.
     */
    RegisterFirstCallback callback;

    private EditText phoneInput;
    private EditText verificationCodeInput;
    private EditText passwordInput;
    private EditText userNameInput;
    private CountDownView countDownView;
    private TextView registerButton;
    private TextView qqLoginButton;
    private TextView sinaLoginButton;

    /**
     * Created with the fragment and handed to the share-login manager in initShareLogin.
     */
    private ShareLoginManager.ShareLoginCallback shareLoginListener = new ShareLoginListenerAdapter(this);
    private ShareLoginManager shareLoginHelper;
    private DeviceIdManager deviceIdManager;
    /**
     * Package-private so the registration, login and verification callbacks can put error text in
     * it.
     */
    TextView errorTips;
    /**
     * Built on the first showProgress call and reused after that.
     */
    private Dialog progressDialog;

    public static RegisterFirstFragment newInstance() {
        return new RegisterFirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree, listeners and share-login manager are set up only on the first call;
        // later calls reuse them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.reg_first_layout, container, false);

            phoneInput = (EditText) rootView.findViewById(R.id.input_phone_number);
            verificationCodeInput = (EditText) rootView.findViewById(R.id.input_verification_code);
            passwordInput = (EditText) rootView.findViewById(R.id.input_pwd);
            // Restricts typing to the characters listed in the pwd_accepted string resource.
            passwordInput.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.pwd_accepted)));
            userNameInput = (EditText) rootView.findViewById(R.id.user_name);

            countDownView = (CountDownView) rootView.findViewById(R.id.get_verification_code);
            countDownView.setOnClickListener(this);

            registerButton = (TextView) rootView.findViewById(R.id.registered_btn);
            registerButton.setOnClickListener(this);

            qqLoginButton = (TextView) rootView.findViewById(R.id.qq_login);
            qqLoginButton.setOnClickListener(this);

            sinaLoginButton = (TextView) rootView.findViewById(R.id.sina_login);
            sinaLoginButton.setOnClickListener(this);

            errorTips = (TextView) rootView.findViewById(R.id.error_tips);

            initShareLogin();
        }

        // A view returned from onCreateView must not already have a parent, so the retained view's
        // old parent is cleared first.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeAllViews();
        }

        return rootView;
    }


    /**
     * Builds the share-login manager with the application context and a new DeviceIdManager, and
     * attaches the fragment's listener. It runs once, with the first inflation.
     */
    private void initShareLogin() {
        deviceIdManager = new DeviceIdManager();
        shareLoginHelper = new ShareLoginManager(AppContextHolder.getContext(), deviceIdManager);
        shareLoginHelper.setCallback(shareLoginListener);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the four views registered in onCreateView; any other id is ignored.
        switch (v.getId()) {
            case R.id.get_verification_code:
                requestVerificationCode();
                break;

            case R.id.registered_btn:
                doRegister();
                break;

            case R.id.qq_login:
                onQqLoginClick();
                break;

            case R.id.sina_login:
                onSinaLoginClick();
                break;

            default:
                break;
        }
    }

    private void onSinaLoginClick() {
        startShareLogin(SinaWeibo.NAME);
    }

    private void onQqLoginClick() {
        startShareLogin(QZone.NAME);
    }

    /**
     * The dialog is shown before authorizing; the listener adapter hides it on finish, success,
     * cancel or failure.
     */
    private void startShareLogin(String platform) {
        showProgress();
        shareLoginHelper.login(platform);
    }

    /**
     * Validates phone, code, password and user name in that order, and stops with a toast at the
     * first failure. Only when all pass does it fill RegisteredInfo, hide the keyboard and send
     * the request.
     */
    private void doRegister() {
        RegisteredInfo registerModel = new RegisteredInfo();
        String phone = phoneInput.getText().toString().trim();
        if (isPhoneInvalid(phone)) {
            ToastUtil.showToast(getString(R.string.error_phone_number));
            return;
        }

        String code = verificationCodeInput.getText().toString().trim();
        // For example, "123456" passes, while "12a4" and "1234567890" fail. The nine-character cap
        // keeps Integer.parseInt below int overflow.
        if (isVerificationCodeEmpty(code) || !TextUtils.isDigitsOnly(code) || code.length() > 9) {
            ToastUtil.showToast(getString(R.string.error_verification_code));
            return;
        }

        String pwd = passwordInput.getText().toString().trim();
        if (isPasswordInvalid(pwd)) {
            ToastUtil.showToast(getString(R.string.error_password_length));
            return;
        }

        String userName = userNameInput.getText().toString().trim();
        if (isUserNameInvalid(userName)) {
            ToastUtil.showToast(getString(R.string.error_user_name));
            return;
        }
        // These parses cannot fail, since the checks above required 11 digits and a short numeric
        // code.
        registerModel.setPhone(Long.parseLong(phone));
        registerModel.setCode(Integer.parseInt(code));
        registerModel.setPassword(pwd);
        registerModel.setUserName(userName);

        InputMethodManager imm = (InputMethodManager) AppContextHolder.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the activity has a focused view to take its window
        // token from.
        if (imm != null && getActivity()
                .getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }

        RegisterTask task = new RegisterTask(getActivity(), registerModel);
        task.setListener(new PhoneRegisterCallback(this));
        task.send();
        // The dialog goes up after sending. PhoneRegisterCallback hides it on failure; on success
        // it stays up through the automatic login.
        showProgress();
    }

    /**
     * Reuses the one dialog, so repeated calls show the same instance.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog();
        }
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the phone and password again from the inputs, which doRegister already validated. It
     * then sends a LoginTask built with this fragment, and AutoLoginCallback handles the result.
     */
    final void loginAfterRegister() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        LoginTask task = new LoginTask(this, Long.parseLong(phone), password);
        task.setListener(new AutoLoginCallback(this));
        task.send();
    }


    private boolean isUserNameInvalid(String userName) {
        return TextValidator.isNameInvalid(userName);
    }

    private boolean isPasswordInvalid(String pwd) {
        // The password must be 4 to 16 characters after trimming, and
        // TextValidator.containsChinese must report false. For example, "abc" (3 characters) and a
        // 17-character string fail, while "abcd" passes.
        return 16 < pwd.length() || pwd.length() < 4 || TextValidator.containsChinese(pwd);
    }

    private boolean isVerificationCodeEmpty(String code) {
        return TextUtils.isEmpty(code);
    }

    /**
     * Checking the length first also keeps charAt(0) from failing on an empty string, since ||
     * stops at the first true test.
     */
    private boolean isPhoneInvalid(String phone) {
        // Accepts exactly 11 digits beginning with '1', e.g. "13800000000".
        return phone.length() != 11 || '1' != phone.charAt(0) || !TextUtils.isDigitsOnly(phone);
    }

    /**
     * Uses the same phone check as doRegister. An invalid phone only shows a toast and leaves the
     * countdown view untouched.
     */
    private void requestVerificationCode() {
        String phone = phoneInput.getText().toString().trim();
        if (isPhoneInvalid(phone)) {
            ToastUtil.showToast(getString(R.string.error_phone_number));
        } else {
            // The button switches to its sending state before the request, so repeated taps show
            // progress; onSuccess or onFailure then set the final state.
            countDownView.showSendingState();
            String phoneUrl = ApiUrlBuilder.getInstance().getRegisterCodeUrl();
            VerificationTask task = new VerificationTask(getActivity(), Long.parseLong(phone), phoneUrl, false);
            task.setCallback(this);
            task.submit();
        }
    }

    /**
     * Not cancelable, so back can't dismiss it while a request runs; only hideProgress closes it.
     */
    private ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.login_progress_txt));
        return dialog;
    }


    /**
     * A failed code request sets the button back to resend, and the mapped message, if any,
     * appears in the error tip.
     */
    @Override
    public void onFailure(int errorCode) {
        countDownView.showResendState();
        String error = ErrorMessages.getErrorMessage(errorCode);
        if (error != null) {
            errorTips.setText(error);
            errorTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
        // A sent code starts the countdown on the button.
        countDownView.startCountDown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown when the retained view is torn down.
        countDownView.cancelCountDown();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a ClassCastException naming the activity when the host doesn't implement
        // RegisterFirstCallback.
        try {
            callback = (RegisterFirstCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onRegFirstFragmentCallBack");
        }
    }
}
