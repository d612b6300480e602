/*
 * When the dialog is cancelled, shows a localized "operation cancelled" toast and makes the login
 * activity's top container closable again. With an empty view stack it does nothing.
 */
package com.peldevik.overseas.sdk.login;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.utils.ResUtil;

class CancelListener implements DialogInterface.OnCancelListener {

	CancelListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LoginActivity la = activity;

		if (la.stack.size() > 0) {
			la.showToast(ResourceUtils.getString(activity.getBaseContext(),
					ResUtil.getStringId(la.context,
							"cmge_operate_cancelled")));

			// The top of the stack must be a ContainerLayout here, or this cast throws
			// ClassCastException.
			ContainerLayout container = (ContainerLayout) la.stack.peek();
			container.setClosable(true);
		}
	}
	
	final LoginActivity activity;
}
