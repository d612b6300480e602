/*
 * Shows an error layout with the given message in its text view and ignores clicks.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class PayErrorView extends ContainerLayout {
    
	protected TextView errorText;
	
	public PayErrorView(Context context, String errorMsg) {
		super(context,ResUtil.getLayoutId(context, "cmge_pay_paylist_error_view"));
		// The message is set as plain text, not parsed as HTML, and the layout must contain this
		// id for the lookup to succeed.
		errorText = (TextView) findViewById(ResUtil.getId(context, "cmge_pay_error"));
		errorText.setText(errorMsg);
	}

	@Override
	public void onClick(View v) {
		
	}

}
