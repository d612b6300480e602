/*
 * Applies one visibility value to both the phone and email text views of the login activity. As a
 * Runnable it can be posted to the UI thread.
 */
package com.peldevik.overseas.sdk.login;

class VisibilityRunnable implements Runnable {

	VisibilityRunnable(LoginActivity loginActivity, int visibility) {
		activity = loginActivity;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		activity.phoneTv.setVisibility(visibility);
		activity.emailTv.setVisibility(visibility);
	}

	final LoginActivity activity;
	final int visibility;

}
