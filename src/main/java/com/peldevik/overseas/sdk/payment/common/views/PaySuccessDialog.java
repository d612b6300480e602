/*
 * A titleless dialog that cannot be cancelled, showing an HTML-formatted message and a single
 * confirm button whose click handler comes from the caller.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.overseas.sdk.utils.ResUtil;

public class PaySuccessDialog extends Dialog {
	private Context mContext;

	public PaySuccessDialog(Context context, final String desc, final View.OnClickListener onClickListener) {
		super(context);
		mContext = context;
		// A fully transparent window background means only the inflated layout is visible, not the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int rootId = ResUtil.getLayoutId(mContext, "cmge_pay_success_dialog");
		setContentView(rootId);
		// The back key and outside taps cannot close the dialog, so it goes away only if the
		// caller's confirm listener dismisses it.
		setCancelable(false);

		int desId = ResUtil.getId(mContext, "cmge_paysuccess_des");
		TextView desView = (TextView) findViewById(desId);
		int confirmbId = ResUtil.getId(mContext, "cmge_paysuccess_comfirm");
		Button confirmBtn = (Button) findViewById(confirmbId);
		confirmBtn.setOnClickListener(onClickListener);
		desView.setText(Html.fromHtml(desc));
	}

}
