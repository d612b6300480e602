/*
 * Marks the owner's current task as cancelled when the dialog is cancelled, and does nothing if
 * the owner has no task.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.content.DialogInterface;

/**
 * 用户取消支付监听器
 *
 */
class CancelListener2 implements DialogInterface.OnCancelListener {

	final PaymentLauncher owner;

	/**Creates a new instance of CancelListener2.*/
	CancelListener2(PaymentLauncher activity) {
		this.owner = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(owner.task != null)
			owner.task.setCancelled(true);
	}

}
