/*
 * Shows an untitled dialog listing the given ChargeStatus entries through ServiceAdapter and
 * ServiceItemClickListener, both of which read services, activity and payInfo from this object. A
 * click on the bottom bar or a row pick closes it, and setCancelable(false) stops the back key and
 * outside touches from cancelling it.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStatus;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class ServiceListDialog extends Dialog implements
		View.OnClickListener {

	PayActivity activity;
	ChargeStatus[] services;
	PayParams payInfo;
	LinearLayout bottomBar;
	ListView serviceList;

	public ServiceListDialog(PayActivity activity, ChargeStatus[] statusList,
			PayParams payInfo) {
		super(activity, ResUtil.getStyleId(activity,
				"cmge_waiting_dialog_style"));
		setOwnerActivity(activity);

		this.activity = activity;
		this.services = statusList;
		this.payInfo = payInfo;

		// A fully transparent background leaves the layout to draw its own frame;
		// requestWindowFeature must come before setContentView, or Android throws.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(ResUtil.getLayoutId(this.activity,
				"cmge_company_list_dialog"));

		bottomBar = (LinearLayout) findViewById(ResUtil.getId(this.activity,
				"cmge_company_bottom"));
		bottomBar.setOnClickListener(this);

		serviceList = (ListView) findViewById(ResUtil.getId(this.activity,
				"cmge_company_list"));

		// services must already be set here, because the ListView asks the adapter for its count
		// and rows once it is attached.
		serviceList.setOnItemClickListener(new ServiceItemClickListener(this));
		ServiceAdapter adapter = new ServiceAdapter(this);
		serviceList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(activity, "cmge_company_bottom")) {
			dismiss();
		}
	}
}
