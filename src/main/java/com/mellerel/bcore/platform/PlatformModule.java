/*
 * Platform module singleton that passes the host's lifecycle and activity events straight on to
 * PlatformHandler. init must run before moduleCallback, because it creates the background handler
 * that moduleCallback posts to. moduleCallback delivers results to the module listener on the UI
 * thread, waiting while the activity is paused. callFunction forwards calls by name to
 * PlatformHandler, and only after init.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class PlatformModule extends BCoreModule {

	private PlatformModule() {

	}

	/**
	 * Created only in init and bound to a background thread, so waiting for resume never blocks
	 * the UI thread.
	 */
	private Handler mHandler;

	private static class InstanceImpl {
		private static final PlatformModule mInstance = new PlatformModule();
	}

	public final static PlatformModule getInstance() {
		return InstanceImpl.mInstance;
	}

	@Override
	public void attachBaseContext(Application application,
			Context baseContext, String callbackStr) {
		BCoreLog.d("attachBaseContext");
		PlatformHandler.getInstance().attachBaseContext(baseContext,
				callbackStr);
	}

	@Override
	public void appOnCreate(Context context) {
		BCoreLog.d("applicationOnCreate");
		PlatformHandler.getInstance()
				.appOnCreate(context.getApplicationContext());
	}

	@Override
	public void resetActivity(Activity activity) {
		super.resetActivity(activity);
		PlatformHandler.getInstance().resetActivity(activity);
	}

	@Override
	public void init(Activity activity, Map<String, String> module,
			OnModuleListener listener) {
		super.init(activity, module, listener);

		BCoreLog.d("init");
		// Each init call starts another HandlerThread and replaces mHandler with a handler on the
		// new thread.
		HandlerThread th = new HandlerThread("platformcallback");
		th.start();
		mHandler = new Handler(th.getLooper());
		PlatformHandler.getInstance().closeLogo(module);
		PlatformHandler.getInstance().init(activity);
	}

	@Override
	public Object callFunction(String funcName, Map<String, Object> param) {
		BCoreLog.d("callFunction");
		Object ret = null;
		// Uninitialised calls return null and only log a warning; otherwise the function name and
		// params go to PlatformHandler through ClassUtils.invoke with the "platform" prefix.
		if (isInit()) {
			ret = ClassUtils.invoke(PlatformHandler.getInstance(),
					"platform", funcName, param);
		} else {
			BCoreLog.w("platform module uninit, please init");
		}

		return ret;
	}

	@Override
	public void onStart() {
		BCoreLog.d("onStart");
		PlatformHandler.getInstance().onStart();
	}

	// false while the activity is paused; callbacks wait until it resumes
	private volatile boolean flag = true;

	@Override
	public void onResume() {
		BCoreLog.d("onResume");
		// flag is set before forwarding, so callbacks waiting in moduleCallback resume on their
		// next poll.
		flag = true;
		PlatformHandler.getInstance().onResume();
	}

	@Override
	public void onPause() {
		BCoreLog.d("onPause");
		// flag is cleared first, so callbacks queued from now on hold off until onResume.
		flag = false;
		PlatformHandler.getInstance().onPause();
	}

	@Override
	public void onStop() {
		BCoreLog.d("onStop");
		PlatformHandler.getInstance().onStop();
	}

	@Override
	public void onRestart() {
		BCoreLog.d("onRestart");
		PlatformHandler.getInstance().onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		BCoreLog.d("onNewIntent");
		PlatformHandler.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.d("onActivityResult");
		PlatformHandler.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		BCoreLog.d("onSaveInstanceState");
		PlatformHandler.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.d("onConfigurationChanged");
		PlatformHandler.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		BCoreLog.d("onDestroy");
		PlatformHandler.getInstance().onDestroy();
	}

	@Override
	public String getModuleName() {
		// The same name is passed as the module name to onModule and to ClassUtils.invoke.
		return "platform";
	}

	@Override
	public String getModuleVersion() {
		return "4.0.1";
	}

	public boolean moduleCallback(final String funcName,
			final String result) {
		BCoreLog.d("moduleCallback: " + funcName + ", " + result);
		// Returns false only when no listener is set; true means the callback was queued, not that
		// it was delivered.
		if (null == mModuleListener) {
			BCoreLog.w("modulelistener is null, callback failed");
			return false;
		}

		// The task runs 150 ms later on the background thread. While paused it polls every 150 ms,
		// and it drops the callback if the activity is missing or finishing. A callback raised
		// during a pause therefore arrives within about 150 ms after onResume.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				while (!flag) {
					Activity ac = PlatformModule.getInstance().getActivity();
					if (null == ac || ac.isFinishing()) {
						return;
					}
					try {
						Thread.sleep(50 * 3);
					} catch (InterruptedException e) {
					}
				}
				final Activity activity = PlatformModule.getInstance()
						.getActivity();
				// The activity is checked again after the loop, since it may have finished during
				// the wait or while the task sat in the queue.
				if (null == activity || activity.isFinishing()) {
					return;
				}
				// The listener is always invoked on the UI thread, in posting order for callbacks
				// queued on the same handler.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BCoreLog.v("callback: " + funcName + ", " + result);
						mModuleListener.onModule("platform",
								funcName, result);
					}
				});
			}
		}, (long) (50 * 3));
		return true;
	}
}
