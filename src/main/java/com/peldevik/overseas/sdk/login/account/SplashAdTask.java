/*
 * Fetches splash picture info for an app id and channel as a BackgroundTask. doInBackground calls
 * ServerApi.fetchSplashPic, and onResult passes the ResultInfo on to handleResult. handleResult
 * has an empty body here unless a subclass overrides it.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;

class SplashAdTask extends BackgroundTask {
	final String appId;
	final String channel;
	final Activity activity;
	final LoginManager2 owner;

	SplashAdTask(final LoginManager2 owner, final Activity activity, final String appId,
			final String channel) {
		this.owner = owner;
		this.activity = activity;
		this.appId = appId;
		this.channel = channel;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	protected void onResult(final Object result) {
		// The cast also accepts null, which arrives when fetchSplashPic got no reply.
		handleResult((ResultInfo) result);
	}

	protected void handleResult(final ResultInfo result) {

	}

	@Override
	protected Object doInBackground() {
		return requestSplashPic();
	}

	protected ResultInfo requestSplashPic() {
		return ServerApi.getInstance(activity).fetchSplashPic(appId, channel);
	}

	@Override
	protected void onCancelled() {
	}
}
