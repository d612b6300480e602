/*
 * Click handler that returns the login activity's top view to its first page when that view is a
 * FindPasswordView. Any other top view is left unchanged.
 */
package com.peldevik.overseas.sdk.login;

import android.view.View;

import com.peldevik.overseas.sdk.login.views.FindPasswordView;

class BackClickListener implements View.OnClickListener {

	BackClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		LoginActivity la = activity;

		if (la.stack.peek() instanceof FindPasswordView) {
			((FindPasswordView) la.stack.peek()).showFirstPage();
		}
	}

	final LoginActivity activity;
}
