/*
 * On click, dismisses the waiting state of the activity that owns the bind task's view.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;

class BindEmailBackListener implements View.OnClickListener {
	final BindEmailTask task;

	BindEmailBackListener(BindEmailTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.outer.activity.dismissWaiting();
	}
}
