/*
 * Collects a username, the old password and a new password typed twice, checks them locally, and
 * starts a ModifyPasswordTask to apply the change on the server. Each of the four inputs gets a
 * FocusHighlightListener bound to its icon. The eye icon's PasswordVisibilityListener2 reads
 * eyeIcon, newPasswordInput and activity directly, so those fields are package-visible. Attaching
 * to the window sets the activity's title, loading flag and message, and detaching reverses all
 * three. pendingTask holds the most recent submit so that setClosable can reach it.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.account.AccountDbHelper;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class ModifyPasswordView extends ContainerLayout {

	/** 修改密码用户名输入框 */
	private EditText usernameInput;
	/** 修改密码旧密码输入框 */
	private EditText oldPasswordInput;
	/** 修改密码新密码输入框 */
	EditText newPasswordInput;
	/** 修改密码确认密码输入框 */
	private EditText confirmPasswordInput;

	/** 修改密码用户名图标 */
	private ImageView usernameIcon;
	/** 修改密码旧密码图标 */
	private ImageView oldPasswordIcon;
	/** 修改密码新密码图标 */
	private ImageView newPasswordIcon;
	/** 修改密码确认密码图标 */
	private ImageView confirmPasswordIcon;
	/** 修改密码可见图标 */
	ImageView eyeIcon;

	/** 修改密码提交按钮 */
	private Button submitButton;
	/** 修改密码取消按钮 */
	private Button cancelButton;

	BaseActivity activity;
	private String initialUsername = "";
	/**
	 * When false, the prefilled username cannot be edited and its icon is drawn selected.
	 */
	boolean usernameEditable = false;
	BackgroundTask pendingTask;
	AccountDbHelper manager;

	public ModifyPasswordView(BaseActivity activity, String username,
	        boolean editableUsername, boolean autoMode) {
		super(activity, ResUtil.getLayoutId(activity,
		        "cmge_modify_password_view"));
		this.activity = activity;
		this.initialUsername = username;
		this.usernameEditable = editableUsername;
		// manager is the shared AccountDbHelper obtained from this view's context.
		manager = AccountDbHelper.getInstance(getContext());
		initViews();
	}

	private void initViews() {
		usernameIcon = (ImageView) findViewById(ResUtil.getId(activity,
		        "cmge_modify_user_img"));
		usernameInput = (EditText) findViewById(ResUtil.getId(activity,
		        "cmge_modify_username"));
		usernameInput.setText(initialUsername);
		usernameInput.setOnFocusChangeListener(new FocusHighlightListener(
		        usernameIcon));
		if (false == usernameEditable) {
			usernameInput.setEnabled(false);
			usernameIcon.setSelected(true);
		}

		oldPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity,
		        "cmge_modify_pass1_img"));
		oldPasswordInput = (EditText) findViewById(ResUtil.getId(activity,
		        "cmge_modify_old_password_et"));
		oldPasswordInput.setOnFocusChangeListener(new FocusHighlightListener(
		        oldPasswordIcon));

		newPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity,
		        "cmge_modify_pass2_img"));
		newPasswordInput = (EditText) findViewById(ResUtil.getId(activity,
		        "cmge_modify_new_password_et"));
		newPasswordInput.setOnFocusChangeListener(new FocusHighlightListener(
		        newPasswordIcon));

		eyeIcon = (ImageView) findViewById(ResUtil.getId(activity,
		        "cmge_modify_eye_img"));
		// The eye starts unselected with the closed-eye drawable. PasswordVisibilityListener2
		// treats that state as hidden, so the first tap reveals the new password.
		eyeIcon.setSelected(false);
		eyeIcon.setBackgroundResource(ResUtil.getDrawableId(activity,
		        "cmge_eye_off"));
		eyeIcon.setOnClickListener(new PasswordVisibilityListener2(this));

		confirmPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity,
		        "cmge_modify_pass3_img"));
		confirmPasswordInput = (EditText) findViewById(ResUtil.getId(activity,
		        "cmge_modify_confirm_password_et"));
		confirmPasswordInput
		        .setOnFocusChangeListener(new FocusHighlightListener(
		                confirmPasswordIcon));

		submitButton = (Button) findViewById(ResUtil.getId(activity,
		        "cmge_modify_submit_bt"));
		submitButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(ResUtil.getId(activity,
		        "cmge_modify_cancel_bt"));
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: username, old
	 * password, new password, confirmation match, then network. For example, a valid username and
	 * old password with a new password that differs from its confirmation never reaches the
	 * network check.
	 */
	private void submit() {
		// All four values are trimmed, so leading or trailing spaces are neither validated nor
		// sent.
		String username = usernameInput.getText().toString().trim();
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString()
		        .trim();

		String checkResult = InputValidator.checkUsernameRequired(username,
		        getContext());
		// InputValidator returns okResult when the value passes, and otherwise the message to
		// show.
		if (false == checkResult.equals(InputValidator.okResult)) {
			activity.showToast(checkResult);
			return;
		}
		checkResult = InputValidator.checkPassword(oldPassword, getContext());
		if (false == checkResult.equals(InputValidator.okResult)) {
			activity.showToast(checkResult);
			return;
		}
		checkResult = InputValidator.checkPassword(newPassword, getContext());
		if (false == checkResult.equals(InputValidator.okResult)) {
			activity.showToast(checkResult);
			return;
		}
		if (false == newPassword.equals(confirmPassword)) {
			activity.showToast(ResourceUtils.getString(
			        getContext(),
			        ResUtil.getStringId(activity,
			                "cmge_password_match_error")));
			return;
		}
		if (false == NetworkUtil.isConnected(getContext())) {
			activity.showToast(ResourceUtils.getString(getContext(),
			        ResUtil.getStringId(activity, "cmge_no_netwrok_connected")));
			return;
		}

		// Each submit replaces pendingTask, so setClosable only reaches the latest task.
		pendingTask = new ModifyPasswordTask(this, username, oldPassword,
		        newPassword);
		pendingTask.execute();
		activity.hideLoading();
	}

	@Override
	public void setClosable(boolean closable) {
		// Nothing is forwarded before the first submit, because pendingTask is still null then.
		if (null != pendingTask) {
			pendingTask.setCancelled(closable);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		activity.setTitleRes(0);
		activity.setLoading(true);
		activity.showMessageAt(0, ResourceUtils.getString(getContext(),
		        ResUtil.getStringId(getContext(), "cmge_modify_password_title")));
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == ResUtil.getId(activity, "cmge_modify_submit_bt")) {
			// Submit only runs when DeviceStorage.allowCall() returns true; otherwise the tap does
			// nothing.
			if (DeviceStorage.allowCall()) {
				submit();
			}
		} else if (id == ResUtil.getId(activity, "cmge_modify_cancel_bt")) {
			// Cancel only calls dismissWaiting and leaves the typed values as they are.
			activity.dismissWaiting();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Mirrors onAttachedToWindow: View.GONE, false and an empty message replace the 0, true
		// and title set on attach.
		activity.setTitleRes(View.GONE);
		activity.setLoading(false);
		activity.showMessageAt(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
