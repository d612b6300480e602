/*
 * Click handler for the result dialog: it dismisses the confirmDialog that CardPayTask stored on
 * its InGameCardDialog.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.view.View;

class DismissListener implements View.OnClickListener {
	final CardPayTask cardPayTask;
	DismissListener(CardPayTask cardPayTask) {
		this.cardPayTask = cardPayTask;
	}
	@Override
	public void onClick(View v) {
		this.cardPayTask.dialog.confirmDialog.dismiss();
	}
}
