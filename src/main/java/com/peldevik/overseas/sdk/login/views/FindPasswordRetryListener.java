/*
 * On click, dismisses the waiting state of the activity that owns the password-reset task's view.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;

class FindPasswordRetryListener implements View.OnClickListener {
	final FindPasswordTask task;

	FindPasswordRetryListener(FindPasswordTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.outer.activity.dismissWaiting();
	}
}
