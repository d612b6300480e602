/*
 * Builds the login screen and runs its flows. The constructor reads the last saved login account
 * and calls initViews, which finds the widgets by resource name, routes most clicks to onClick,
 * adds a button for each configured sign-in provider and picks the starting mode. setViewContents
 * switches between a compact mode, where the one-key button shows, and the full username/password
 * form; other methods read the one-key button's visibility to know which mode is on. Account and
 * one-key logins run in LoginRequestTask and QuickLoginTask. The account dropdown must be built by
 * createAccountPopup before it is shown or hidden.
 */
package com.peldevik.overseas.sdk.login.views;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.DisplayUtils;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.account.Account2;
import com.peldevik.overseas.sdk.login.account.AccountDbHelper;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.StoredAccount;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.login.dialogs.AutoLoginDialog;
import com.peldevik.overseas.sdk.login.thirdparty.LoginCallbackRegistry;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.peldevik.reflex.tools.ICmgeThirdLogin;

import java.util.ArrayList;

/**
 * Main login screen view that hosts the account/password form, third-party sign-in buttons
 * (Facebook, Google, VK and an extension plug-in), and the authentication flow.
 * The view adapts its layout between dialog and full-screen modes based on the
 * {@code isDialog} flag and the current device orientation.
 */
public class LoginView extends ContainerLayout implements AdapterView.OnItemClickListener
{

	/**
	 * Host activity, used for resource lookups, toasts, theme and window changes and screen
	 * switches; package-private so the listener classes built in initViews can reach it.
	 */
	BaseActivity activity;

	LayoutInflater inflater;

	ImageView icon1;

	EditText usernameEditText;

	ImageView icon2;

	EditText passwordEditText;

	ImageView eyeImage;

	/**
	 * Most recent login and one-key tasks; each new request replaces the reference, and
	 * setClosable forwards its flag only to the tasks held here.
	 */
	BackgroundTask loginRequest, oneKeyRequest;

	AsyncTask pendingTask;

	private Button submitButton, registerButton, oneKeyButton;

	private TextView tvAccountManager, tvFindPassword, extraTextView, tvLoginContact;

	ImageView dropdownArrowImage;

	private RelativeLayout loginDownContainer;

	private ImageView mLoginLogoImg;

	AutoLoginDialog accountHelper;

	/**
	 * Each provider field stays null unless its app id or key is configured and
	 * LoginCallbackRegistry returns a provider.
	 */
	private ICmgeThirdLogin mFacebookLogin = null;

	private ICmgeThirdLogin mGoogleLogin = null;

	ICmgeThirdLogin mVkLogin = null;

	private ICmgeThirdLogin mTwitterLogin = null;

	RelativeLayout thirdPartyLayout, passManageLayout, userInfoLayout;

	private ViewGroup mThirdLoginBtnView;

	private CheckBox mCheckBox;

	private LinearLayout ll_reg_terms;

	private TextView txtProtocol;

	public static boolean sIsOpenFromLogin = false;

	/**
	 * Static, so the value is shared by all instances and outlives this view; login() writes it
	 * from the form, or from lastLoginName for the other accepted types, before starting a task.
	 */
	public static String username = "";

	/**
	 * Set together with username: the trimmed password field for account login, empty for every
	 * other accepted type.
	 */
	public static String password = "";

	/**
	 * Width of the username row, read each time the popup is built; only the first value sizes the
	 * popup, because the PopupWindow is created once.
	 */
	private int popupWidth;

	/**
	 * Sizes in dp, converted with DisplayUtils.dpToPx before use; the Google button uses
	 * LARGE_BTN_HEIGHT minus 22, so 38dp.
	 */
	private final int SMALL_BTN_HEIGHT = 30;

	private final int LARGE_BTN_HEIGHT = 60;

	private final int LEFT_RIGHT_MARGIN = 8;

	private final int TOP_BOTTOM_MARGIN = 4;

