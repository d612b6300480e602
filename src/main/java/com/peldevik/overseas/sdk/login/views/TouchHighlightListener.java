/*
 * Changes AccountManageView's bindLayout color from raw touch events and leaves each event to the
 * view.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens bindLayout on press and clears it on release or cancel.
 */
class TouchHighlightListener implements View.OnTouchListener {
	final AccountManageView owner;
	TouchHighlightListener(AccountManageView owner) {
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			// 0xFFF5F4ED is opaque and 0x00000000 is fully transparent; move events leave the
			// color as it is.
			owner.bindLayout.setBackgroundColor(0xFFF5F4ED);
		} else if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			owner.bindLayout.setBackgroundColor(0x00000000);
		}
		// Returning false leaves the event unconsumed, so the view's own press and click handling
		// still runs.
		return false;
	}
}
