/*
 * Signs in through Google+ using a GoogleApiClient. The class serves as that client's connection
 * and failure listener. init only checks that the Plus Person class exists. getButtonView builds
 * the client and the button, and clicking the button connects. If a failure has a resolution, the
 * resolution activity starts with REQUEST_CODE_SIGN_IN; the host passes its result to
 * setActivityResult, which reconnects on RESULT_OK. onConnected reads the current Person and
 * reports its id. loginPrepare and getButtonView must run before connect, because they set
 * callBack and mGoogleApiClient.
 */
package com.peldevik.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;

import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.reflex.tools.ILoginCallBack;
import com.peldevik.reflex.tools.ReflexUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Registers itself as both listeners in buildGoogleApiClient, so onConnected,
 * onConnectionSuspended and onConnectionFailed carry the whole sign-in outcome.
 */
public class CmgeGsLoginUtil implements ICmgeThirdLogin, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/* RequestCode for resolutions involving sign-in */
	public static final int REQUEST_CODE_SIGN_IN = 10010;
	/**
	 * Built only in getButtonView; connect and setActivityResult use it without a null check,
	 * while disconnect checks.
	 */
	private GoogleApiClient mGoogleApiClient;
	private ILoginCallBack callBack = null;
	/**
	 * Serves as the host for the resolution activity and for the Play services error dialog.
	 */
	private Activity mActivity = null;
	private SignInButton loginBtn = null;

	public CmgeGsLoginUtil() {

	}

	@Override
	public boolean init(Application application) {
		// Checks only that the class exists and performs no SDK setup, unlike the other providers.
		if(ReflexUtil.getClass("com.google.android.gms.plus.model.people.Person") != null) {
			return true;
		}
		return false;
	}

	@Override
	public void loginPrepare(ILoginCallBack paramCallBack, String[] params) {
		callBack = paramCallBack;
	}

	@Override
	public View getButtonView(Activity paramActivity, int btnBackImgId) {
		mActivity = paramActivity;
		// Each call builds a fresh client and a new button and replaces the earlier references.
		mGoogleApiClient = buildGoogleApiClient(paramActivity);
		loginBtn = new SignInButton(paramActivity.getBaseContext());
		loginBtn.setSize(SignInButton.SIZE_WIDE);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				connect();
			}
		});
		return loginBtn;
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any result passed in is handled as the sign-in result;
		// any code other than RESULT_OK, such as a cancelled resolution, reports failure.
		if (resultCode == Activity.RESULT_OK) {
			if (!mGoogleApiClient.isConnected()) {
				// The outcome after resolution arrives again through onConnected or
				// onConnectionFailed.
				mGoogleApiClient.reconnect();
			}
		} else {
			callBack.loginResult(false, null, null);
		}
	}

	@Override
	public void onDestroy() {
		disconnect();
	}

	@Override
	public void autoMaticallLogin(Activity paramActivity) {
		connect();
	}

	/**
	 * Build a {@link com.google.android.gms.common.api.GoogleApiClient} that includes the Google+ API with the
	 * Google+ login scope.
	 */
	private GoogleApiClient buildGoogleApiClient(Context paramContext) {
		// When we build the GoogleApiClient we specify where connected and connection failed callbacks
		// should be returned, and which Google+ scopes we want to use.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(paramContext).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this);

		builder.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN); 
		return builder.build();
	}

	/**
	 * Connects, or clears the default account and reconnects if already connected.
	 */
	public void connect() {
		try {
			// Idle clients connect. A connected client clears its default account and reconnects
			// so an account can be chosen again. A client that is already connecting is restarted.
			if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
				mGoogleApiClient.connect();
			} else if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.clearDefaultAccountAndReconnect();
			} else {
				mGoogleApiClient.reconnect();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			callBack.loginResult(false, null, null);
		}
	}

	public void disconnect() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.hasResolution()) {
			// Start an Activity that tries to resolve the error
			try {
				// The resolution result comes back through the host's onActivityResult into
				// setActivityResult.
				result.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, it simply tries to connect again.
				mGoogleApiClient.connect();
			}
		} else {

			switch (result.getErrorCode()) {
			// Google Play services didn't start for some reason
			case ConnectionResult.SERVICE_MISSING:
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			case ConnectionResult.SERVICE_DISABLED:
			case ConnectionResult.SERVICE_INVALID:
				// For missing, outdated, disabled or invalid Play services, failure is reported
				// only when the user cancels the dialog; the dialog itself uses request code 0.
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), mActivity, 0);
				errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						callBack.loginResult(false, null, null);
					}
				});
				errorDialog.show();
				break;

			// Report failure for errors we don't know how to handle
			default:
				// Any other error code without a resolution reports failure at once.
				callBack.loginResult(false, null, null);
				break;
			}
		}
	}

	/* Success */
	@Override
	public void onConnected(Bundle bundle) {
		// Reports only the person id with a null token; a null Person counts as failure.
		Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		if (person != null) {
			callBack.loginResult(true, person.getId(), null);
		} else {
			callBack.loginResult(false, null, null);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection counts as a failed login.
		callBack.loginResult(false, null, null);
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE_SIGN_IN;
	}

}
