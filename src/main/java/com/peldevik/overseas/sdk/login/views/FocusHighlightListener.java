/*
 * Marks the given icon selected while its field has focus and unselected when focus leaves, so the
 * icon's selected state follows the field's focus.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.ImageView;

public class FocusHighlightListener implements View.OnFocusChangeListener {
	ImageView icon;

	public FocusHighlightListener(ImageView icon) {
		this.icon = icon;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			icon.setSelected(true);
		} else {
			icon.setSelected(false);
		}
	}
}
