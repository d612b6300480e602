/*
 * Queues runnables as WHAT_RUN messages on one static UiHandler, either after FRAME_DELAY of 16 ms
 * or after a delay in milliseconds that the caller gives.
 */
package com.peldevik.overseas.sdk.login.views;

import android.os.Handler;
import android.os.Message;

public class UiPoster {

	private static final Handler handler;
	private static final int WHAT_RUN = 1000;
	public static final int FRAME_DELAY = 16;

	public static void postOnUi(Runnable runnable) {
		Message msg = new Message();
		msg.what = WHAT_RUN;
		msg.obj = runnable;
		handler.sendMessageDelayed(msg, FRAME_DELAY);
	}
	
	public static void postOnUiDelayed(Runnable runnable, long w) {
		Message msg = new Message();
		msg.what = WHAT_RUN;
		msg.obj = runnable;
		handler.sendMessageDelayed(msg, w);
	}

	static {
		handler = new UiHandler();
	}

	/**
	 * Throws so the class cannot be instantiated, even through reflection.
	 */
	private UiPoster() {
		throw new UnsupportedOperationException();
	}
}
