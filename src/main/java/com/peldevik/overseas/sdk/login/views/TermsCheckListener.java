/*
 * When the terms box is ticked, makes the register submit button clickable with the active
 * drawable. When it is unticked, makes the button unclickable with the inactive drawable.
 */
package com.peldevik.overseas.sdk.login.views;

import android.widget.CompoundButton;

import com.peldevik.overseas.sdk.utils.ResUtil;

class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterView  owner;
	TermsCheckListener(RegisterView owner) {
		this.owner = owner;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.submitButton.setClickable(true);
			owner.submitButton.setBackgroundDrawable(owner.getResources()
			        .getDrawable(
			                ResUtil.getDrawableId(
			                		owner.activity, "cmge_login_bt_s")));
			// Padding is reset after each background change because a new background drawable can
			// carry its own padding.
			owner.submitButton.setPadding(0, 0, 0, 0);
		} else {
			owner.submitButton.setClickable(false);
			owner.submitButton.setBackgroundDrawable(owner.getResources()
			        .getDrawable(
			                ResUtil.getDrawableId(
			                		owner.activity, "cmge_btn_res_no")));
			owner.submitButton.setPadding(0, 0, 0, 0);
		}
	}
}
