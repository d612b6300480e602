/*
 * Groups a TextView and a RelativeLayout with the LoginView they belong to.
 */
package com.peldevik.overseas.sdk.login.views;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView label;
	RelativeLayout container;
	final LoginView parent;
	ViewHolder(LoginView parent) {
		this.parent = parent;
	}
}
