/*
 * Switches the card password field between masked and visible text, using the eye icon's selected
 * state as the flag: selected means visible. Each click flips the flag, swaps the icon drawable
 * and resets the input type. It starts from the unselected state that bindViews sets.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.text.InputType;
import android.view.View;

import com.peldevik.overseas.sdk.utils.ResUtil;

class EyeToggleListener implements View.OnClickListener {
	final InGameCardDialog dialog;
	EyeToggleListener(InGameCardDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if (this.dialog.eyeIcon.isSelected()) {
			//隐藏密码
			this.dialog.eyeIcon.setSelected(false);
			this.dialog.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(
					this.dialog.context, "cmge_eye_off"));
			this.dialog.cardPassInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			//显示密码
			this.dialog.eyeIcon.setSelected(true);
			this.dialog.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(
					this.dialog.context, "cmge_eye_on"));
			this.dialog.cardPassInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
