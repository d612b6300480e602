/*
 * Single app-wide entry point for starting init, login and auto-login work. Each of these calls
 * starts a BackgroundTask behind a cancelable waiting dialog, whose cancel listener marks that
 * task cancelled and reports the quit to the caller. The dialog is kept in loginDialog, which the
 * tasks read to dismiss it when their result arrives. getSavedAccount rebuilds the last account
 * from what earlier logins stored in SdkPrefs and AccountStore.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;
import android.app.Dialog;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.views.DialogHelper;

public class LoginManager2 {
	private static LoginManager2 instance;

	/**
	 * Each initSdk, login or autoLogin call overwrites this field; an earlier dialog is only
	 * dropped from it, not dismissed here.
	 */
	Dialog loginDialog;

	private LoginManager2() {}

	// 单例模式
	public static synchronized LoginManager2  getInstance() {
		if (instance == null) {
			instance = new LoginManager2 ();
		}
		return instance;
	}

	/*
	 * this method may return null
	 */
	public ItemInfo getSavedAccount(Activity activity) {
		ItemInfo savedAccount = null;

		String savedUsername = "";
		String savedUserPwd = "";
		int oldLoginType = SdkPrefs.getLoginType(activity);
		// A login type of zero or less means nothing was saved, so null is returned.
		if (oldLoginType > 0) {
			if (oldLoginType == AppSignature.accountLoginType) {
				ItemInfo savedAccounts = AccountStore.loadLoginAccount(activity);

				// For account logins both the saved name and the saved value must be non-empty;
				// otherwise the name stays empty and null is returned.
				if (savedAccounts != null
						&& !savedAccounts.name.equals("")
						&& !savedAccounts.value.equals("")) {
					savedUsername = savedAccounts.name;
					savedUserPwd = savedAccounts.value;
				}
			}
			else {
				// Other login types keep only the last third-party id, with an empty password.
				savedUsername = SdkPrefs.getLastLoginThirdId(activity);
				if (savedUsername != null && !savedUsername.equals("")) {
					savedUserPwd = "";
				}
				else {
					savedUsername = "";
					savedUserPwd = "";
				}
			}

			if (savedUsername != null && !savedUsername.equals("")) {
				// The third argument is fixed at 0, and the fourth carries the saved login type.
				savedAccount = new ItemInfo(savedUsername, savedUserPwd, 0, oldLoginType);
			}
		}

		return savedAccount;
	}

	public synchronized void initSdk(Activity activity, ResultCallback initCallback) {
		BackgroundTask initTask = new InitTask(this, activity, initCallback);

		if (loginDialog != null) {
			loginDialog = null;
		}

		// The dialog is assigned before execute so that the task's result handler finds this
		// dialog in loginDialog when it dismisses it.
		loginDialog = DialogHelper.showCancelableWaitingDialog(activity,
				new InitCancelListener(this, initTask, initCallback));
		initTask.execute();
	}

	public synchronized void login(final Activity activity, String userName, String userPassword,
	                               boolean autoShowLoginUi, int loginType, ILoginCallback callback) {
		BackgroundTask loginTask = new LoginTask(this, activity, userName, userPassword, loginType,
				callback, autoShowLoginUi);

		if (loginDialog != null) {
			loginDialog = null;
		}

		loginDialog = DialogHelper.showCancelableWaitingDialog(activity,
				new LoginCancelListener(this, loginTask, callback));
		loginTask.execute();
	}

	public synchronized void autoLogin(Activity activity, boolean autoShowLoginUi, ILoginCallback callback) {
		BackgroundTask autoLoginTask = new AutoLoginTask(this, activity, callback, autoShowLoginUi);

		if (loginDialog != null) {
			loginDialog = null;
		}

		loginDialog = DialogHelper.showCancelableWaitingDialog(activity,
				new AutoLoginCancelListener(this, autoLoginTask, callback));
		autoLoginTask.execute();
	}

	public synchronized void startPreload(Activity activity, String appid, String channel) {
		(new SplashAdTask(this, activity, appid, channel)).execute();
	}
}
