/*
 * Drives the countdown label of an AdDialog through the dialog's own fields, and when time runs
 * out reports a displayed ad and closes the dialog.
 */
package com.peldevik.image.cache;

import android.os.CountDownTimer;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

class AdCountdownTimer extends CountDownTimer {
	final AdDialog dialog;
	 
	 
	AdCountdownTimer(AdDialog dialog, long millisInFuture,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog=dialog;
	}
	
	
	@Override
	public void onFinish() {
    	int stringId=ResUtil.getStringId(dialog.activity, "slyx_singlegame_text");
		String text = String.format(ResourceUtils.getString(dialog.activity, stringId),0);
		dialog.textView.setText(text);
		dialog.listener.onAdEvent(AdEvent.ADVERTISEMENT_DISPLAY_SUCCESS);
		dialog.dismiss();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The seconds come from the dialog's counter, not millisUntilFinished: each tick takes off
		// 1000, so 3000 becomes 2000 and the label shows 2.
		dialog.remainingMillis = dialog.remainingMillis - 1000;
		int stringId=ResUtil.getStringId(dialog.activity, "slyx_singlegame_text");
		String text = String.format(ResourceUtils.getString(dialog.activity, stringId), (dialog.remainingMillis / 1000));
		dialog.textView.setText(text);
	}
}
