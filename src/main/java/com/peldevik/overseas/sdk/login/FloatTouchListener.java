/*
 * Touch handler for the floating control inside an AbsoluteLayout. A press cancels the pending
 * hide timer and records the start point. A move drags the container while no menu is visible. A
 * release either toggles the menu, for a tap, or calls showhideDragon. The start point and
 * layoutParams are stored on FloatControlView and shared with FloatHideTimer and
 * ShowIconClickListener.
 */
package com.peldevik.overseas.sdk.login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.utils.ResUtil;

class FloatTouchListener implements View.OnTouchListener {
	FloatTouchListener(final FloatControlView floatControlView) {
		floatView = floatControlView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int rawX = (int) event.getRawX();
		// Y is measured below the title bar so it matches orignalY, which is recorded the same way
		// on press.
		int rawY = (int) (event.getRawY() - floatView.topTitleHeight);
		// The window width is refreshed on every event, so the left/right half test uses the
		// current width.
		floatView.initWindowWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling and clearing the timer stops the control from collapsing in the middle of
			// a touch.
			if (floatView.countDownTimer != null) {
				floatView.countDownTimer.cancel();
				floatView.countDownTimer = null;
			}
			floatView.orignalX = (int) event.getRawX();
			floatView.orignalY = (int) (event.getRawY() - floatView.topTitleHeight);
			floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout
					.getLayoutParams();
			Logger.logErrorValue("postion is ================>"
					+ " x=" + floatView.layoutParams.x + "; y=" + floatView.layoutParams.y);

			break;

		case MotionEvent.ACTION_UP:
			// A release within 10 px of the press on both axes is a tap, for example press
			// (300,500) and release (306,492).
			if (Math.abs(floatView.orignalX - rawX) < 10 && Math.abs(floatView.orignalY - rawY) < 10) {
				if (floatView.menue == null || floatView.menue.getVisibility() != View.VISIBLE) {
					floatView.initControlMenue();
					floatView.menue.setVisibility(View.VISIBLE);
					int[] location = new int[2];
					floatView.controlView.getLocationInWindow(location);
					floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout
							.getLayoutParams();
					// Left half: the menu opens to the right, starting at two thirds of the image
					// width, so it overlaps the image by a third.
					if (location[0] < floatView.windowWidth / 2) {
						floatView.menue.menuRoot.setBackgroundResource(ResUtil
								.getDrawableId(floatView.getContext(),
										"cmge_dragon_left"));
						AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								floatView.layoutParams.height, floatView.imageView.getWidth() * 2 / 3, 0);
						floatView.menue.setLayoutParams(absParams);
						floatView.linearLayout.addView(floatView.menue);
					} else {
						floatView.menue.menuRoot.setBackgroundResource(ResUtil
								.getDrawableId(floatView.getContext(),
										"cmge_dragon_right"));
						// Right half: the menu stays at x 0, and the control image is moved right
						// by menuWidth minus a third of the image width. The container is then
						// shifted left; for example, width 1080, menu 600 and image 90 give
						// container x 1080 - 600 - 60 = 420.
						AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								floatView.layoutParams.height, 0, 0);
						floatView.linearLayout.addView(floatView.menue);
						// menuWidth is read only after measureMenu, which runs once the menu has
						// been added.
						floatView.menue.measureMenu();
						absParams.x = floatView.menue.menuWidth - floatView.imageView.getWidth() / 3;
						absParams.y = 0;
						floatView.linearLayout.updateViewLayout(floatView.controlView, absParams);
						AbsoluteLayout.LayoutParams controlCenterParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout
								.getLayoutParams();
						controlCenterParams.x = floatView.windowWidth - floatView.menue.menuWidth - floatView.imageView.getWidth() * 2 / 3;
						floatView.linearLayout.setLayoutParams(controlCenterParams);
					}

				} else {
					// A tap while the menu is visible closes it, then showhideDragon runs.
					if (floatView.menue != null) {
						floatView.removeMenu();
					} else {
						floatView.moveViewByLayout(floatView.linearLayout,
								(int) event.getRawX(), (int) event.getRawY());
					}
					floatView.showhideDragon();
				}
			} else {
				// After a drag, showhideDragon runs only if no menu is visible.
				if (floatView.menue == null || floatView.menue.getVisibility() != View.VISIBLE) {
					floatView.showhideDragon();
				}
			}
			// The container's params are read again so later events start from its final position.
			floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout
					.getLayoutParams();
			floatView.orignalX = 0;
			floatView.orignalY = 0;

			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging is ignored while the menu is visible. moveViewByLayout receives raw screen
			// coordinates, not the title-adjusted ones.
			if (floatView.menue == null || floatView.menue.getVisibility() != View.VISIBLE) {
				floatView.moveViewByLayout(floatView.linearLayout,
						(int) event.getRawX(), (int) event.getRawY());
				floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout
						.getLayoutParams();
				Logger.logErrorValue("postion is ================>"
						+ " x=" + floatView.layoutParams.x + "; y=" + floatView.layoutParams.y);
			}
		}
		
		return true;
	}
	
	final FloatControlView floatView;

}
