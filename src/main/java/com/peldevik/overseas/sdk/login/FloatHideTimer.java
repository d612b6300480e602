/*
 * Countdown for the floating control inside a layout. On finish it swaps the main image for the
 * hide image and parks the container at the left or right edge, keeping the given y.
 */
package com.peldevik.overseas.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.peldevik.overseas.sdk.common.util.Logger;

class FloatHideTimer extends CountDownTimer {

	FloatHideTimer(final FloatControlView floatControlView, long millisInFuture,
			long countDownInterval, int startX, int targetY) {
		super(millisInFuture, countDownInterval);
		floatView = floatControlView;
		this.startX = startX;
		this.targetY = targetY;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		floatView.hideImgView.setVisibility(View.VISIBLE);
		floatView.imageView.setVisibility(View.INVISIBLE);
		// A startX past mid-width sends the container to windowWidth minus the hide image's width,
		// for example 1080 - 60 = 1020; otherwise it goes to 0.
		int x = startX > floatView.windowWidth / 2 ? floatView.windowWidth
				- floatView.hideImgView.getWidth() : 0;
		floatView.layoutParams.x = x;
		floatView.layoutParams.y = targetY;

		// layoutParams is FloatControlView's own field, so FloatTouchListener sees this new
		// position on its next event.
		floatView.linearLayout.setLayoutParams(floatView.layoutParams);

		Logger.logErrorValue("postion is ================>"
				+ " x=" + floatView.layoutParams.x + "; y=" + floatView.layoutParams.y);

		floatView.linearLayout.invalidate();
	}

	
	final FloatControlView floatView;
	
	final int startX;
	
	final int targetY;
}
