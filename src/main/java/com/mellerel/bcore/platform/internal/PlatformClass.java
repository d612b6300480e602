package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.util.Log;

import com.elvano.bcore.base.BCoreLog;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;

/**
 * Runs a call on a channel template: skipped when there is no template, and an exception is logged
 * and handed to the error handler. Game calls (uiThread true, the default) run on the activity's UI
 * thread; lifecycle calls run where they are made.
 */
public class PlatformClass {

	public interface ImplErrornable {
		void run(Exception e);
	}

	public static void funcHandler(MelleRelPlatformTemplate temp, Runnable run) {
		funcHandler(temp, run, null, true);
	}

	public static void funcHandler(MelleRelPlatformTemplate temp, Runnable run, boolean uiThread) {
		funcHandler(temp, run, null, uiThread);
	}

	public static void funcHandler(MelleRelPlatformTemplate temp, Runnable run, ImplErrornable error) {
		funcHandler(temp, run, error, true);
	}

	public static void funcHandler(MelleRelPlatformTemplate temp, final Runnable run,
			final ImplErrornable error, boolean uiThread) {
		// A missing template is logged and the call is dropped. The error handler is not called.
		if (temp == null) {
			BCoreLog.e("platform template is null, call skipped");
			return;
		}
		Runnable guarded = new Runnable() {
			@Override
			public void run() {
				try {
					run.run();
				} catch (Exception e) {
					BCoreLog.e(Log.getStackTraceString(e));
					if (error != null) {
						error.run(e);
					}
				}
			}
		};
		Activity activity = PlatformModule.getInstance().getActivity();
		// With no activity yet, even a UI call runs at once on the caller's thread.
		if (uiThread && activity != null) {
			// Runs at once when already on the UI thread, otherwise later.
			activity.runOnUiThread(guarded);
		} else {
			guarded.run();
		}
	}
}
