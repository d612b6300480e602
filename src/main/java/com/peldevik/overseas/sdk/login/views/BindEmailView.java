/*
 * Shows a form that binds an account to an email address. It checks the entered username, password
 * and email, and starts a BindEmailTask when every check passes and the device is online. The
 * hasSavedAccount flag, fixed at construction, decides in initViews whether the password row is
 * shown and whether the stored login account fills the password. currentTask keeps the started
 * task so setClosable can pass the cancel flag to it. Attaching and detaching the view turn the
 * host activity's title, loading state and bind title message on and off in matching pairs.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.dialogs.EmailDialogs;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class BindEmailView extends ContainerLayout {
	private Button submitButton;
	private EditText emailInput;
	private EditText usernameInput;
	private EditText passwordInput;
	private ImageView usernameIcon;
	private ImageView passwordIcon;
	private ImageView emailIcon;
	/**
	 * Null until the first submit that passes every check and finds a network; each later such
	 * submit replaces it.
	 */
	private BackgroundTask currentTask = null;
	private boolean hasSavedAccount;
	private RelativeLayout passwordRow;
	private String email;
	private String manshader;
	private String manserver;
	BaseActivity activity;

	public BindEmailView(BaseActivity activity, String email,
			boolean hasSavedAccount) {
		super(activity, ResUtil.getLayoutId(activity, "cmge_bind_email_view"));
		this.activity = activity;
		this.email = email;
		this.hasSavedAccount = hasSavedAccount;
		initViews();
	}

	private void initViews() {
		submitButton = (Button) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_submit_btn"));
		submitButton.setOnClickListener(this);
		usernameInput = (EditText) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_username_et"));
		// The username field starts filled with the email given to the constructor and is
		// disabled; only the no-saved-account branch below enables it.
		usernameInput.setText(email);
		usernameInput.setEnabled(false);
		usernameIcon = (ImageView) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_user_img"));
		passwordRow = (RelativeLayout) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_pass1"));
		passwordIcon = (ImageView) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_pass1_img"));
		passwordInput = (EditText) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_password_et"));
		passwordInput.setOnFocusChangeListener(new FocusHighlightListener(
				passwordIcon));
		// Without a saved account, the user types both username and password. With one, the
		// password row is hidden and filled from AccountStore. If nothing is stored, the row is
		// shown again so a password can be typed, while the username stays disabled.
		if (!hasSavedAccount) {
			passwordRow.setVisibility(View.VISIBLE);
			usernameInput.setEnabled(true);
			usernameInput.setOnFocusChangeListener(new FocusHighlightListener(
					usernameIcon));
		} else {
			passwordRow.setVisibility(View.GONE);
			usernameIcon.setSelected(true);
			ItemInfo ac = AccountStore.loadLoginAccount(getContext());
			if (ac != null) {
				passwordInput.setText(ac.value);
			} else {
				passwordRow.setVisibility(View.VISIBLE);
			}
		}

		emailIcon = (ImageView) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_email_img"));
		emailInput = (EditText) findViewById(ResUtil.getId(getContext(),
				"cmge_bind_email_et"));

		emailInput.setOnFocusChangeListener(new FocusHighlightListener(
				emailIcon));
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: non-empty username, then the
	 * password rule, then the email code. For the email code, 0 passes, 1 shows the empty-email
	 * toast and 2 shows the format error dialog; any other code does nothing. The password is read
	 * from its field even when the row is hidden, so a saved account's password is the one checked
	 * and sent.
	 */
	private void submit() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String result1 = InputValidator.checkUsernameEmpty(username, getContext());
		if (result1.equals(InputValidator.okResult)) {
			String result = InputValidator.checkPassword(password, getContext());
			if (result.equals(InputValidator.okResult)) {
				String email = emailInput.getText().toString().trim();
				int emailResult = InputValidator.checkEmail(email);

				if (emailResult == 0) {
					boolean connect = NetworkUtil.isConnected(getContext());
					if (!connect) {
						activity.showToast(com.peldevik.overseas.sdk.common.util.ResourceUtils
								.getString(
										getContext(),
										ResUtil.getStringId(getContext(),
												"cmge_no_netwrok_connected")));
					} else {

						// The task is stored before it runs so setClosable can reach it; the
						// loading indicator is shown right after it starts.
						currentTask = new BindEmailTask(this, username,
								password, email);
						currentTask.execute();
						activity.showLoading();
					}

				} else if (emailResult == 1) {

					activity.showToast(com.peldevik.overseas.sdk.common.util.ResourceUtils
							.getString(
									getContext(),
									ResUtil.getStringId(getContext(),
											"cmge_input_email_null")));

				} else if (emailResult == 2) {
					EmailDialogs.showEmailFormatError(activity);
				}
			} else {
				activity.showToast(result);
			}
		} else {
			activity.showToast(result1);
		}
	}

	@Override
	public void setClosable(boolean value) {
		// Passes the flag to any task already started, then finishes the page whatever the flag
		// is.
		if (currentTask != null) {
			currentTask.setCancelled(value);
		}
		activity.finishPage();
	}

	@Override
	protected void onAttachedToWindow() {
		activity.setTitleRes(View.VISIBLE);
		activity.setLoading(true);
		activity.showMessageAt(
				View.VISIBLE,
				com.peldevik.overseas.sdk.common.util.ResourceUtils.getString(
						getContext(),
						ResUtil.getStringId(getContext(), "cmge_bind_title")));
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(getContext(), "cmge_bind_submit_btn")) {
			// Submits only when DeviceStorage.allowCall returns true.
			if (DeviceStorage.allowCall())
				submit();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Reverses each change made in onAttachedToWindow, clearing the message with an empty
		// string.
		activity.setTitleRes(View.GONE);
		activity.setLoading(false);
		activity.showMessageAt(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
