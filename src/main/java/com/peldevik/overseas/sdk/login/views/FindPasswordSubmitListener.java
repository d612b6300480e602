/*
 * Click listener for the reset form's submit button; it calls FindPasswordView.submit only when
 * DeviceStorage.allowCall returns true.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;

import com.peldevik.overseas.sdk.common.util.DeviceStorage;

class FindPasswordSubmitListener implements View.OnClickListener {
	final FindPasswordView view;

	FindPasswordSubmitListener(FindPasswordView view) {
		this.view = view;
	}

	@Override
	public void onClick(View view1) {
		if (DeviceStorage.allowCall())
			view.submit();
	}
}
