/*
 * Sends a password change for one user to the server and reports the outcome through the
 * ModifyPasswordView's activity. The three strings are fixed at construction. requestModify passes
 * them to ServerApi from doInBackground, and onResult hands the response to handleModifyResult.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.response.ModifyPasswordResponse;
import com.peldevik.overseas.sdk.utils.ResUtil;

class ModifyPasswordTask extends BackgroundTask {
	final ModifyPasswordView view;
	ModifyPasswordTask(ModifyPasswordView view, String username,
	        String oldPassword, String newPassword) {
		super();
		this.view = view;
		this.username = username;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	
	@Override
	public Activity getActivity() {
		return view.activity;
	}

	protected void handleModifyResult(ModifyPasswordResponse result) {
		view.activity.finishPage();
		if (null != result) {
			if (0 == result.code) {
				// On success the saved account entry gets the new password, the current session
				// code and the device clock time in milliseconds.
				AccountStore.saveLoginAccount(view.activity, username,
				        newPassword, SessionStore.getSessionCode(view.activity),
				        System.currentTimeMillis());
				view.activity.showToast(ResourceUtils.getString(
				        view.getContext(), ResUtil.getStringId(view.activity,
				                "cmge_modify_password_ok")));
				// Only the success branch calls dismissWaiting; error and null results stop after
				// their toast.
				view.activity.dismissWaiting();
			} else {
				if (null != result.message && false == "".equals(result.message)) {
					view.activity.showToast(result.message);
				}
			}
		} else {
			// A null response is treated as a network failure and shows a fixed localized message
			// instead of a server one.
			view.activity.showToast(ResourceUtils.getString(view.getContext(),
			        ResUtil.getStringId(view.activity, "cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object result) {
		handleModifyResult((ModifyPasswordResponse) result);
	}

	@Override
	protected Object doInBackground() {
		return requestModify();
	}

	@Override
	protected void onCancelled() {
	}

	final String username;
	final String oldPassword;
	final String newPassword;

	protected ModifyPasswordResponse requestModify() {
		return ServerApi.getInstance(view.getContext()).modifyPassword(
		        username, oldPassword, newPassword);
	}

}
