/*
 * Shows a short toast of the stored message on the login activity. As a Runnable it can be posted
 * to the main thread.
 */
package com.peldevik.overseas.sdk.login;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	ToastRunnable(LoginActivity loginActivity, String string) {
		activity = loginActivity;
		message = string;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	final LoginActivity activity;
	final String message;

}
