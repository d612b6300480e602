/*
 * Runs SDK initialization off the main thread for the login activity, then updates its screen. The
 * spinner always stops. On success the real content and a LoginView are installed; on failure an
 * error text and a confirm button are shown.
 */
package com.peldevik.overseas.sdk.login;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.InitResult;
import com.peldevik.overseas.sdk.SdkInitializer;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.views.LoginView;
import com.peldevik.overseas.sdk.utils.ResUtil;

class SdkInitTask extends BackgroundTask {

	SdkInitTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	protected Object doInBackground() {
		return initSdk();
	}

	@Override
	protected void onResult(Object result) {
		// The background result always comes from initSdk, so it is an InitResult or null, and the
		// cast holds.
		onInitResult((InitResult) result);
	}

	@Override
	protected void onCancelled() {
	}

	protected void onInitResult(InitResult result) {
		
		activity.rotateImage.clearAnimation();
		activity.rotateImage.setVisibility(View.GONE);
		activity.setLoadingVisibility(View.VISIBLE);

		// A null result leaves only the spinner stopped and the loading view shown, with no error
		// text or button.
		if (result != null) {
			if (result.code == InitResult.INIT_SUCCEEDED) {
				Logger.logError("Sdk Initilization is done");
				activity.initialized = true;
				// initViews runs after setContentView and before backButton and setMainView are used.
				activity.setContentView(activity.view);
				activity.initViews();
				activity.backButton.setVisibility(View.GONE);
				activity.setMainView(new LoginView(activity, activity.useTheme));
			} else {
				// A network or server failure, matched case-insensitively on desc, gets a
				// localized message. Any other desc is shown as-is.
				if(InitResult.INIT_NETWORK_OR_SERVER_ERROR.equalsIgnoreCase(result.desc)){
					activity.startDisplayTv.setText(ResourceUtils.getString(
							activity.getBaseContext(), ResUtil.getStringId(
									activity.context,
									"cmge_sdk_init_network_server_error")));
				}else{
					activity.startDisplayTv.setText(result.desc);
				}
				activity.confirmBtn.setVisibility(View.VISIBLE);
				activity.startDisplayTv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 调用初始化.
	 */
	protected InitResult initSdk() {
		// Initialization gets the activity's base context rather than the activity itself.
		return SdkInitializer
				.init(activity.getBaseContext());
	}

	final LoginActivity activity;
}
