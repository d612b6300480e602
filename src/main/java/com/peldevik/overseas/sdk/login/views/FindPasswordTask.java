/*
 * Asks ServerApi to start a password reset for one email address and reports the outcome on the
 * owning FindPasswordView's activity. onResult casts its argument to the LoginResponse that
 * doInBackground returns and passes it to handleResponse.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.login.dialogs.EmailDialogs;
import com.peldevik.overseas.sdk.login.response.LoginResponse;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.utils.ResUtil;

class FindPasswordTask extends BackgroundTask {
	final FindPasswordView outer;
	final String email;

	FindPasswordTask(FindPasswordView outer, String email) {
		this.outer = outer;
		this.email = email;
	}

	@Override
	public Activity getActivity() {
		return outer.activity;
	}

	/**
	 * The page is finished before any feedback is shown. Code 0 shows the email-sent dialog. Any
	 * other code shows a toast, but only when the message is non-empty. A null reply shows the
	 * network error toast.
	 */
	protected void handleResponse(LoginResponse result) {
		outer.activity.finishPage();
		if (result != null) {
			if (result.code == 0) {
				EmailDialogs.showEmailSentDialog(outer.activity,
						new FindPasswordRetryListener(this));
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
		return requestPasswordReset();
	}

	@Override
	protected void onCancelled() {

	}

	protected LoginResponse requestPasswordReset() {
		LoginResponse result = ServerApi.getInstance(outer.getContext())
				.findPasswordByEmail(email);
		return result;
	}
}
