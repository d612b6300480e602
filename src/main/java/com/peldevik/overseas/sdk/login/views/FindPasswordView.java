/*
 * Shows a password reset form on a two-page ViewFlipper, with hotline and email lines filled from
 * SdkPrefs values. The submit button reaches submit through FindPasswordSubmitListener. submit
 * checks the email and, when the device is online, starts a FindPasswordTask and keeps it in
 * currentTask for setClosable. currentPage tracks which flipper page is shown, so showFirstPage
 * and showSecondPage flip only on a real change and keep the host's offset in step.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.dialogs.EmailDialogs;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class FindPasswordView extends ContainerLayout {

	private ViewFlipper flipper;
	private Button submitButton;
	private EditText emailInput;
	private ImageView emailIcon;
	private TextView hotlineText;
	private TextView emailText;

	BaseActivity activity;
	BackgroundTask currentTask;
	/**
	 * Starts at 1, matching the offset that onAttachedToWindow sets; showFirstPage and
	 * showSecondPage are the only methods that change it.
	 */
	int currentPage = 1;

	public FindPasswordView(BaseActivity activity) {
		super(activity, ResUtil.getLayoutId(activity, "cmge_find_password_view"));
		this.activity = activity;
		initViews();
	}

	final void submit() {//允许点击才调用
		String email = emailInput.getText().toString().trim();
		// Code 0 lets the request go ahead, 1 shows the empty-email toast and 2 shows the format
		// error dialog; any other code shows nothing.
		int emailResult = InputValidator.checkEmail(email);
		if (emailResult==0) {
			boolean connect = NetworkUtil.isConnected(getContext());
			if (!connect) {
				activity.showToast(ResourceUtils.getString(getContext(),
						ResUtil.getStringId(getContext(),
								"cmge_no_netwrok_connected")));
			} else {
				// Kept in currentTask so setClosable can pass its flag to the task; the loading
				// indicator is shown once the task has started.
				currentTask = new FindPasswordTask(this, email);
				currentTask.execute();
				activity.showLoading();
			}

		} else if(emailResult ==  1){

			activity.showToast(ResourceUtils.getString(getContext(),
							ResUtil.getStringId(getContext(),
									"cmge_input_email_null")));


		} else if (emailResult==2) {
			EmailDialogs.showEmailFormatError(activity);
		}
	}

	private void initViews() {
		emailIcon = (ImageView) findViewById(ResUtil.getId(getContext(),
				"cmge_find_email_img"));

		emailInput = (EditText) findViewById(ResUtil.getId(getContext(),
				"cmge_find_email_et"));

		emailInput.setOnFocusChangeListener(new FocusHighlightListener(
				emailIcon));

		submitButton = (Button) findViewById(ResUtil.getId(getContext(),
				"cmge_find_email_submit_bt"));
		submitButton.setOnClickListener(new FindPasswordSubmitListener(this));

		hotlineText = (TextView) findViewById(ResUtil.getId(getContext(),
				"cmge_find_apply_hotline_tv"));
		emailText = (TextView) findViewById(ResUtil.getId(getContext(),
				"cmge_find_apply_email_tv"));
		String version = SdkPrefs.getVersionTag(getContext());
		String manp = SdkPrefs.getDeviceId(getContext());
		// Each line keeps its layout text unless the stored value is non-empty. Every "x" in the
		// template is replaced, so "ID: x" with "77" becomes "ID: 77".
		if (version != null && !"".equals(version)) {
			String text = ResourceUtils.getString(getContext(),
					ResUtil.getStringId(getContext(), "cmge_hotline"));
			text = text.replace("x", version);
			hotlineText.setText(text);
		}
		if (manp != null && !"".equals(manp)) {
			String text = ResourceUtils.getString(getContext(),
					ResUtil.getStringId(getContext(), "cmge_email"));
			text = text.replace("x", manp);
			emailText.setText(text);
		}
		flipper = (ViewFlipper) findViewById(ResUtil.getId(getContext(),
				"cmge_find_view_flipper"));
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

	public void showFirstPage() {
		// Flipping only on a real change keeps the flipper and currentPage in step; a repeated
		// call would otherwise move the flipper away from the page being tracked.
		if (currentPage != 1) {
			activity.setOffset(View.VISIBLE, 1);
			currentPage = 1;
			// The animations are set before each flip because the two directions use different in
			// and out pairs.
			flipper.setInAnimation(
					getContext(),
					ResUtil.getAnimId(getContext(),
							"cmge_find_in_left_to_right"));
			flipper.setOutAnimation(
					getContext(),
					ResUtil.getAnimId(getContext(),
							"cmge_find_out_left_to_right"));
			flipper.showPrevious();
		}
	}

	public void showSecondPage() {
		if (currentPage != 2) {
			currentPage = 2;
			activity.setOffset(View.VISIBLE, 2);
			flipper.setInAnimation(
					getContext(),
					ResUtil.getAnimId(getContext(),
							"cmge_find_in_right_to_left"));
			flipper.setOutAnimation(
					getContext(),
					ResUtil.getAnimId(getContext(),
							"cmge_find_out_right_to_left"));
			flipper.showNext();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onAttachedToWindow() {
		activity.setTitleRes(View.VISIBLE);
		activity.setLoading(true);
		// Offset 1 matches the starting currentPage. onDetachedFromWindow clears these messages
		// with empty strings and hides the offset.
		activity.setOffset(View.VISIBLE, 1);
		activity.showError(ResourceUtils.getString(
				getContext(),
				ResUtil.getStringId(getContext(), "cmge_find_s1")));
		activity.showWaitingMessage(ResourceUtils.getString(
				getContext(),
				ResUtil.getStringId(getContext(), "cmge_find_s2")));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.setTitleRes(View.GONE);
		activity.showError("");
		activity.showWaitingMessage("");
		activity.setOffset(View.GONE, 0);
		activity.setLoading(false);
		super.onDetachedFromWindow();
	}
}
