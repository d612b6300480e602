/*
 * Wraps Twitter Kit login behind ICmgeThirdLogin. init keeps the Application and checks that
 * TwitterLoginButton exists. loginPrepare uses that Application to build a TwitterConfig from the
 * two params and initializes Twitter. This must happen before getButtonView creates the button.
 * The button's callback reads the active session and reports its user id. The host passes activity
 * results to setActivityResult, which forwards them to the button.
 */
package com.peldevik.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.reflex.tools.ILoginCallBack;
import com.peldevik.reflex.tools.ReflexUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class CmgeTwLoginUtil implements ICmgeThirdLogin {

	/**
	 * Returned by getRequestCode so the host can send matching activity results here.
	 */
	public static final int DEFAULT_AUTH_REQUEST_CODE = 140;
	private ILoginCallBack loginCallBack = null;
	private TwitterLoginButton loginButton;
	private Application application;

	@Override
	public boolean init(Application application) {
		// Stored before the class check, so it is kept even when init returns false; loginPrepare
		// needs it.
		this.application = application;
		if(ReflexUtil.getClass("com.twitter.sdk.android.core.identity.TwitterLoginButton") != null) {
			return true;
		}
		return false;
	}

	@Override
	public void loginPrepare(ILoginCallBack paramCallBack, String[] params) {
		loginCallBack = paramCallBack;
		// params must hold at least two entries: index 0 becomes the auth key and index 1 the
		// secret. A shorter array throws ArrayIndexOutOfBoundsException.
		TwitterConfig config = new TwitterConfig.Builder(application)
				.logger(new DefaultLogger(Log.DEBUG))
				.twitterAuthConfig(new TwitterAuthConfig(params[0], params[1]))
				.debug(false)
				.build();
		Twitter.initialize(config);
	}

	@Override
	public View getButtonView(Activity paramActivity, int btnBackImgId) {
		loginButton = new TwitterLoginButton(paramActivity);
		loginButton.setTextSize(15.0f);
		loginButton.setCallback(new Callback<TwitterSession>() {

			@Override
			public void success(Result<TwitterSession> result) {
				// The id is read from the SDK's active session, not from the result object.
				String userId = connect();
				loginCallBack.loginResult(true, userId, null);
			}

			@Override
			public void failure(TwitterException exception) {
				loginCallBack.loginResult(false, null, null);
			}
		});
		return loginButton;
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {

		// Requires getButtonView to have created the button; it passes the result to the button,
		// which calls the callback above.
		loginButton.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void autoMaticallLogin(Activity paramActivity) {

	}

	public static void clean() {

	}

	private void customizedLoginBtn(Context c, int btnBackImgId) {
		int id = getDrawableId(c, "tw__ic_logo_default", null);
		loginButton.setCompoundDrawablesWithIntrinsicBounds(
				null, loginButton.getResources().getDrawable(id), null, null);
		id = getDrawableId(c, "tw__login_btn_custom", null);
		loginButton.setBackgroundResource(id);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setCompoundDrawablePadding(0);
		loginButton.setText("");
		loginButton.setTextColor(0);
		// A positive id replaces the packaged background; 0 or a negative value keeps it.
		if(btnBackImgId > 0) {
			loginButton.setBackgroundResource(btnBackImgId);
		}
	}

	@Override
	public int getRequestCode() {
		return DEFAULT_AUTH_REQUEST_CODE;
	}


	public String connect(){
		// Assumes an active session exists, which holds once the button reports success.
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		TwitterAuthToken authToken = session.getAuthToken();
		String token = authToken.token;
		String secret = authToken.secret;
		String userName = session.getUserName();
		// The numeric id becomes a decimal string, for example 12345 becomes "12345".
		String userId = session.getUserId() + "";
		return userId;
	}

	public int getDrawableId(Context c, String spec, String string) {
		// Looks up a drawable by name in the app package; getIdentifier returns 0 when there is no
		// match.
		return c.getResources().getIdentifier(spec, "drawable", c.getPackageName());
	}
}
