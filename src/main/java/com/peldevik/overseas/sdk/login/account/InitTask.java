/*
 * Calls SdkInitializer.init for the activity from doInBackground and turns the InitResult into a
 * success flag and message for the ResultCallback. The manager's waiting dialog is dismissed
 * first, whatever the outcome.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;

import com.peldevik.overseas.sdk.InitResult;
import com.peldevik.overseas.sdk.SdkInitializer;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.views.DialogHelper;

class InitTask extends BackgroundTask {
	final LoginManager2 manager;
	final Activity activity;
	final ResultCallback initCallback;
	boolean finished = false;

	InitTask(final LoginManager2 manager, final Activity activity,
	         final ResultCallback initCallback) {
	    this.manager = manager;
	    this.activity = activity;
	    this.initCallback = initCallback;
    }

	@Override
	public Activity getActivity() {
		return activity;
	}

	protected void onInitResult(InitResult result) {
		DialogHelper.dismissDialog(manager.loginDialog);

		// Once finished is true, a result only closes the dialog and the callback is not called.
		if (finished) {
			return;
		}

		// A null result is reported to the caller as a failed init.
		if (result == null) {
			initCallback.onResult(false, InitResult.INIT_FAILED_DESC);
			return;
		}

		// Only INIT_SUCCEEDED counts as success; any other code passes the result's own desc to
		// the caller.
		if (result.code == InitResult.INIT_SUCCEEDED) {
			initCallback.onResult(true, InitResult.INIT_SUCCEEDED_DESC);
		}
		else {
			initCallback.onResult(false, result.desc);
		}
	}

	@Override
	protected void onResult(Object result) {
		InitResult initResult = (InitResult)result;
		onInitResult(initResult);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return requestInit();
	}

	protected InitResult requestInit() {
		return SdkInitializer.init(activity);
	}
}
