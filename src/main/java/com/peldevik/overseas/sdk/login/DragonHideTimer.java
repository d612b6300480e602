/*
 * Countdown that, when it runs out, collapses the floating icon into its edge-tab image and moves
 * it to the side it is nearer. Ticks do nothing.
 */
package com.peldevik.overseas.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.peldevik.overseas.sdk.utils.ResUtil;

class DragonHideTimer extends CountDownTimer {

	DragonHideTimer(final DragonController dragonController,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = dragonController;
	}

	@Override
	public void onFinish() {
		try{
			// Skips the collapse while a touch is in progress, after the controller is detached,
			// or while the menu is open.
			if (owner.notDragging && owner.attached && !owner.menuShown) {
				owner.hidden = true;
				owner.dragonIcon.setVisibility(View.GONE);
				owner.dragonIconHide.setVisibility(View.VISIBLE);
				// isleft is true when x is past the middle, for example x 700 on a 1080 px screen.
				// The icon then goes to x = windowWidth; otherwise it goes to 0.
				boolean isleft = owner.layoutParams.x > (owner.windowWidth / 2);
				if (isleft) {
					owner.dragonIconHide.setBackgroundResource(ResUtil
							.getDrawableId(owner.context,
									"cmge_dragon_img_hide_left"));
					owner.layoutParams.x = owner.windowWidth;
				} else {
					owner.dragonIconHide.setBackgroundResource(ResUtil
							.getDrawableId(owner.context,
									"cmge_dragon_img_hide_right"));
					owner.layoutParams.x = 0;
				}
				owner.windowManager.updateViewLayout(owner,
						owner.layoutParams);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// If any step fails, the whole controller is detached.
			owner.detachFromWindow();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	final DragonController owner;
}
