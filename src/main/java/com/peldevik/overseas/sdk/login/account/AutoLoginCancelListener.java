/*
 * When the user cancels the waiting dialog during auto login, flags the running task as cancelled
 * and reports code -2 with USER_QUIT and no result to the login callback.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;

class AutoLoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginManager2 manager;
	final BackgroundTask task;
	final ILoginCallback callback;

	AutoLoginCancelListener(final LoginManager2 manager, final BackgroundTask task, final ILoginCallback callback) {
		this.manager = manager;
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		task.setCancelled(true);
		callback.callback(-2, "USER_QUIT", null);
	}
}
