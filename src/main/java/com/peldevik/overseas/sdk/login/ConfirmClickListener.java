/*
 * Click handler that moves the login activity's top view to its second page when that view is a
 * FindPasswordView, and ignores the click otherwise.
 */
package com.peldevik.overseas.sdk.login;

import android.view.View;

import com.peldevik.overseas.sdk.login.views.FindPasswordView;

class ConfirmClickListener implements View.OnClickListener {

	ConfirmClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		LoginActivity la = activity;

		if (la.stack.peek() instanceof FindPasswordView) {
			((FindPasswordView) la.stack.peek()).showSecondPage();
		}
	}

	final LoginActivity activity;
}
