/*
 * Shows a short toast of the stored message on the management center activity. As a Runnable it
 * can be posted to the main thread, where Toast must be created.
 */
package com.peldevik.overseas.sdk.login;

import android.widget.Toast;

class ManagementToastRunnable implements Runnable {

	ManagementToastRunnable(
			ManagementCenterActivity managementCenterActivity, String string) {
		activity = managementCenterActivity;
		message = string;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	final ManagementCenterActivity activity;
	final String message;
}
