/*
 * Click handler that restores the floating control from its hidden state: the main image becomes
 * visible, the hide image invisible, and showhideDragon runs.
 */
package com.peldevik.overseas.sdk.login;

import android.view.View;

class ShowIconClickListener implements View.OnClickListener {

	ShowIconClickListener(final FloatControlView floatControlView) {
		floatView = floatControlView;
	}

	@Override
	public void onClick(View v) {
		int[] location = new int[2];
		floatView.controlView.getLocationInWindow(location);
		floatView.imageView.setVisibility(View.VISIBLE);
		floatView.hideImgView.setVisibility(View.INVISIBLE);
		floatView.showhideDragon();
	}
	
	final FloatControlView floatView;

}
