/*
 * Checks user input and returns either the okResult marker or a localized error message looked up
 * by resource name; checkEmail is the exception and returns a numeric code. Callers compare the
 * returned string with okResult to tell success from an error text.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.Context;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class InputValidator {

	public static String okResult = "OK";

	/**
	 * Returns 1 for null or empty input, 0 when there is at least one character on each side of an
	 * @, as in a@b, and 2 otherwise.
	 */
	public static int checkEmail(String str) {
		if (str == null || "".equals(str)) {
			return 1;
		}
		else {
			if (str.matches(".+@.+")) {
				return 0;
			}
			else {
				return 2;   // 不是邮箱
			}
		}
	}

	public static String checkUsernameFormat(String str, Context context) {
		if (str != null && !str.equals("")) {
			if (!str.matches("\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
				return ResourceUtils.getString(context,
						ResUtil.getStringId(context, "cmge_username_cons_error"));
			}
			else {
				return okResult;
			}
		}

		return ResourceUtils.getString(context,
				ResUtil.getStringId(context, "cmge_username_empty_error"));
	}

	public static String checkUsernameEmpty(String username, Context context) {
		if (username != null && !username.equals("")) {
			return okResult;
		}

		return ResourceUtils.getString(context,
				ResUtil.getStringId(context, "cmge_username_empty_error"));
	}

	public static String checkUsernameRequired(String username, Context context) {
		if (username != null && !username.equals("")) {
			return okResult;
		}

		return ResourceUtils.getString(context,
				ResUtil.getStringId(context, "cmge_username_empty_error"));
	}

	public static String checkPassword(String password, Context context) {
		if (password != null && !password.equals("")) {
			return okResult;
		}

		return ResourceUtils.getString(context,
				ResUtil.getStringId(context, "cmge_password_empty_error"));
	}

	public static String checkPhone(String phone, Context context) {
		if (phone != null && !phone.equals("")){
			// Digits only, of any length; the pattern would also match an empty string, but that
			// case is already rejected above.
			if(!phone.matches("[0-9]*")){
				return ResourceUtils.getString(context,
						ResUtil.getStringId(context, "cmge_input_phone_error"));
			}
			return okResult;

		}
		return ResourceUtils.getString(context,
				ResUtil.getStringId(context, "cmge_input_phone_null"));
	}

	public static String checkVerifyCode(String vcode, Context context) {
		if (vcode != null && !vcode.equals("")) {
			return okResult;
		}

		return ResourceUtils.getString(context,
				ResUtil.getStringId(context, "cmge_input_vcode_null"));
	}
}
