/*
 * Asks the server to generate an account for a RegisterView and, on success, writes the returned
 * id into the view's accountName and username field. doInBackground calls fetchAccount, and
 * onResult casts the returned object back to AccountResponse for onAccountFetched.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.response.AccountResponse;
import com.peldevik.overseas.sdk.utils.ResUtil;

class FetchAccountTask extends BackgroundTask {
	final RegisterView  owner;
	FetchAccountTask(RegisterView owner) {
		super();
		this.owner = owner;
	}
	@Override
	public Activity getActivity() {
		return owner.loginActivity;
	}

	protected void onAccountFetched(AccountResponse result) {
		// The page is finished before the result is inspected, so it closes on success, error and
		// null alike.
		owner.activity.finishPage();
		if (null != result) {
			if (0 == result.code) {
				owner.accountName = result.generateAccountResult.accountId;
				owner.usernameInput.setText(owner.accountName);
			} else {
				// An error whose message is null or empty shows nothing at all.
				if (null != result.message && false == "".equals(result.message)) {
					owner.activity.showToast(result.message);
				}
			}
		} else {
			owner.activity.showToast(ResourceUtils
			        .getString(
			                owner.getContext(),
			                ResUtil.getStringId(owner.activity,
			                        "cmge_sdk_init_network_server_error")));
		}
	}

	@Override
	protected void onResult(Object result) {
		onAccountFetched((AccountResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return fetchAccount();
	}

	@Override
	protected void onCancelled() {
	}
	protected AccountResponse fetchAccount() {
		return ServerApi.getInstance(owner.getContext()).generateAccount();
	}
}
