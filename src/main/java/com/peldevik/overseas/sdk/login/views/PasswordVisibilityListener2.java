/*
 * Toggles whether the new-password field of a ModifyPasswordView shows its characters. The eye
 * icon's selected state serves as the current mode, and its drawable is swapped to match.
 */
package com.peldevik.overseas.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.peldevik.overseas.sdk.utils.ResUtil;

class PasswordVisibilityListener2 implements View.OnClickListener {
	final ModifyPasswordView  modifyView;
	PasswordVisibilityListener2(ModifyPasswordView modifyView) {
		this.modifyView = modifyView;
	}
	@Override
	public void onClick(View v) {
		// Selected means the password is currently visible.
		if (modifyView.eyeIcon.isSelected()) {
			modifyView.eyeIcon.setSelected(false);
			modifyView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(modifyView.activity,
			        "cmge_eye_off"));
			// Only newPasswordInput changes; the old and confirmation fields keep the input type
			// the layout gave them.
			modifyView.newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
			        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			modifyView.eyeIcon.setSelected(true);
			modifyView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(modifyView.activity,
			        "cmge_eye_on"));
			// Visible mode sets the variation flag together with TYPE_CLASS_TEXT.
			modifyView.newPasswordInput
			        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
