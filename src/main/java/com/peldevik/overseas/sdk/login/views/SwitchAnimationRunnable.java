/*
 * Steps a SwitchButton's animation and reposts itself every 16 ms through UiPoster until the
 * button's animating flag is false.
 */
package com.peldevik.overseas.sdk.login.views;

final class SwitchAnimationRunnable implements Runnable {
	final SwitchButton button;
	SwitchAnimationRunnable(SwitchButton button) {
		this.button = button;
	}
	@Override
	public void run() {
		if (button.animating) {
			button.stepAnimation();
			UiPoster.postOnUi(this);
		}
	}
}
