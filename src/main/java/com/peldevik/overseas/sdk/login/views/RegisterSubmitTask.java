/*
 * Registers an account and password for a RegisterView and, on success, saves the login and
 * completes the login flow through LoginActivity. doInBackground calls fetchRegister, which also
 * sends the view's accountName, and onResult passes the response to onRegisterResult. The page is
 * finished first on every outcome. The response code, its message or a null response then picks
 * the branch.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.response.RegisterResponse;
import com.peldevik.overseas.sdk.utils.ResUtil;

class RegisterSubmitTask extends BackgroundTask {
	final RegisterView  owner;
	final String account;
	final String password;
	RegisterSubmitTask(RegisterView owner, String account, String password) {
		super();
		this.owner = owner;
		this.account = account;
		this.password = password;
	}
	@Override
	public Activity getActivity() {
		return owner.loginActivity;
	}

	protected void onRegisterResult(RegisterResponse result) {
		owner.activity.finishPage();
		if (null != result) {
			if (0 == result.code) {
				// Unlike the modify flow, the stored time is the server's userRegResult.timestamp.
				AccountStore.saveLoginAccount(owner.activity, account,
				        password, SessionStore.getSessionCode(owner.activity),
				        result.userRegResult.timestamp);
				owner.activity.showToast(ResourceUtils.getString(
				        owner.getContext(), ResUtil.getStringId(owner.activity,
				                "cmge_reg_succeeded")));
				// The session hash falls back to the session code rendered as text: with an empty
				// hash and a session code of 42, sessionHash becomes "42".
				String sessionHash = SessionStore.getSessionHash(owner.getContext());
				if (null == sessionHash || "".equals(sessionHash)) {
					sessionHash = "" + SessionStore.getSessionCode(owner.getContext());
				}
				LoginResult loginResult = new LoginResult(sessionHash,
				        SessionStore
				                .getAccessToken(owner.activity),
								SessionStore.getSessionExpire(owner.activity),
				        1, result.userRegResult.userId, result.userRegResult.timestamp,
				        result.userRegResult.sign);
				// The login type is stored as accountLoginType before the success callback runs.
				SdkPrefs.setLoginType(owner.activity, AppSignature.accountLoginType);
				owner.loginActivity.onLoginSuccess(loginResult);
			} else {
				// Server errors with a null or empty message are dropped without a toast.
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
		onRegisterResult((RegisterResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return fetchRegister();
	}

	@Override
	protected void onCancelled() {
	}
	protected RegisterResponse fetchRegister() {
		// owner.accountName is read when the request runs, so it carries whatever FetchAccountTask
		// has set by then, or null if it has set nothing.
		return ServerApi.getInstance(owner.getContext()).userRegister(account, password,
		        owner.accountName);
	}
}
