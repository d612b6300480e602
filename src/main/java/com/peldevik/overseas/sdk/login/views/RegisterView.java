/*
 * Lets a new user register. A server-generated account name is fetched on open, and the user keeps
 * or edits the username, types a password twice and must tick the terms box before submitting.
 * FetchAccountTask and RegisterSubmitTask read and write this view's package-visible fields, such
 * as usernameInput, accountName, activity and loginActivity, and TermsCheckListener toggles
 * submitButton. Both tasks are kept in fields so that setClosable can pass its flag to each.
 * Attaching and detaching set and clear the activity's title, loading flag and message.
 */
package com.peldevik.overseas.sdk.login.views;

import android.graphics.Paint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.account.AccountDbHelper;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class RegisterView extends ContainerLayout {

	public static final int DIALOG_WIDTH = 440;
	/**
	 * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
	 */
	public static final int WRAP_HEIGHT = -2;
	/**
	 * Set only by FetchAccountTask on a successful fetch, and sent as the third argument of
	 * userRegister; it stays null otherwise.
	 */
	String accountName;
	BaseActivity activity;
	LoginActivity loginActivity;
	EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private TextView protocolLink;
	Button submitButton;
	BackgroundTask registerTask = null;
	BackgroundTask accountTask = null;
	private CheckBox termsCheckBox;
	private ImageView eyeIcon;
	/**
	 * Static, so its value is shared by every RegisterView and carries over to the next instance.
	 */
	private static boolean passwordHidden = true;
	private ImageView usernameIcon;
	private ImageView passwordIcon;
	private ImageView confirmIcon;
	private LinearLayout termsLayout;
	AccountDbHelper accountManager;

	public RegisterView(BaseActivity screen, int width, int height) {
		super(screen, ResUtil.getLayoutId(screen, "cmge_register_view"));
		activity = screen;
		// The cast requires the screen to be a LoginActivity; any other BaseActivity throws
		// ClassCastException here.
		loginActivity = (LoginActivity) screen;
		accountManager = AccountDbHelper.getInstance(getContext());
		initViews();
		// Without a connection no account is fetched, and accountTask stays null.
		if (false == NetworkUtil.isConnected(getContext())) {
			activity.showToast(ResourceUtils.getString(getContext(),
			        ResUtil.getStringId(screen, "cmge_no_netwrok_connected")));
		} else {
			accountTask = new FetchAccountTask(this);
			accountTask.execute();
			screen.hideLoading();
		}
	}

	private void initViews() {
		usernameInput = (EditText) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_user_input"));
		usernameIcon = (ImageView) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_img_usericon"));
		usernameInput
		        .setOnFocusChangeListener(new FocusHighlightListener(
		                usernameIcon));
		passwordInput = (EditText) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_passwd_input"));
		passwordIcon = (ImageView) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_pass_icon"));
		passwordInput
		        .setOnFocusChangeListener(new FocusHighlightListener(
		                passwordIcon));
		confirmInput = (EditText) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_cpasswd_input"));
		confirmIcon = (ImageView) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_cpass_icon"));
		confirmInput
		        .setOnFocusChangeListener(new FocusHighlightListener(
		                confirmIcon));

		termsLayout = (LinearLayout) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_terms_layout"));
		// Here the terms row needs both a non-empty secret key and a nonzero flagNetwork to be
		// shown.
		String secretKey = SdkPrefs.getSecretKey(activity);
		if (null == secretKey
		        || "".equals(secretKey)
		        || PermissionFlags.flagNetwork == 0) {
			termsLayout.setVisibility(View.GONE);
		} else {
			termsLayout.setVisibility(View.VISIBLE);
		}
		protocolLink = (TextView) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_txt_protocal"));
		protocolLink.setOnClickListener(this);
		// setFlags replaces the paint's flags with the underline flag alone rather than adding to
		// them.
		protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		submitButton = (Button) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_submit_bt"));
		submitButton.setOnClickListener(this);
		eyeIcon = (ImageView) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_img_see"));

		eyeIcon.setOnClickListener(this);
		termsCheckBox = (CheckBox) this.findViewById(ResUtil.getId(activity,
		        "cmge_reg_cb_sele"));
		// Ticking the box is what makes submitButton clickable; see TermsCheckListener.
		termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
	}

	/**
	 * Validation stops at the first failure with a toast, in this order: username present,
	 * password valid, confirmation equal, network connected. Only when all of them pass is a
	 * RegisterSubmitTask started with the trimmed username and password.
	 */
	private void submitRegister() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String confirmPassword = confirmInput.getText().toString().trim();

		final String textResult = InputValidator.checkUsernameEmpty(username,
		        getContext());
		if (false == textResult.equals(InputValidator.okResult)) {
			activity.showToast(textResult);
			return;
		}

		final String passResult = InputValidator.checkPassword(password,
		        getContext());
		if (false == passResult.equals(InputValidator.okResult)) {
			activity.showToast(passResult);
			return;
		}

		// The comparison uses the trimmed strings, so "abc " and "abc" count as a match.
		if (null == confirmPassword || false == password.equals(confirmPassword)) {
			activity.showToast(ResourceUtils.getString(getContext(),
			        ResUtil.getStringId(activity, "cmge_password_match_error")));
			return;
		}

		if (false == NetworkUtil.isConnected(getContext())) {
			activity.showToast(ResourceUtils.getString(getContext(),
			        ResUtil.getStringId(activity, "cmge_no_netwrok_connected")));
			return;
		}

		registerTask = new RegisterSubmitTask(this, username, password);
		registerTask.execute();
		activity.hideLoading();
	}

	@Override
	public void setClosable(boolean closable) {
		// Either task may be null: registerTask before any submit, and accountTask when the
		// constructor found no network.
		if (null != registerTask) {
			registerTask.setCancelled(closable);
		}
		if (null != accountTask) {
			accountTask.setCancelled(closable);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// On attach the terms row follows flagNetwork alone, replacing the choice initViews made
		// with the secret key.
		if (PermissionFlags.flagNetwork != 0) {
			termsLayout.setVisibility(View.VISIBLE);
		} else {
			termsLayout.setVisibility(View.GONE);
		}
		activity.setTitleRes(0);
		activity.setLoading(true);
		activity.showMessageAt(0, ResourceUtils.getString(getContext(),
		        ResUtil.getStringId(activity, "cmge_reg_title")));
		super.onAttachedToWindow();
		// postInvalidate schedules a redraw after the visibility change.
		postInvalidate();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == ResUtil.getId(activity, "cmge_reg_submit_bt")) {
			// Submit only runs when DeviceStorage.allowCall() returns true.
			if (DeviceStorage.allowCall()) {
				submitRegister();
			}
		} else if (id == ResUtil.getId(activity, "cmge_reg_txt_protocal")) {
			// Opening the terms replaces the activity's main view with a ProtocolDialog.
			activity.setMainView(new ProtocolDialog(getContext(), activity));
		} else if (id == ResUtil.getId(activity, "cmge_reg_img_see")) {
			// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
			// shows it, so the flag and the drawable flip together on each tap. Only passwordInput
			// changes; confirmInput keeps its own masking.
			if (false == passwordHidden) {
				passwordHidden = true;
				eyeIcon.setBackgroundDrawable(getResources().getDrawable(
				        ResUtil.getDrawableId(activity, "cmge_eye_off")));
				passwordInput
				        .setTransformationMethod(PasswordTransformationMethod
				                .getInstance());
			} else {
				passwordHidden = false;
				eyeIcon.setBackgroundDrawable(getResources().getDrawable(
				        ResUtil.getDrawableId(activity, "cmge_eye_on")));
				passwordInput
				        .setTransformationMethod(HideReturnsTransformationMethod
				                .getInstance());
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes onAttachedToWindow with View.GONE, false and an empty message.
		activity.setTitleRes(View.GONE);
		activity.setLoading(false);
		activity.showMessageAt(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
