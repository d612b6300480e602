/*
 * Cancelling the waiting dialog marks the dialog's card payment task as cancelled, if one was
 * started; nothing else is undone.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final InGameCardDialog dialog;
	CancelListener(InGameCardDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.dialog.cardPayTask != null)
			this.dialog.cardPayTask.setCancelled(true);
	}
}
