/*
 * Waits out a countdown and ignores its ticks, then starts the auto-login server check on the
 * owning dialog.
 */
package com.peldevik.overseas.sdk.login.views;

import android.os.CountDownTimer;

class AutoLoginCountDownTimer extends CountDownTimer {

    final QuickLoginDialog owner;

    AutoLoginCountDownTimer(QuickLoginDialog quickLoginDialog, long l, long l1) {
        super(l, l1);
        owner = quickLoginDialog;
    }

    @Override
    public void onFinish() {
        // Stored on the owner so that closeAndReturn can cancel it.
        owner.initTask = new AutoLoginInitTask(this);
        owner.initTask.execute();
    }

    @Override
    public void onTick(long l) {
    }
}
