/*
 * Handles a tap on a service row. It reads the row's message as the service id, highlights the
 * row, and starts billing with pay type 56 through a new PaymentLauncher built from the dialog's
 * activity and payInfo. It then dismisses the list.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.view.View;
import android.widget.AdapterView;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.utils.ResUtil;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	final ServiceListDialog listDialog;

	ServiceItemClickListener(ServiceListDialog listDialog) {
		this.listDialog = listDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String serviceId = listDialog.services[position].getMessage();

		Logger.logError("position: " + position + "   serviceId: " + serviceId);

		view.setBackgroundColor(0xFFF4F4F4);

		PaymentLauncher launcher = new PaymentLauncher(listDialog.activity,
				listDialog.payInfo);
		launcher.startBilling(56, view.getContext()
				.getText(ResUtil.getStringId(view.getContext(), "cmge_pay_billing")).toString(), serviceId);
		this.listDialog.dismiss();
	}
}
