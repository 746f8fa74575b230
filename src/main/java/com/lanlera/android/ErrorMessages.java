/*
 * Maps numeric server result codes to localized message strings from the app's resources, read
 * through the context held by AppContextHolder. Callers pass a code and get the matching text, or
 * null when the code has no case.
 */
package com.lanlera.android;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;

public class ErrorMessages {
	/**
	 * Each lookup reads the context anew, so the holder must already have a context set. Any code
	 * that is not listed, such as 20003 or 0, falls through the switch and returns null, so
	 * callers must be ready for a null message.
	 */
	public static String getErrorMessage(int code) {
		String message = null;
		switch (code) {
		case 20000:
			message = AppContextHolder.getContext().getString(
					R.string.login_success);
			break;
		case 20001:
			message = AppContextHolder.getContext().getString(
					R.string.login_failure);
			break;
		case 20002:
			message = AppContextHolder.getContext().getString(
					R.string.param_error);
			break;
		case 20008:
			message = AppContextHolder.getContext().getString(
					R.string.register_failure);
			break;
		case 20009:
			message = AppContextHolder.getContext().getString(
					R.string.number_is_used);
			break;
		case 20010:
			message = AppContextHolder.getContext().getString(
					R.string.user_not_exit);
			break;
		case 20011:
			message = AppContextHolder.getContext().getString(
					R.string.user_is_registered);
			break;
		case 20012:
			message = AppContextHolder.getContext().getString(
					R.string.reset_pwd_failure);
			break;
		case 20013:
			message = AppContextHolder.getContext().getString(
					R.string.password_error);
			break;
		case 20014:
			message = AppContextHolder.getContext().getString(
					R.string.number_is_the_same);
			break;
		case 20015:
			message = AppContextHolder.getContext().getString(
					R.string.request_expired);
			break;
		case 20016:
			message = AppContextHolder.getContext().getString(
					R.string.signature_error);
			break;
		case 30008:
			message = AppContextHolder.getContext().getString(
					R.string.verification_code_error);
			break;
		case 30009:
			message = AppContextHolder.getContext().getString(
					R.string.verification_code_expired);
			break;
		case 30010:
			message = AppContextHolder.getContext().getString(
					R.string.no_verification_code);
			break;
		case 30011:
			message = AppContextHolder.getContext().getString(
					R.string.phone_number_error);
			break;
		// Codes 30012 and 30013 both map to the same too-frequent-request text.
		case 30012:
			message = AppContextHolder.getContext().getString(
					R.string.request_is_too_frequent);
			break;
		case 30013:
			message = AppContextHolder.getContext().getString(
					R.string.request_is_too_frequent);
			break;
		case 30014:
			message = AppContextHolder.getContext().getString(
					R.string.user_name_too_long);
			break;
		case 30015:
			message = AppContextHolder.getContext().getString(
					R.string.only_number);
			break;
		case 40001:
			message = AppContextHolder.getContext().getString(
					R.string.send_message_failure);
			break;
		// 99999 is the only code here that gives the generic unknown-error text; other unlisted
		// codes give null instead.
		case 99999:
			message = AppContextHolder.getContext().getString(
					R.string.unknow_error);
			break;
		}
		return message;
	}
}
