/*
 * Runs the in-game card charge for its InGameCardDialog and reports the outcome back through that
 * dialog's fields. doInBackground sends the dialog's payEntity and cardPayInfo to the server, and
 * onResult closes the loading dialog and branches on the reply. A matching success notifies the
 * activity and posts a SUCCESS message to the dialog's result handler. A failure with text shows
 * that text in a PaySuccessDialog, and a null reply shows a network-error toast. The task reads
 * fields that submitCard fills, so it is built only after they are set.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.common.entity.MyCardChargeResult;
import com.peldevik.overseas.sdk.payment.common.views.PaySuccessDialog;
import com.peldevik.overseas.sdk.utils.ResUtil;

class CardPayTask extends BackgroundTask {

	final InGameCardDialog dialog;

	CardPayTask(InGameCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Activity getActivity() {
		return (Activity) dialog.activity;
	}
	@Override
    protected void onResult(Object result) {
		handlePayResult((MyCardChargeResult) result);
	}
	protected void handlePayResult(MyCardChargeResult result) {
		if (dialog.loadingDialog != null) {
			dialog.loadingDialog.cancel();
		}
		// null表示网络有问题
		if (result != null) {
            // Success needs code 0, a response body, and status equal to CARD_TRADE_TYPE.
            // Anything else is treated as failure.
            if(result.code == 0
            && result.chargeResponse != null
            && result.chargeResponse.status == dialog.CARD_TRADE_TYPE)
            {
            	//pay success
            	dialog.activity.onChargeSuccess();
            	Logger.logError("IngameChargePay is successfull");
				        
				// The Bundle carries resultCode and resultDes, the two keys PaymentResultHandler
				// reads; messageWhat is the code given to the dialog's constructor.
				Message message = dialog.resultHandler.obtainMessage();
				message.what = dialog.messageWhat;
				Bundle map = new Bundle();
				map.putString("resultCode", "SUCCESS");
				map.putString("resultDes", "");
				message.setData(map);
				dialog.resultHandler.sendMessage(message);
            } else if (result.message != null
					&& !"".equals(result.message)) {
				String content = result.message;

				dialog.confirmDialog = new PaySuccessDialog(dialog.activity, content,
						new DismissListener(this));

				dialog.confirmDialog.show();
			}
		} else
			dialog.activity.showToast(ResourceUtils.getString(dialog.getContext(),
					ResUtil.getStringId(dialog.context, "cmge_netwrok_error")));
	}
	@Override
	protected Object doInBackground() {
		return fetchPayResult();
	}
	@Override
	protected void onCancelled() {
    }
 /**
  * Returns the server reply as is; a null return makes handlePayResult show the network-error
  * toast.
  */
 protected MyCardChargeResult fetchPayResult() {

     MyCardChargeResult response =
    		 ServerApi.getInstance( dialog.context).myCardIngameCharge(dialog.payEntity, dialog.cardPayInfo);
     return response;
 }

}
