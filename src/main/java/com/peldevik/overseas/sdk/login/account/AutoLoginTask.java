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
		DialogHelper.dismissDialog(manager.loginDialog);

		if (response != null) {
			if (response.code == 0) {
				// The server-issued credentials must both be non-empty before they are saved and
				// reported as a success.
				if (response.data.userName != null && !"".equals(response.data.userName)
						&& response.data.password != null && !"".equals(response.data.password)) {
					AccountStore.saveAccount(activity, response.data.userName, response.data.password,
							SessionStore.getSessionCode(activity),
							response.data.userId);

					String virtualUid = SessionStore.getSessionHash(activity);
					if (virtualUid == null || "".equals(virtualUid)) {
						virtualUid = "" + SessionStore.getSessionCode(activity);
					}
					// The second argument is the user name, where LoginTask passes the access
					// token. The login flag is fixed at 1.
					LoginResult loginResult = new LoginResult(virtualUid,
							response.data.userName,
							SessionStore.getSessionExpire(activity),
							1, response.data.account,
							response.data.userId, response.data.extraInfo);

					SdkPrefs.setLoginType(activity, AppSignature.loginType);

					callback.callback(0, "SUCCEEDED", loginResult);
				}
				else {
					if (fallbackToLoginUi) {
						LoginActivity.start(activity, true, callback, false);
					}
					else {
						callback.callback(-1, response.message, null);
					}
					// The login UI opens here in every case, so with fallbackToLoginUi it is
					// started twice, and without it the error callback is also followed by the UI.
					LoginActivity.start(activity, true, callback, false);
				}
			}
			else {
				// As in LoginTask, an error with an empty message notifies nobody.
				if (response.message == null || "".equals(response.message)) {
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
		}
		else {
			if (fallbackToLoginUi) {
				LoginActivity.start(activity, true, callback, false);
			}
			else {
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
