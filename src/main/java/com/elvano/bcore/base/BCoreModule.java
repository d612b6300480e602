package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * Base of a BCore module. The host calls attachBaseContext and appOnCreate from its Application,
 * init and the lifecycle methods from its game Activity, and callFunction for the game's calls.
 */
public abstract class BCoreModule {

	protected OnModuleListener mModuleListener;

	private Activity mActivity;

	/**
	 * Only init sets this. resetActivity swaps the activity without marking the module as
	 * initialised.
	 */
	private boolean mInit = false;

	public void attachBaseContext(Application application, Context baseContext, String config) {
	}

	public void appOnCreate(Context context) {
	}

	/**
	 * Replaces the activity and keeps the listener and the init flag as they are.
	 */
	public void resetActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * An override that skips this call leaves isInit false and mModuleListener unset.
	 */
	public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
		mActivity = activity;
		mModuleListener = listener;
		mInit = true;
	}

	public abstract Object callFunction(String funcName, Map<String, Object> params);

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public abstract String getModuleName();

	public abstract String getModuleVersion();

	public boolean isInit() {
		return mInit;
	}

	/**
	 * Null until init or resetActivity has run.
	 */
	public Activity getActivity() {
		return mActivity;
	}
}