	/**
	 * Null until the first createAccountPopup call; showDropdown and hideDropdown dereference it,
	 * so they must only run after that call.
	 */
	private PopupWindow accountPopup = null;

	private ListView accountListView = null;

	/**
	 * Rows the dropdown shows, in the same order as the adapter's list, so onItemClick can read
	 * the tapped position from here.
	 */
	ArrayList<ItemInfo> displayAccounts = new ArrayList<ItemInfo>();

	ArrayList<Account2> accounts = new ArrayList<Account2>();

	/**
	 * Accounts from the file store, reloaded on every popup build; when not empty they take the
	 * place of the database accounts in the dropdown.
	 */
	ArrayList<StoredAccount> phoneAccounts = new ArrayList<StoredAccount>();

	AccountListAdapter accountAdapter = null;

	private boolean isDialog = false;

	AccountDbHelper accountStore;

	/**
	 * Username sent for the non-account login types; this class reads it but does not assign it.
	 */
	public static String lastLoginName = "";

	String accountName = "";

	/**
	 * Read once in the constructor; when present, its name and value prefill the form and the full
	 * form is shown.
	 */
	private ItemInfo lastLoginAccount;

	private View viewSpace;

	/**
	 * Same value as ViewGroup.LayoutParams.WRAP_CONTENT, used as the popup height so it grows with
	 * its rows.
	 */
	public static final int WRAP_CONTENT_SIZE = -2;

