/*
 * Shows a newly issued account name and password with a close icon and a confirm button, then
 * hands the stored LoginResult back to LoginActivity. The constructor inflates the layout, wires
 * both buttons to this view's onClick and fills the two text fields. Leaving by either button
 * first saves a screenshot of the view. Leaving by back skips the screenshot, and every path ends
 * in finishWithResult.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.account.ImageFileUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class AccountInfoView extends ContainerLayout {

	/** 关闭 */
	private ImageView closeButton = null;
	/** 显示【临时账号标志】 */
	private RelativeLayout logoView = null;
	/** 登录Activity */
	private LoginActivity loginActivity = null;

	private TextView accountView = null;
	private TextView passwordView = null;
	/** 保存LoginResult对象 */
	private LoginResult loginResult = null;
	/** 确定 */
	private Button confirmButton = null;

	public AccountInfoView(LoginActivity activity, String account,
	        String password, LoginResult result) {
		super(activity, ResUtil.getLayoutId(activity,
		        "cmge_account_info_view"));
		loginActivity = activity;
		closeButton = (ImageView) mainView.findViewById(ResUtil.getId(activity,
		        "cmge_account_info_cancel"));
		closeButton.setOnClickListener(this);
		logoView = (RelativeLayout) mainView.findViewById(ResUtil.getId(
		        activity, "cmge_account_info_logo_view"));
		// The logo block is shown for any nonzero PermissionFlags.flagNetwork and is hidden only
		// when it is exactly 0.
		if (PermissionFlags.flagNetwork == 0) {
			logoView.setVisibility(View.GONE);
		} else {
			logoView.setVisibility(View.VISIBLE);
		}
		accountView = (TextView) mainView.findViewById(ResUtil.getId(activity,
		        "cmge_account_info_account"));
		passwordView = (TextView) mainView.findViewById(ResUtil.getId(activity,
		        "cmge_account_info_password"));
		accountView.setText(account);
		passwordView.setText(password);
		loginResult = result;
		confirmButton = (Button) mainView.findViewById(ResUtil.getId(activity,
		        "cmge_user_account_info_btn"));
		confirmButton.setOnClickListener(this);
		
	}

	/**
	 * Returning true lets back proceed after the login result has already been delivered to the
	 * activity.
	 */
	@Override
	public boolean isBackAllowed() {
		finishWithResult();
		return true;
	}

	private void finishWithResult() {
		loginActivity.onLoginSuccess(loginResult);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Ids are looked up by resource name at click time, so confirm and close share one path:
		// screenshot first, then the result.
		if ((id == ResUtil.getId(getContext(), "cmge_user_account_info_btn"))
		        || (id == ResUtil.getId(getContext(),
		                "cmge_account_info_cancel"))) {
			// 保存截图
			ImageFileUtil.saveScreenshotToCamera(loginActivity, this);
			finishWithResult();
		}
	}
}
