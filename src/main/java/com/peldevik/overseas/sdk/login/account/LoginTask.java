/*
 * Sends the username, password and login type to ServerApi.userLogin from doInBackground and
 * handles the UserLoginResponse in onResult, after dismissing the manager's waiting dialog. On
 * code 0 it saves the credentials for account logins, or the third-party id for other types,
 * stores the login type and reports code 0 with a LoginResult built from SessionStore values.
 * Otherwise it opens LoginActivity when fallbackToLoginUi is set, or reports -1.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.response.UserLoginResponse;

class LoginTask extends BackgroundTask {
	final LoginManager2 manager;
	final Activity activity;
	final String username;
	final String password;
	final int loginType;
	final ILoginCallback callback;
	final boolean fallbackToLoginUi;

	/**
	 * Set to firstThirdLogin from the response for non-account logins and to 0 for account logins,
	 * then passed into LoginResult.
	 */
	int loginFlag = 0;

	LoginTask(final LoginManager2 manager, final Activity activity, final String username,
	          final String password, final int loginType, final ILoginCallback callback,
	          final boolean fallbackToLoginUi) {
	    this.manager = manager;
	    this.activity = activity;
	    this.username = username;
	    this.password = password;
	    this.loginType = loginType;
	    this.callback = callback;
	    this.fallbackToLoginUi = fallbackToLoginUi;
    }

	@Override
	public Activity getActivity() {
		return activity;
	}

	protected void handleLoginResult(UserLoginResponse response) {
		DialogHelper.dismissDialog(manager.loginDialog);

		// Reset before branching, so account logins and failures start from 0.
		loginFlag = 0;
		if (response != null) {
			if (response.code == 0) {
				if (loginType == AppSignature.accountLoginType) {
					// Account logins save the typed username and password along with the session
					// code and the server timestamp.
					AccountStore.saveLoginAccount(activity, username, password,
							SessionStore.getSessionCode(activity), response.userLoginResult.timestamp);
					loginFlag = 0;
				}
				else {
					loginFlag = response.userLoginResult.firstThirdLogin;
					SdkPrefs.setLastLoginThirdId(activity, username);
				}
				// Stored on every successful login; getSavedAccount later reads it to decide which
				// kind of saved account to rebuild.
				SdkPrefs.setLoginType(activity, loginType);

				String virtualUid = SessionStore.getSessionHash(activity);
				// Falls back to the session code as text when there is no session hash, the same
				// rule AutoLoginTask follows.
				if (virtualUid == null || "".equals(virtualUid)) {
					virtualUid = "" + SessionStore.getSessionCode(activity);
				}
				// Unlike auto login, the token here comes from SessionStore rather than the
				// response, and the fifth argument is supportSmsPrices instead of a nonce.
				LoginResult loginResult = new LoginResult(virtualUid,
						SessionStore.getAccessToken(activity),
						SessionStore.getSessionExpire(activity),
						loginFlag, response.userLoginResult.supportSmsPrices,
						response.userLoginResult.timestamp, response.userLoginResult.sign);

				callback.callback(0, "SUCCEEDED", loginResult);
			}
			else {
				if (fallbackToLoginUi) {
					LoginActivity.start(activity, true, callback, false);
				}
				else {
					callback.callback(-1, response.message, null);
				}
			}
		}
		else {
			if (fallbackToLoginUi) {
				LoginActivity.start(activity, true, callback, false);
			}
			else {
				// A null response is reported as SDK_INIT_FAILED, since there is no server message
				// to pass on.
				callback.callback(-1, "SDK_INIT_FAILED", null);
			}
		}
	}

	@Override
	protected void onResult(Object result) {
		UserLoginResponse response = (UserLoginResponse)result;
		handleLoginResult(response);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return requestLogin();
	}

	protected UserLoginResponse requestLogin() {
		return ServerApi.getInstance(activity).userLogin(username, password, loginType);
	}
}
