/*
 * Sends the one-key game request through ServerApi from doInBackground and handles the response in
 * onResult, first dismissing the manager's waiting dialog. A response with code 0 and a non-empty
 * access code and user id is saved through AccountStore, the account login type is recorded, and
 * code 0 is reported with a LoginResult. Every other outcome either opens LoginActivity, when
 * fallbackToLoginUi is set, or reports code -1 to the callback.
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
import com.peldevik.overseas.sdk.login.response.OneKeyGameResponse;

class AutoLoginTask extends BackgroundTask {
	final LoginManager2 manager;
	final Activity activity;
	final ILoginCallback callback;
	/**
	 * When true, a failure hands the callback to LoginActivity.start instead of calling it here
	 * with -1.
	 */
	final boolean fallbackToLoginUi;

	AutoLoginTask(final LoginManager2 manager, final Activity activity,
	              final ILoginCallback callback, final boolean fallbackToLoginUi) {
		this.manager = manager;
		this.activity = activity;
		this.callback = callback;
		this.fallbackToLoginUi = fallbackToLoginUi;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	protected void handleAutoLoginResult(OneKeyGameResponse response) {
		// The dialog is dismissed before any branch, so it closes on success, on failure and on a
		// null response alike.
		DialogHelper.dismissDialog(manager.loginDialog);

		if (response != null) {
			if (response.code == 0) {
				if (response.oneKeyGameResult.accessCode != null && !"".equals(response.oneKeyGameResult.accessCode)
						&& response.oneKeyGameResult.userId != null && !"".equals(response.oneKeyGameResult.userId)) {
					// The access code and user id go into the argument positions where LoginTask
					// passes the username and password, together with the session code and the
					// server timestamp.
					AccountStore.saveLoginAccount(activity, response.oneKeyGameResult.accessCode, response.oneKeyGameResult.userId,
							SessionStore.getSessionCode(activity),
							response.oneKeyGameResult.timestamp);

					String virtualUid = SessionStore.getSessionHash(activity);
					// The session hash is preferred as the uid; if it is null or empty, the
					// session code is used as text, so a code of 42 becomes the string 42.
					if (virtualUid == null || "".equals(virtualUid)) {
						virtualUid = "" + SessionStore.getSessionCode(activity);
					}
					LoginResult loginResult = new LoginResult(virtualUid,
							response.oneKeyGameResult.accessCode,
							SessionStore.getSessionExpire(activity),
							1, response.oneKeyGameResult.nonce,
							response.oneKeyGameResult.timestamp, response.oneKeyGameResult.sign);

					SdkPrefs.setLoginType(activity, AppSignature.accountLoginType);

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
		OneKeyGameResponse response = (OneKeyGameResponse)result;
		handleAutoLoginResult(response);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return requestAutoLogin();
	}

	protected OneKeyGameResponse requestAutoLogin() {
		return ServerApi.getInstance(activity).oneKeyGame();
	}
}