	/**
	 * Constructs a login view with the given activity context and layout mode.
	 *
	 * @param activity the host activity used to resolve resources and navigate
	 * @param isDialog true if the view should be rendered inside a centered dialog
	 */
	public LoginView(BaseActivity activity, boolean isDialog)
	{
		super(activity, ResUtil.getLayoutId(activity, "cmge_login_view"));
		this.activity = activity;
		this.isDialog = isDialog;
		inflater = LayoutInflater.from(getContext());
		accountStore = AccountDbHelper.getInstance(getContext());
		// Must be loaded before initViews, which reads it to prefill the form and pick the
		// starting mode.
		lastLoginAccount = AccountStore.loadLoginAccount(activity);
		// A missing view or a failing third-party plug-in is logged and rethrown, so a partly
		// wired view is never handed back to the caller.
		try
		{
			initViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Validates and starts a login of the given type. The agreement box must be ticked first.
	 * Account login takes the trimmed form fields and stops with a toast at the first failing
	 * check, username before password. The facebook, google, twitter and facebook-token types and
	 * type value 5 use lastLoginName with an empty password; any other type returns with nothing
	 * done. Without a network only a toast is shown.
	 */
	void login(int loginType)
	{
		if (checkAndShowAgreement())
		{
			if (loginType == AppSignature.accountLoginType)
			{
				// The statics are written before validation, so a rejected attempt still leaves
				// them holding the typed values.
				username = usernameEditText.getText().toString().trim();
				password = passwordEditText.getText().toString().trim();

				String s = InputValidator.checkUsernameRequired(username, getContext());
				if (!s.equals(InputValidator.okResult))
				{
					activity.showToast(s);
					return;
				}

				s = InputValidator.checkPassword(password, getContext());
				if (!s.equals(InputValidator.okResult))
				{
					activity.showToast(s);
					return;
				}

			}
			else if (loginType == AppSignature.facebookLoginType || AppSignature.googleLoginType == loginType ||
					AppSignature.twitterLoginType == loginType ||
					AppSignature.facebookTokenLoginType == loginType || 5 == loginType)
			{
				username = lastLoginName;
				password = "";
			}
			else
				return;

			if (!NetworkUtil.isNetworkAvailable(getContext()))
			{
				activity.showToast(ResourceUtils.getString(getContext(), ResUtil.getStringId(activity, "cmge_no_netwrok_connected")));
			}
			else
			{
				// SdkPrefs.loginType gets the number of accounts listAccounts returns, e.g. 3
				// stored accounts gives 3; the loginType argument goes to the task instead.
				SdkPrefs.loginType = accountStore.listAccounts().size();

				// The task receives this view and the type; the reference is kept so setClosable
				// can reach it.
				loginRequest = new LoginRequestTask(this, loginType);
				loginRequest.execute();
				activity.hideLoading();
			}
		}
	}

	/**
	 * Finds each widget by resource name and wires it up, then adds the provider buttons and picks
	 * the starting mode. A widget that is missing but used at once throws, and the constructor
	 * rethrows the error.
	 */
	private void initViews()
	{
		activity.setLoading(false);

		// 登录logo
		mLoginLogoImg = (ImageView) findViewById(ResUtil.getId(activity,
				"cmge_login_logo_img"));
		// The logo opens the link from the cmge_net_add string through HelpLinkClickListener.
		mLoginLogoImg.setOnClickListener(new HelpLinkClickListener(this));

		icon1 = (ImageView) findViewById(ResUtil.getId(activity,
				"cmge_login_user_img"));
		// 用户名
		usernameEditText = (EditText) findViewById(ResUtil.getId(activity,
				"cmge_login_username_et"));
		// Each text field gets a focus listener holding the icon shown beside it.
		usernameEditText.setOnFocusChangeListener(new FocusHighlightListener(icon1));
		icon2 = (ImageView) findViewById(ResUtil.getId(activity,
				"cmge_login_pass_img"));
		// 密码
		passwordEditText = (EditText) findViewById(ResUtil.getId(activity,
				"cmge_login_password_et"));
		// 设置输入框监听
		passwordEditText.setOnFocusChangeListener(new FocusHighlightListener(icon2));

		eyeImage = (ImageView) findViewById(ResUtil.getId(activity,
				"cmge_login_eye_img"));
		// The eye icon starts unselected with the cmge_eye_off drawable; taps go to
		// PasswordVisibilityListener.
		eyeImage.setSelected(false);
		eyeImage.setBackgroundResource(ResUtil.getDrawableId(activity,
				"cmge_eye_off"));
		eyeImage.setOnClickListener(new PasswordVisibilityListener(this));

		// 密码以及用户名输入layout
		userInfoLayout = (RelativeLayout) findViewById(ResUtil.getId(activity,
				"cmge_login_user_info_layout"));



		// 登录按钮
		submitButton = (Button) findViewById(ResUtil.getId(activity,
				"cmge_login_submit_bt"));
		// Submit, register, account manager, find password, contact, one-key, dropdown and
		// protocol views all use this view as their listener, and onClick tells them apart by id.
		submitButton.setOnClickListener(this);

		// 注册账户按钮
		registerButton = (Button) findViewById(ResUtil.getId(activity,
				"cmge_register_btn"));
		registerButton.setOnClickListener(this);

		// 账户管理按钮
		tvAccountManager = (TextView) findViewById(ResUtil.getId(activity,
				"cmge_account_manager_tv"));
		tvAccountManager.setOnClickListener(this);

		// 找回密码
		tvFindPassword = (TextView) findViewById(ResUtil.getId(activity,
				"cmge_find_password_tv"));
		tvFindPassword.setOnClickListener(this);

		// 联系我们
		tvLoginContact = (TextView) findViewById(ResUtil.getId(activity,
				"cmge_login_contact_tv"));
		tvLoginContact.setOnClickListener(this);


		// 第三方登陆
		thirdPartyLayout = (RelativeLayout) findViewById(ResUtil.getId(
				activity, "cmge_login_thirdparty_layout"));

		mThirdLoginBtnView = (ViewGroup) findViewById(ResUtil.getId(activity,
				"third_login_btn_view"));

		// 一键游戏
		oneKeyButton = (Button) findViewById(ResUtil.getId(activity,
				"cmge_onekey_bt"));
		oneKeyButton.setOnClickListener(this);

		// 弹窗
		dropdownArrowImage = (ImageView) findViewById(ResUtil.getId(activity,
				"cmge_login_down"));

		viewSpace = findViewById(ResUtil.getId(activity,
				"cmge_button_third_space_view"));

		loginDownContainer = (RelativeLayout) findViewById(ResUtil.getId(activity,
				"cmge_login_down_container"));
		loginDownContainer.setOnClickListener(this);

		// 密码管理layout
		passManageLayout = (RelativeLayout) findViewById(ResUtil.getId(activity,
				"cmge_login_passm_layout"));

		ll_reg_terms = (LinearLayout) findViewById(ResUtil.getId(activity, "cmge_reg_terms_layout"));

		// The terms row shows only when a non-empty secret key is stored and flagNetwork is not 0;
		// otherwise it is gone.
		String secretKey = SdkPrefs.getSecretKey(activity);
		if (secretKey != null && !"".equals(secretKey) && PermissionFlags.flagNetwork != 0)
		{
			ll_reg_terms.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_reg_terms.setVisibility(View.GONE);
		}

		// Each provider block runs only when its id or key is non-empty and the registry returns a
		// provider; loginPrepare gets a callback bound to this view, and any button view it
		// returns joins the row with weight 1 so the buttons share its width.
		if (AppSignature.facebookAppId != null && !"".equals(AppSignature.facebookAppId))
		{
			// 第三方登录 -- Facebook
			mFacebookLogin = LoginCallbackRegistry.getInstance().getFbLogin();
			if (mFacebookLogin != null)
			{
				mFacebookLogin.loginPrepare(new ThirdPartyLoginCallback(this), null);
				View buttonView = mFacebookLogin.getButtonView(activity, ResUtil.getDrawableId(activity, "cmge_img_facebook_s"));
				if (buttonView != null)
				{
					// Weight 1 shares the row equally. The height is SMALL_BTN_HEIGHT, so 30dp,
					// converted to pixels.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, SMALL_BTN_HEIGHT));
					params.weight = 1;
					params.setMargins(DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN),
							DisplayUtils.dpToPx(activity, TOP_BOTTOM_MARGIN),
							DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN), 0);
					mThirdLoginBtnView.addView(buttonView, params);
				}
			}
		}

		if (AppSignature.googleSignInAppId != null && !"".equals(AppSignature.googleSignInAppId))
		{
			// 第三方登录 -- Google
			mGoogleLogin = LoginCallbackRegistry.getInstance().getGoogleLogin();
			if (mGoogleLogin != null)
			{

				// Google gets AccountLoginCallback and a drawable id of 0, while Facebook gets
				// ThirdPartyLoginCallback and its own icon.
				mGoogleLogin.loginPrepare(new AccountLoginCallback(this), null);
				View buttonView = mGoogleLogin.getButtonView(activity, 0);
				if (buttonView != null)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, LARGE_BTN_HEIGHT - 22));
					params.weight = 1;
					params.setMargins(DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN), DisplayUtils.dpToPx(activity, TOP_BOTTOM_MARGIN), DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN), 0);

					mThirdLoginBtnView.addView(buttonView, params);
				}
			}
		}

		if (AppSignature.vkAppId != null && !"".equals(AppSignature.vkAppId))
		{
			// 第三方登录 -- vk
			mVkLogin = LoginCallbackRegistry.getInstance().getVkLogin();
			if (mVkLogin != null)
			{
				mVkLogin.loginPrepare(new SimpleLoginCallback(this), null);
				View buttonView = mVkLogin.getButtonView(activity, ResUtil.getDrawableId(activity, "cmge_img_vk_s"));
				if (buttonView != null)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, SMALL_BTN_HEIGHT));
					params.weight = 1;
					params.setMargins(DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN),
							DisplayUtils.dpToPx(activity, TOP_BOTTOM_MARGIN),
							DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN), 0);
					mThirdLoginBtnView.addView(buttonView, params);
					// Only the VK button gets a click listener from this view; setting it replaces
					// any listener the provider attached.
					buttonView.setOnClickListener(new AutoLoginClickListener(this));
				}
			}
		}
		// 第三方登录 -- extended SDK
		if (AppSignature.twitterAuthKey != null && !"".equals(AppSignature.twitterAuthKey))
		{
			mTwitterLogin = LoginCallbackRegistry.getInstance().getTwitterLogin();
			if (mTwitterLogin != null)
			{
				// The extension provider receives the Twitter auth key and secret as its prepare
				// arguments. A null secret is passed through unchanged.
				String[] value = {AppSignature.twitterAuthKey, AppSignature.twitterAuthSecret};
				mTwitterLogin.loginPrepare(new GuestLoginCallback(this), value);
				View buttonView = mTwitterLogin.getButtonView(activity, 0);
				if (buttonView != null)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, SMALL_BTN_HEIGHT));
					params.weight = 1;
					params.setMargins(DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN),
							DisplayUtils.dpToPx(activity, TOP_BOTTOM_MARGIN),
							DisplayUtils.dpToPx(activity, LEFT_RIGHT_MARGIN), 0);
					mThirdLoginBtnView.addView(buttonView, params);
				}
			}
		}
		// 如果没有添加第三方登录方式，则隐藏layout
		if (mThirdLoginBtnView.getChildCount() == 0)
		{
			thirdPartyLayout.setVisibility(View.GONE);
		}
		// 同意用户协议选择框
		mCheckBox = (CheckBox) findViewById(ResUtil.getId(activity, "cmge_reg_cb_sele"));
		// 用户协议（服务条款、隐私政策）
		txtProtocol = (TextView) findViewById(ResUtil.getId(activity, "cmge_reg_txt_protocal"));
		txtProtocol.setOnClickListener(this);
		txtProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		// A saved login account fills both fields and opens the full form; without one, the
		// compact one-key mode is shown.
		if (lastLoginAccount != null)
		{
			usernameEditText.setText(lastLoginAccount.name);
			passwordEditText.setText(lastLoginAccount.value);
			setViewContents(true);
		}
		else
		{
			setViewContents(false);
		}
	}

	/**
	 * 一键游戏
	 */
	private void oneKeyGame()
	{
		if (!NetworkUtil.isNetworkAvailable(getContext()))
		{
			activity.showToast(ResourceUtils.getString(getContext(), ResUtil.getStringId(activity, "cmge_no_netwrok_connected")));
		}
		else
		{
			oneKeyRequest = new QuickLoginTask(this);
			oneKeyRequest.execute();
			activity.hideLoading();
		}
	}

	/**
	 * Rebuilds the dropdown data on each open. File-store accounts win and are listed from the end
	 * backwards, e.g. [a, b, c] shows c, b, a. Only when the file store is empty are valid
	 * database accounts used, in their own order. With neither, the container is made unclickable
	 * and the list stays empty. The adapter, list view and popup are created once and reused.
	 */
	private void createAccountPopup()
	{
		popupWidth = findViewById(ResUtil.getId(activity, "cmge_login_user_layout")).getWidth();
		// show available accounts

		displayAccounts.clear();
		phoneAccounts = AccountStore.loadAccountsFromFile(activity, true);
		if (phoneAccounts.size() > 0)
		{
			loginDownContainer.setClickable(true);
			for (int i = phoneAccounts.size() - 1; i >= 0; i--)
			{
				StoredAccount info = phoneAccounts.get(i);
				ItemInfo item = new ItemInfo(info.username, info.password, 1);
				displayAccounts.add(item);
			}
		}
		else
		{
			accounts = accountStore.listValidAccounts();
			if (accounts.size() > 0)
			{
				loginDownContainer.setClickable(true);
				for (int i = 0; i < accounts.size(); i++)
				{
					Account2 account2 = accounts.get(i);
					ItemInfo item2 = new ItemInfo(
							account2.userName,
							account2.userPassword, 1);
					displayAccounts.add(item2);
				}
			}
			else
			{
				// setClickable(false) stops the container from taking clicks; only this method
				// sets it back to true.
				loginDownContainer.setClickable(false);
			}
		}

		if (accountAdapter == null)
			accountAdapter = new AccountListAdapter(this, displayAccounts);
		else
		{
			accountAdapter.setAccounts(displayAccounts);

		}

		if (accountListView == null)
		{
			accountListView = new ListView(activity);
		}
		accountListView.setDivider(getResources().getDrawable(
				ResUtil
						.getDrawableId(activity, "cmge_img_line")));
		accountListView.setCacheColorHint(0xFFEFEEE8);
		// Row taps come back to onItemClick, which indexes displayAccounts by position.
		accountListView.setOnItemClickListener(this);
		accountListView.setAdapter(accountAdapter);

		// Created on the first build only, with the width measured then and a wrap-content height;
		// the final true makes it focusable.
		if (accountPopup == null)
			accountPopup = new PopupWindow(accountListView, popupWidth,
					WRAP_CONTENT_SIZE, true);
		/*此处设置false后 点击窗口外面会不会自动隐藏pop*/
		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);

		// Each dismissal, from any cause, goes to ArrowResetListener.
		accountPopup
				.setOnDismissListener(new ArrowResetListener(this));
		accountPopup.setBackgroundDrawable(getResources().getDrawable(
				ResUtil.getDrawableId(activity,
						"cmge_input_down")));
	}

	/**
	 * 检查协议
	 */
	private boolean checkAndShowAgreement()
	{
		if (!mCheckBox.isChecked())
		{
			activity.showToast(ResourceUtils.getString(getContext(), ResUtil.getStringId(activity, "cmge_agree_no")));
			return false;
		}
		return true;
	}

	/**
	 * 切换登录和注册按钮,并改变样式
	 */
	final void setViewContents(boolean flag)
	{
		if (flag)
		{
			userInfoLayout.setVisibility(View.VISIBLE);
			oneKeyButton.setVisibility(View.GONE);
			registerButton.setVisibility(View.VISIBLE);
			passManageLayout.setVisibility(View.VISIBLE);
			viewSpace.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoginLogoImg.getLayoutParams();
			params.topMargin = DisplayUtils.dpToPx(activity, 0);
		}
		else
		{
			userInfoLayout.setVisibility(View.GONE);
			oneKeyButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			passManageLayout.setVisibility(View.GONE);
			viewSpace.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoginLogoImg.getLayoutParams();
			params.topMargin = DisplayUtils.dpToPx(activity, 10);
		}

	}

	/**
	 * Forwards the flag as-is to setCancelled on each task started so far, logging each; it closes
	 * nothing itself, and with no task started it does nothing.
	 */
	@Override
	public void setClosable(boolean closable)
	{
		if (loginRequest != null)
		{
			Logger.logError("Login Request is going to be cancelled");
			loginRequest.setCancelled(closable);
		}

		if (oneKeyRequest != null)
		{
			Logger.logError("OneKeyGame Request is going to be cancelled");
			oneKeyRequest.setCancelled(closable);
		}
	}

	/**
	 * 8 is View.GONE, so the test holds when no login account is saved and the full form is
	 * showing. Then the view drops back to compact mode and returns true; with a saved account it
	 * returns false and nothing changes.
	 */
	@Override
	public boolean isBackAllowed()
	{
		if (AccountStore.loadLoginAccount(activity) == null && 8 == oneKeyButton.getVisibility())
		{
			setViewContents(false);
			return true;
		}
		return false;
	}
	
	public void showDropdown()
	{
		RelativeLayout user = (RelativeLayout) findViewById(ResUtil.getId(
				activity, "cmge_login_user_layout"));
		// Shown under the username row, shifted up 2 pixels, and the arrow switches to its
		// selected drawable.
		accountPopup.showAsDropDown(user, 0, -2);
		dropdownArrowImage.setBackgroundResource(ResUtil.getDrawableId(activity,
				"cmge_arrow_down_sel"));
	}
	
	public void hideDropdown() {
		accountPopup.dismiss();
	}

	/**
	 * In dialog mode, sizes and centers the activity window for the current orientation. It then
	 * sets the title, loading and logo state from the permission flags and shows or hides the
	 * third-party area.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		if (isDialog)
		{
			activity.setTheme(ResUtil.getStyleId(activity,
					"cmge_dialogtheme"));
			Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
			if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation)
			{
				// Portrait asks for 470dp by 300dp. Only the height is capped at the display
				// height: if 470dp converts to 940 px on a 900 px display, the height becomes 900.
				attributes.height = DisplayUtils.dpToPx(activity, 470);
				//保证尺寸不会超出屏幕
				if (attributes.height > defaultDisplay.getHeight())
				{
					attributes.height = defaultDisplay.getHeight();
				}
				attributes.width = DisplayUtils.dpToPx(activity, 300);
			}
			else
			{
				//保证尺寸不会超出屏幕
				attributes.height = DisplayUtils.dpToPx(activity, 330);
				// Landscape asks for a 330dp height, capped at the display height as in portrait;
				// the width is 469dp and is not capped.
				if (attributes.height > defaultDisplay.getHeight())
				{
					attributes.height = defaultDisplay.getHeight();
				}
				attributes.width = DisplayUtils.dpToPx(activity, 469);

				// The tighter landscape margins and the 35dp heights for the register, one-key and
				// submit buttons are written straight into the existing layout params.
				LinearLayout linearLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "cmge_login_logo_ll"));
				((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams()).topMargin = DisplayUtils.dpToPx(getContext(), 4);
				((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(getContext(), 9);
				((ViewGroup.MarginLayoutParams) ((RelativeLayout) findViewById(ResUtil.getId(activity, "cmge_login_bottom"))).getLayoutParams()).topMargin = DisplayUtils.dpToPx(getContext(), 4);
				((ViewGroup.MarginLayoutParams) ((RelativeLayout) findViewById(ResUtil.getId(activity, "cmge_login_thirdparty_layout"))).getLayoutParams()).topMargin = DisplayUtils.dpToPx(getContext(), 4);
				((ViewGroup.MarginLayoutParams) registerButton.getLayoutParams()).height = DisplayUtils.dpToPx(getContext(), 35);
				((ViewGroup.MarginLayoutParams) oneKeyButton.getLayoutParams()).height = DisplayUtils.dpToPx(getContext(), 35);
				((ViewGroup.MarginLayoutParams) submitButton.getLayoutParams()).height = DisplayUtils.dpToPx(getContext(), 35);
			}
			attributes.gravity = Gravity.CENTER;
			activity.getWindow().setAttributes(attributes);
		}

		// With flagPhone 0, the login title message is shown, then flagNetwork and flagDefault
		// settle the title and loading state; a flagDefault other than 0 or 1 keeps the settings
		// made just before. With flagPhone not 0, only the logo depends on flagNetwork.
		if (PermissionFlags.flagPhone == 0)
		{
			activity.setTitleRes(0);
			activity.setLoading(true);
			activity.showMessageAt(0,
					ResourceUtils.getString(getContext(), ResUtil.getStringId(activity, "cmge_login_title")));
			if (PermissionFlags.flagNetwork == 0)
			{
				mLoginLogoImg.setVisibility(View.GONE);
				if (PermissionFlags.flagDefault == 0)
				{
					activity.setTitleRes(8);
					activity.setLoading(false);
				}
				else if (PermissionFlags.flagDefault == 1)
				{
					activity.setTitleRes(0);
					activity.setLoading(true);
				}
			}
			else
			{
				mLoginLogoImg.setVisibility(View.VISIBLE);
				activity.setTitleRes(8);
				activity.setLoading(false);
			}
		}
		else
		{
			activity.setTitleRes(8);
			activity.setLoading(false);
			if (PermissionFlags.flagNetwork == 0)
			{
				mLoginLogoImg.setVisibility(View.GONE);
			} else
			{
				mLoginLogoImg.setVisibility(View.VISIBLE);
			}
		}

		// Re-checked on every attach, so the area follows the provider button count.
		if (mThirdLoginBtnView != null && mThirdLoginBtnView.getChildCount() == 0)
		{
			thirdPartyLayout.setVisibility(View.GONE);
		} else if (mThirdLoginBtnView != null && mThirdLoginBtnView.getChildCount() > 0)
		{
			thirdPartyLayout.setVisibility(View.VISIBLE);
		}

		super.onAttachedToWindow();
		postInvalidate();
	}

	/**
	 * Tells the clicked view apart by comparing its id with each resource id looked up at click
	 * time; an id that matches none does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ResUtil.getId(activity, "cmge_login_submit_bt"))
		{
			// In compact mode the submit button only opens the full form; a second tap logs in.
			if (oneKeyButton.getVisibility() == View.VISIBLE)
			{
				setViewContents(true);
				return;
			}
			// 检测有没有同意用户协议（服务条款、隐私政策）
			if (DeviceStorage.allowCall())
			{
				// Login needs DeviceStorage.allowCall() to be true and a ticked box; login()
				// checks the box again itself.
				if (checkAndShowAgreement())
				{
					login(AppSignature.accountLoginType);
				}
			}

		} else if (id == ResUtil.getId(activity, "cmge_onekey_bt"))
		{
			if (DeviceStorage.allowCall())
			{
				if (checkAndShowAgreement())
				{
					oneKeyGame();
				}
			}

		} else if (id == ResUtil.getId(activity, "cmge_register_btn"))
		{
			if (checkAndShowAgreement())
			{
				// The register view gets the current width and height of mainView.
				activity.setMainView(new RegisterView(activity, mainView.getWidth(), mainView.getHeight()));
			}
		} else if (id == ResUtil.getId(activity, "cmge_account_manager_tv"))
		{
			// The typed name, trimmed, goes into the static username before the management
			// activity opens with it.
			username = usernameEditText.getText().toString().trim();
			ManagementCenterActivity.start(activity, false, username);
		} else if (id == ResUtil.getId(activity, "cmge_find_password_tv"))
		{
			activity.setMainView(new FindPasswordView(activity));
		} else if (id == ResUtil.getId(activity, "cmge_login_contact_tv"))
		{
			activity.setMainView(new CustomerServiceView(activity, true));

		} else if (id == ResUtil.getId(activity, "cmge_login_down_container"))
		{
			// The popup is rebuilt before the toggle; it is hidden when already showing or when no
			// account exists, otherwise shown.
			createAccountPopup();
			if (accountPopup.isShowing() || displayAccounts.size() == 0)
			{
				hideDropdown();
			} else
			{
				showDropdown();
			}

		} else if (id == ResUtil.getId(activity, "cmge_reg_txt_protocal"))
		{
			activity.setMainView(new ProtocolDialog(getContext(), activity));

		} else if (id == ResUtil.getId(activity, "cmge_g_sign_in_button"))
		{

		}

	}

	/**
	 * Restores the common theme and hides the title and loading state; with flagPhone 0 it also
	 * clears the message slot shown on attach.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		activity.setTheme(ResUtil.getStyleId(activity,
				"cmge_commonTheme"));
		if (PermissionFlags.flagPhone == 0)
		{
			activity.setTitleRes(8);
			activity.setLoading(false);
			activity.showMessageAt(8, "");
		} else
		{
			activity.setTitleRes(8);
			activity.setLoading(false);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Copies the tapped row into both fields and closes the popup. The local password shadows the
	 * static field, so the statics stay unchanged until the next login.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ItemInfo item = displayAccounts.get(position);

		String name = item.name;
		String password = item.value;

		usernameEditText.setText(name);
		passwordEditText.setText(password);

		hideDropdown();
	}

}
