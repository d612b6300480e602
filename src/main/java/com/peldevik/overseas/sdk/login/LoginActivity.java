/*
 * Decides between a silent quick-login dialog over the caller's activity and a full-screen login
 * activity, then manages the login screens shown inside that activity. The static start methods
 * save the callback and the fromPush flag in static fields that onCreate and onUserQuit read
 * later, so start must run before the activity is created. Without that flag, onCreate checks
 * runtime permissions and then shows a start screen with support contacts. The start screen runs
 * an init thread and an SDK init task, and offers a retry button when the device is offline. With
 * the flag set, the login view is shown right away. ContainerLayouts are kept on a stack and the
 * top one is placed in a scroll view; back navigation pops them, and an empty stack reports
 * USER_QUIT, while success reports SUCCEEDED, and both finish the activity.
 */
package com.peldevik.overseas.sdk.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.info.ContactInfo;
import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.login.thirdparty.LoginCallbackRegistry;
import com.peldevik.overseas.sdk.login.dialogs.WaitingDialog;
import com.peldevik.overseas.sdk.login.views.LoginView;
import com.peldevik.overseas.sdk.login.views.QuickLoginDialog;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	ImageView backButton;
	TextView startDisplayTv; //首次开启时的提示
	TextView phoneTv; //客服电话
	TextView emailTv; //客服邮件
	Button confirmBtn; //首次开启时的“马上启动”

	Context context = null;
	private static final String THEME_KEY = "THEME";
	/**
	 * Screens pushed by setMainView; the top entry is the one shown in contentScroll, and
	 * onBackPressed pops it.
	 */
	Stack<ContainerLayout> stack = new Stack<ContainerLayout>();

	LinearLayout titleBar; //标题
	private LinearLayout logoBar; //标题图标
	private TextView titleDesc; //标题文字描述
	private LinearLayout titleSteps; //第二步时的标题
	private Button step1;
	private Button step2;
	private ScrollView contentScroll;

	private LayoutInflater inflater;

	private FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	/**
	 * Static, so it is shared by every instance; only start sets it, and onLoginSuccess and
	 * onUserQuit report through it.
	 */
	private static ILoginCallback loginCallback = null;

	/**
	 * Set by start from its fromPush argument. In onCreate it chooses the direct login view over
	 * the start screen, and in onUserQuit it decides whether debugEnabled is cleared.
	 */
	public static boolean showLoginView = false;
	boolean useTheme = false;
	ImageView rotateImage = null;
	private RotateAnimation rotateAnimation = null;
	String emailStr = "";
	String phoneStr = "";
	boolean initialized = false;
	PackageManager packageManager;
	/**
	 * Kept so that onDestroy can mark the running SDK init task as cancelled.
	 */
	BackgroundTask networkTask;
	/**
	 * Holds the dialog that hideLoading creates; finishPage always resets it to null.
	 */
	private WaitingDialog waitingDialog = null;

	/**
	 * Digests each signing certificate with the "SHA" MessageDigest and Base64-encodes the digest,
	 * logging every one; only the last signature's value is returned. If anything throws, the
	 * exception's message is returned in place of a hash, so callers can't assume the result is a
	 * hash.
	 */
	public static String getKeyHash(Context context) {
		PackageInfo info;
		String keyhash = "";
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.e("getKeyHashes()", "keyhashes:" + keyhash);
			}
		} catch (Exception ex) {
			keyhash = ex.getLocalizedMessage();
			ex.printStackTrace();
		}
		return keyhash;
	}

	/**
	 * Reads the stored auto-login setting and forwards it. The second argument becomes fromPush in
	 * the five-argument overload, so it sets showLoginView.
	 */
	public synchronized static void start(Activity activity, final boolean theme, ILoginCallback callback , boolean openLogin) {
		boolean loginEnabled = DeviceStorage.isAutoLogin(activity);
		start(activity, theme,callback, openLogin,loginEnabled);
	}

	/**
	 * Returns without invoking the callback when activity or callback is null. openLogin travels
	 * as the THEME_KEY extra that onCreate reads into useTheme. A quick login is tried only when
	 * the login view isn't forced, auto-login is enabled and the network is up.
	 */
	public synchronized static void start(Activity activity, boolean fromPush, final ILoginCallback callback, boolean openLogin,boolean autoLoginEnable) {
		if (activity == null || callback == null) {
			return;
		}
		Context context = activity.getBaseContext();
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra(THEME_KEY, openLogin);
		showLoginView = fromPush;
		loginCallback = callback;
		boolean directlyLogin = false;
		if (!showLoginView && autoLoginEnable && NetworkUtil.isNetworkAvailable(context)) {
			int loginType = SdkPrefs.getLoginType(context);
			// For account logins, the saved account qualifies when the username passes either the
			// format check or the empty check, and the password check also returns okResult.
			if (AppSignature.accountLoginType == loginType) {
				ItemInfo account = AccountStore.loadLoginAccount(context);
				if (account != null
						&& (InputValidator.okResult == InputValidator.checkUsernameFormat(account.name, activity) || InputValidator.okResult == InputValidator
								.checkUsernameEmpty(account.name, activity))
						&& InputValidator.okResult == InputValidator.checkPassword(account.value, activity)) {
					directlyLogin = true;
					startQuickLogin(activity, fromPush, account, callback, openLogin, loginType);
				}
			} else if (AppSignature.facebookLoginType == loginType || AppSignature.facebookTokenLoginType == loginType) {
				// Any non-empty id map triggers quick login; if either key is absent, Map.get
				// yields null and the ItemInfo is built with that null.
				Map<String, String> idMap = SdkPrefs.getFacebookIds(context);
				if (idMap != null && !idMap.isEmpty()) {
					directlyLogin = true;
					String openId = idMap.get("SDK_EXT_FACEBOOK_OPENID");
					String groupId = idMap.get("SDK_EXT_FACEBOOK_GROUPID");
					ItemInfo account = new ItemInfo(openId, groupId, 0);
					startQuickLogin(activity, fromPush, account, callback, openLogin, loginType);
				}
			}
		}
		// The activity is launched only when no quick-login dialog was started. It goes through
		// the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
		// required.
		if (!directlyLogin) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.getApplicationContext().startActivity(i);
		}
	}

	/**
	 * Hosts a QuickLoginDialog view inside a styled Dialog pinned to the top of the screen: full
	 * width, wrap-content height, 70% opacity. If the caller's decor view is null, nothing is
	 * shown and this method never invokes the callback.
	 */
	public synchronized static void startQuickLogin(Activity activity, boolean fromPush, ItemInfo info, ILoginCallback callback,
			boolean openLogin,int loginType) {
		final Activity a = activity;
		View parent = a.getWindow().getDecorView();
		Dialog dialog = new Dialog(a, ResUtil.getStyleId(a, "slyx_quick_login_dialog"));
		QuickLoginDialog quickLoginDialog = new QuickLoginDialog(a, dialog, info, callback, loginType,openLogin);
		quickLoginDialog.setFocusable(true);
		quickLoginDialog.setFocusableInTouchMode(true);
		if (parent != null) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(quickLoginDialog);
			Window win = dialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			win.setGravity(Gravity.TOP);
			lp.x = 0;
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
			lp.alpha = 0.7f;
			win.setAttributes(lp);
			dialog.show();
		}
	}

	/**
	 * Adds a missing permission to the list. Returns false only when the permission is missing and
	 * the system says no rationale should be shown, as on a first request or after "don't ask
	 * again". Granted permissions, and missing ones that need a rationale, return true.
	 */
	private boolean addPermissionIfMissing(List<String> aryPermissions, final String pmsName) {
		boolean isOK = true;
		if (ContextCompat.checkSelfPermission(LoginActivity.this, pmsName) != PackageManager.PERMISSION_GRANTED) {
			aryPermissions.add(pmsName);
			if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, pmsName)) {
				isOK = false;
			}
		}
		return isOK;
	}

	/**
	 * Posts VisibilityRunnable to the UI thread, so background threads may call this.
	 */
	void setLoadingVisibility(final int visibility){
		this.runOnUiThread(new VisibilityRunnable(this, visibility));
	}

	/**
	 * Clears the session and shows the start layout with support contacts. Contacts saved in
	 * DeviceStorage win; otherwise the manifest meta-data SERVICES_PHONE and SERVICES_EMAIL are
	 * used. The value is put into the string resource by replacing each lowercase x, so a template
	 * "Tel: x" with phone 123 becomes "Tel: 123".
	 */
	private void initStartView() {
		SessionStore.clearSession(context);
		setContentView(ResUtil.getLayoutId(context, "cmge_start_view"));
		startDisplayTv = (TextView) findViewById(ResUtil.getId(context, "cmge_start_display_tv"));
		rotateImage = (ImageView) findViewById(ResUtil.getId(context, "cmge_start_img_rotate"));
		phoneTv = (TextView) findViewById(ResUtil.getId(context, "cmge_start_phone_tv"));
		emailTv = (TextView) findViewById(ResUtil.getId(context, "cmge_start_email_tv"));
		confirmBtn = (Button) findViewById(ResUtil.getId(context, "cmge_start_confirm_btn"));
		confirmBtn.setOnClickListener(this);
		packageManager = LoginActivity.this.getPackageManager();
		ContactInfo cInfo = DeviceStorage.loadContacts(context);
		if (cInfo == null || cInfo.phone == null || "".equals(cInfo.phone)) {
			// Any exception here, including an app with no meta-data bundle, is only logged, and
			// phoneStr keeps its earlier value (empty at first).
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(LoginActivity.this.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle metaData = appInfo.metaData;
				String phone = "";
				if (metaData.get("SERVICES_PHONE") != null) {
					phone = metaData.get("SERVICES_PHONE").toString();
				}
				if (phone != null && !"".equals(phone)) {
					phoneStr = ResourceUtils.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_hotline")).replace("x", phone);
				}
			} catch (Exception e1) {
				Logger.logError(e1.getMessage());
			}
		} else {
			phoneStr = ResourceUtils.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_hotline")).replace("x", cInfo.phone);
		}
		if (cInfo == null || cInfo.email == null || "".equals(cInfo.email)) {
			// Same fallback for email: a failure is logged and emailStr is left unchanged.
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(LoginActivity.this.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle metaData = appInfo.metaData;
				String email = "";
				if (metaData.get("SERVICES_EMAIL") != null) {
					email = metaData.get("SERVICES_EMAIL").toString();
				}
				if (email != null && !"".equals(email)) {
					emailStr = ResourceUtils.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_email")).replace("x", email);
				}
			} catch (Exception e1) {
				Logger.logError(e1.getMessage());
			}
		} else {
			emailStr = ResourceUtils.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_email")).replace("x", cInfo.email);
		}
		phoneTv.setText(phoneStr);
		emailTv.setText(emailStr);
		// initialized is reset before InitThread starts. The thread is started before the network
		// check, so both run even when the device is offline.
		initialized = false;
		setLoadingVisibility(View.GONE);
		new InitThread(this).start();
		checkNetworkAndInit();
	}

	/**
	 * Built once and reused on every retry: a full turn about the view's center every 1500 ms,
	 * repeated forever at constant speed.
	 */
	private RotateAnimation getRotateAnimation() {
		if (rotateAnimation == null) {
			rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1500);
			rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
		}
		return rotateAnimation;
	}

	/**
	 * Shows the spinner before the check. When offline, it swaps the spinner for an error text and
	 * the confirm button, whose click in onClick calls this method again, so the user can retry.
	 * When online, it starts SdkInitTask and keeps it in networkTask.
	 */
	private void checkNetworkAndInit() {
		confirmBtn.setVisibility(View.GONE);
		startDisplayTv.setVisibility(View.GONE);
		rotateImage.setVisibility(View.VISIBLE);
		rotateImage.startAnimation(getRotateAnimation());
		if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
			setLoadingVisibility(View.VISIBLE);
			showToast(ResourceUtils.getString(getBaseContext(), ResUtil.getStringId(context,
					"cmge_no_netwrok_connected")));
			rotateImage.clearAnimation();
			rotateImage.setVisibility(View.GONE);
			startDisplayTv.setText(ResourceUtils.getString(getBaseContext(), ResUtil.getStringId(context,
					"cmge_sdk_init_local_network_error")));
			startDisplayTv.setVisibility(View.VISIBLE);
			confirmBtn.setVisibility(View.VISIBLE);
		} else {
			networkTask = new SdkInitTask(LoginActivity.this);
			networkTask.execute();
		}
	}

	/**
	 * Needs the cmge_login_activity layout to be the content view already; otherwise findViewById
	 * returns null and the setup calls below fail. The logo bar is hidden whenever
	 * PermissionFlags.flagNetwork is 0.
	 */
	final void initViews() {
		titleBar = (LinearLayout) findViewById(ResUtil.getId(context, "cmge_title_bar"));
		logoBar = (LinearLayout) findViewById(ResUtil.getId(context, "cmge_logo_bar"));
		if (PermissionFlags.flagNetwork == 0) {
			logoBar.setVisibility(View.GONE);
		} else {
			logoBar.setVisibility(View.VISIBLE);
		}
		backButton = (ImageView) findViewById(ResUtil.getId(context, "cmge_back"));
		backButton.setOnClickListener(this);
		titleDesc = (TextView) findViewById(ResUtil.getId(context, "cmge_title_desc"));
		titleSteps = (LinearLayout) findViewById(ResUtil.getId(context, "cmge_title_steps"));
		step1 = (Button) findViewById(ResUtil.getId(context, "cmge_step1"));
		step1.setOnClickListener(new BackClickListener(this));
		step2 = (Button) findViewById(ResUtil.getId(context, "cmge_step2"));
		step2.setOnClickListener(new ConfirmClickListener(this));
		this.contentScroll = (ScrollView) findViewById(ResUtil.getId(context, "cmge_login_content"));
	}

	/**
	 * Requests READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE with request code 0 when either is
	 * missing. Returns false once a request is sent, and onRequestPermissionsResult then carries
	 * on with startup.
	 */
	private boolean checkPermissions() {
		boolean bOK = true;

		List<String> ary = new ArrayList<String>();
		List<String> failPman = new ArrayList<String>();

		if (!addPermissionIfMissing(failPman, Manifest.permission.READ_PHONE_STATE)) {
			ary.add("read phone");
		}

		if (!addPermissionIfMissing(failPman, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ary.add("Read Tcard");
		}

		if (failPman.size() > 0) {
			String[] permissions = failPman.toArray(new String[failPman.size()]);
			ActivityCompat.requestPermissions(LoginActivity.this, permissions, 0);
			bOK = false;
		}
		return bOK;
	}

	/**
	 * Calls finishPage first to drop any earlier dialog, then builds a new WaitingDialog whose
	 * cancel goes to onUserQuit. Exceptions from starting its animation are ignored.
	 */
	@Override
	public void hideLoading() {
		finishPage();
		if (!this.isFinishing() && this != null) {
			waitingDialog = new WaitingDialog(this, new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					onUserQuit();
				}
			});
			try {
				waitingDialog.startAnimation();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The argument is applied as a View visibility value, except that flagNetwork 0 always forces
	 * GONE. Before initViews, logoBar is null and the call does nothing.
	 */
	@Override
	public void setTitleRes(int titleRes) {
		if (this.logoBar != null) {
			if (PermissionFlags.flagNetwork == 0) {
				logoBar.setVisibility(View.GONE);
			} else {
				logoBar.setVisibility(titleRes);
			}
		}
	}

	@Override
	public void setSize(int width, int height) {

	}

	/**
	 * The first argument is a visibility constant; a null message keeps the previous title text.
	 */
	@Override
	public void showMessageAt(int i, String messageStr) {
		this.titleDesc.setVisibility(i);
		if (messageStr != null) {
			this.titleDesc.setText(messageStr);
		}
	}

	/**
	 * Sets debugEnabled and reports code 0 with the result, then finishes the activity even when
	 * no callback is set.
	 */
	public void onLoginSuccess(LoginResult result) {
		if (loginCallback != null) {
			AppSignature.debugEnabled = true;
			loginCallback.callback(0, "SUCCEEDED", result);
		} else {
			Logger.logError("logincallback is null");
		}
		this.finish();
		Logger.logError("LoginActivity Finished");
	}

	@Override
	public void setMainView(ContainerLayout layout) {
		this.stack.push(layout);
		updateContent(layout);
	}

	/**
	 * Posted to the UI thread so worker threads can call it; it uses the application context, so
	 * it doesn't depend on this activity's window.
	 */
	@Override
	public void showToast(final String message) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	/**
	 * true shows the title bar and false hides it; both checks guard against initViews not having
	 * run yet.
	 */
	@Override
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			if (this.titleBar != null) {
				this.titleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.titleBar != null) {
				this.titleBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops the animation only while the dialog is showing and the activity isn't finishing, but
	 * always drops the reference, so the next hideLoading builds a fresh dialog.
	 */
	@Override
	public void finishPage() {
		if (waitingDialog != null && waitingDialog.isShowing() && !(this.isFinishing() || this == null)) {
			waitingDialog.stopAnimation();
		}
		waitingDialog = null;
	}

	/**
	 * Index 1 selects step1 and index 2 selects step2; any other index changes only the visibility
	 * and leaves the selection as it was.
	 */
	@Override
	public void setOffset(int visibility, int index) {
		this.titleSteps.setVisibility(visibility);
		if (index == 1) {
			this.step1.setSelected(true);
			this.step2.setSelected(false);
		} else if (index == 2) {
			this.step1.setSelected(false);
			this.step2.setSelected(true);
		}
	}

	@Override
	public void showError(String message) {
		this.step1.setText(message);
	}

	public void setFullScreen(boolean full) {
	}

	/**
	 * Pops the top screen without redrawing; onBackPressed calls updateContent afterwards. On an
	 * empty stack it does nothing.
	 */
	@Override
	public void showWaiting() {
		if (this.stack.size() > 0) {
			this.stack.pop();
		}
	}

	@Override
	public void showWaitingMessage(String message) {
		this.step2.setText(message);
	}

	/**
	 * Goes through onBackPressed, so it follows the same pop-or-quit path as the back key.
	 */
	@Override
	public void dismissWaiting() {
		this.onBackPressed();
	}

	/**
	 * Reports code -2 with a null result and finishes the activity. debugEnabled is cleared only
	 * on the start-screen path, not when the login view was shown directly.
	 */
	public void onUserQuit() {
		if (!showLoginView) {
			AppSignature.debugEnabled = false;
		}
		if (loginCallback != null) {
			loginCallback.callback(-2, "USER_QUIT", null);
		} else {
			Logger.logError("logincallback is null");
		}
		this.finish();
		Logger.logError("LoginActivity Finished");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An activity result goes to the first registered provider whose code matches: Google,
		// Twitter, then VK. Any code left over goes to Facebook, whose manager picks its own codes.
		if (LoginCallbackRegistry.getInstance().getGoogleLogin() != null
				&& LoginCallbackRegistry.getInstance().getGoogleLogin().getRequestCode() == requestCode) {
			LoginCallbackRegistry.getInstance().getGoogleLogin().setActivityResult(requestCode, resultCode, data);
		} else if (LoginCallbackRegistry.getInstance().getTwitterLogin() != null
				&& LoginCallbackRegistry.getInstance().getTwitterLogin().getRequestCode() == requestCode) {
			LoginCallbackRegistry.getInstance().getTwitterLogin().setActivityResult(requestCode, resultCode, data);
		} else if (LoginCallbackRegistry.getInstance().getVkLogin() != null
				&& LoginCallbackRegistry.getInstance().getVkLogin().getRequestCode() == requestCode) {
			LoginCallbackRegistry.getInstance().getVkLogin().setActivityResult(requestCode, resultCode, data);
		} else if (LoginCallbackRegistry.getInstance().getFbLogin() != null) {
			LoginCallbackRegistry.getInstance().getFbLogin().setActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Synchronized so that concurrent calls can't pop the stack twice. When the top screen's
	 * isBackAllowed returns true, this method does nothing. Otherwise the top is popped: with [A,
	 * B] it shows A; with [A] the stack empties, the spinner stops and onUserQuit reports
	 * USER_QUIT.
	 */
	@Override
	public void onBackPressed() {
		synchronized (this) {
			boolean allowBack = false;
			if (this.stack.size() > 0) {
				ContainerLayout v = this.stack.peek();
				allowBack = v.isBackAllowed();
			}
			if (!allowBack) {
				showWaiting();
				if (this.stack.size() > 0) {
					updateContent(this.stack.peek());
				} else {
					if (rotateImage != null) {
						rotateImage.clearAnimation();
					}
					onUserQuit();
				}
			}
		}
	}

	/**
	 * Ids are resolved by resource name on each click. Only the title back button and the start
	 * screen's retry button are handled.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == ResUtil.getId(context, "cmge_back")) {
			onBackPressed();
		} else if (view.getId() == ResUtil.getId(context, "cmge_start_confirm_btn")) {
			checkNetworkAndInit();
		}
	}

	/**
	 * requestWindowFeature must come before any setContentView, so the window is made title-less
	 * and full-screen first. The login layout is inflated into view on both paths, because
	 * updateContent recolors it. From API 23 on, the start screen waits for checkPermissions, or
	 * else for onRequestPermissionsResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = getBaseContext();
		useTheme = getIntent().getBooleanExtra(THEME_KEY, false);
		inflater = LayoutInflater.from(getBaseContext());
		view = inflater.inflate(ResUtil.getLayoutId(context, "cmge_login_activity"), null);
		Logger.logError("APK KEYHASH = " + LoginActivity.getKeyHash(this));
		if (showLoginView) {
			initialized = true;
			setContentView(view);
			this.initViews();
			titleBar.setVisibility(View.GONE);
			setMainView(new LoginView(this, useTheme));
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (checkPermissions()) {
					initStartView();
				}
			} else {
				initStartView();
			}
		}
	}

	/**
	 * Drops the waiting dialog and marks the init task as cancelled before the activity goes away.
	 */
	@Override
	public void onDestroy() {
		finishPage();
		if (this.networkTask != null) {
			this.networkTask.setCancelled(true);
		}
		super.onDestroy();
	}

	/**
	 * Root of the inflated login layout, created in onCreate; updateContent sets its background
	 * color.
	 */
	View view = null;

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Continues to the start screen whatever grantResults holds, so a denied permission does not
	 * block startup.
	 */
	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		initStartView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Requires initViews to have run, since contentScroll is assigned there. It sets the default
	 * background, and switches to the translucent color only for a LoginView when useTheme (the
	 * openLogin extra) is true.
	 */
	public void updateContent(View v) {
		this.contentScroll.removeAllViews();
		view.setBackgroundColor(ResourceUtils.getColor2(context, ResUtil.getColorId(context,
				"cmge_background_color")));
		if (v instanceof LoginView) {
			if (useTheme) {
				view.setBackgroundColor(ResourceUtils.getColor2(context,
						ResUtil.getColorId(context, "cmge_background_translant_color")));
			}
		}
		this.contentScroll.addView(v, this.contentParams);
	}
}
