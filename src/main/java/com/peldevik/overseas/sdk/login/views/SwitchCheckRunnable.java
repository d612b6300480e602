/*
 * When run, sets a SwitchButton to the checked state captured at construction.
 */
package com.peldevik.overseas.sdk.login.views;

class SwitchCheckRunnable implements Runnable {
	final SwitchButton button;
	final boolean checked;
	SwitchCheckRunnable(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}
	@Override
	public void run() {
		button.setChecked(checked);
	}

}
