package com.peldevik.overseas.sdk.login.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnables that UiPoster sends (what 1000) on the looper of the thread that made it.
 */
class UiHandler extends Handler {

	UiHandler() {
		// Must be created on a thread that has a looper, or the Handler constructor throws.
		super(Looper.myLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored.
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
