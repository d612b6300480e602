/*
 * Sends a request through ServerApi to bind an account to an email address, then reports the reply
 * on the owning BindEmailView's activity. doInBackground gets a LoginResponse from requestLogin.
 * onResult casts its argument back to LoginResponse and passes it to handleResponse, which closes
 * the current page and then shows a dialog or a toast.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.login.dialogs.EmailDialogs;
import com.peldevik.overseas.sdk.login.response.LoginResponse;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.utils.ResUtil;

class BindEmailTask extends BackgroundTask {
	final BindEmailView outer;
	final String username;
	final String password;
	final String email;

	BindEmailTask(BindEmailView outer, String username, String password,
			String email) {
		this.outer = outer;
		this.username = username;
		this.password = password;
		this.email = email;
	}

	@Override
	public Activity getActivity() {
		return outer.activity;
	}

	/**
	 * The page is always finished first, and the feedback depends on the reply. Code 0 shows the
	 * email-bound dialog and 435 shows the email-in-use error. Any other code shows a toast, but
	 * only when the message is non-empty. A null reply shows the network error toast.
	 */
	protected void handleResponse(LoginResponse result) {
		outer.activity.finishPage();
		if (result != null) {
			if (result.code == 0) {
				EmailDialogs.showEmailBindDialog(outer.activity, email,
						new BindEmailBackListener(this));

			} else if (result.code == 435) {
				
				EmailDialogs.showEmailUsedError(outer.activity);
			} else {
				if (result.message != null && !"".equals(result.message)) {
					outer.activity.showToast(result.message);
				}
			}
		} else {
			outer.activity.showToast(com.peldevik.overseas.sdk.common.util.ResourceUtils
					.getString(
							outer.getContext(),
							ResUtil.getStringId(outer.getContext(),
									"cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object result) {
		handleResponse((LoginResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return requestLogin();
	}

	@Override
	protected void onCancelled() {

	}

	protected LoginResponse requestLogin() {
		LoginResponse result = ServerApi.getInstance(outer.getContext())
				.accountBindToEmail(username, password, email);
		return result;
	}
}
