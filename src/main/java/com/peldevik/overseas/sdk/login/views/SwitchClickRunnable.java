/*
 * Performs a click on a SwitchButton when run, so that a click can be posted.
 */
package com.peldevik.overseas.sdk.login.views;

final class SwitchClickRunnable implements Runnable {
	final SwitchButton button;
	SwitchClickRunnable(SwitchButton button) {
		this.button = button;
	}
	@Override
	public void run() {
		button.performClick();
	}
}
