/*
 * Passes TWMGameCash callbacks back into PayFlow after hiding the loading indicator. A completed
 * bill forwards its Result and transaction number, and an error forwards a null Result with the
 * error code and message.
 */
package com.peldevik.overseas.sdk.payment.order;

import com.solnonia.pt.gamecashflow.TWMGameCash;
import com.solnonia.pt.gamecashflow.model.BillItem;
import com.solnonia.pt.gamecashflow.model.Result;

class OrderCallback implements TWMGameCash.GameCashCallback {

	final PayFlow payFlow;

	OrderCallback(PayFlow payFlow) {
		this.payFlow = payFlow;
	}

	@Override
	public void onComplete(BillItem mData, Result mResult) {
		payFlow.activity.hideLoading();
		payFlow.onPayResult(mResult, mData.getTrans_no(), null, null);
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		payFlow.activity.hideLoading();

		payFlow.onPayResult(null, "", errorCode, errorMsg);
	}
}
