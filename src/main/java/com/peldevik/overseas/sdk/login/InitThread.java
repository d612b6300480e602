package com.peldevik.overseas.sdk.login;

import android.view.View;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Watches the start screen's SDK init: when it has not finished in time, the running init is
 * dropped and the start screen offers its retry button.
 */
class InitThread extends Thread {

	static final long TIMEOUT_MS = 30 * 1000;

	InitThread(LoginActivity loginActivity) {
		activity = loginActivity;
		// A daemon thread, so the watcher never keeps the process alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			// Waits 30 s.
			Thread.sleep(TIMEOUT_MS);
		} catch (InterruptedException e) {
			// Interrupting the thread cancels the watch.
			return;
		}
		if (activity.initialized || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Checked again on the UI thread because init may have finished, or the activity
				// closed, while this Runnable was queued.
				if (activity.initialized || activity.isFinishing()) {
					return;
				}
				// Marks the running init as cancelled so its late result is dropped.
				if (activity.networkTask != null) {
					activity.networkTask.setCancelled(true);
				}
				activity.rotateImage.clearAnimation();
				activity.rotateImage.setVisibility(View.GONE);
				activity.setLoadingVisibility(View.VISIBLE);
				activity.startDisplayTv.setText(ResourceUtils.getString(activity.getBaseContext(),
						ResUtil.getStringId(activity.context, "cmge_sdk_init_failed")));
				activity.startDisplayTv.setVisibility(View.VISIBLE);
				activity.confirmBtn.setVisibility(View.VISIBLE);
			}
		});
	}

	final LoginActivity activity;
}
