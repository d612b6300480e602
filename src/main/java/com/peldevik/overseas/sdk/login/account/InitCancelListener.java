/*
 * When the user cancels the waiting dialog during SDK init, marks the init task cancelled and
 * reports failure with USER_QUIT through the ResultCallback.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;

class InitCancelListener implements DialogInterface.OnCancelListener {
	final LoginManager2 manager;
	final BackgroundTask task;
	final ResultCallback callback;

	InitCancelListener(final LoginManager2 manager, final BackgroundTask task,
	                   final ResultCallback callback) {
		this.manager = manager;
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		task.setCancelled(true);
		callback.onResult(false, "USER_QUIT");
	}
}
