/*
 * Turns each result message from the payment screens into a ChargeResult and a user-facing
 * outcome, then starts a PayPollThread with it. The resultCode key picks the branch and is
 * compared ignoring case. SUCCESS and SUCCESS_TIMEOUT show the success text with status 0. FAILED
 * shows the sent description, or a default failure text, with status -1. OPERAT_CANCEL and any
 * other code only log. Every branch, cancel included, still starts the poll thread with the
 * launcher's payEntity.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.os.Handler;
import android.os.Message;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.poll.PayPollThread;
import com.peldevik.overseas.sdk.utils.ResUtil;

// 交易结果处理
class PaymentResultHandler extends Handler {

	final PaymentLauncher launcher;

	PaymentResultHandler(PaymentLauncher launcher) {
		super();
		this.launcher = launcher;
	}

	@Override
	public void handleMessage(Message msg) {
		ChargeResult cr = new ChargeResult();
		cr.setServerId(launcher.orderId);
		cr.setPayType(launcher.tradeType);

		// Missing keys read as null from the Bundle and become empty strings, so a message without
		// a code lands in the final else branch.
		final String errorCode = msg.getData().getString("resultCode");
		final String errorDesc = msg.getData().getString("resultDes");

		String retErrorCode = errorCode;
		String retErrorMessage = errorDesc;

		if (retErrorCode == null) {
			retErrorCode = "";
		}
		if (retErrorMessage == null) {
			retErrorMessage = "";
		}

		Logger.logError(">>>>>>:  " + retErrorCode + "  ----   "
				+ retErrorMessage);
		// The description is stored before branching, so it is recorded for every outcome.
		cr.setProductId(retErrorMessage);

		if (retErrorCode.equalsIgnoreCase("SUCCESS")) {
			cr.setRoleId("0");

			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;

			info.desc = launcher.activity
					.getResources()
					.getString(
							ResUtil.getStringId(launcher.activity,
									"cmge_pay_success_des"));
			launcher.activity.showPayResult(info);
		} else if (retErrorCode.equalsIgnoreCase("SUCCESS_TIMEOUT")) {// 超时
			cr.setRoleId("0");

			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;

			info.desc = launcher.activity
					.getResources()
					.getString(
							ResUtil.getStringId(launcher.activity,
									"cmge_pay_success_des"));
			launcher.activity.showPayResult(info);

		} else if (retErrorCode.equalsIgnoreCase("FAILED")) {// 支付失败
			cr.setRoleId("-1");

			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = -1;

			if (retErrorMessage.equals("")) {
				info.desc = launcher.activity
						.getResources()
						.getString(
								ResUtil.getStringId(launcher.activity,
										"cmge_pay_purchase_failure"));
			} else {
				info.desc = retErrorMessage;
			}

			launcher.activity.showPayResult(info);
		} else if (retErrorCode.equalsIgnoreCase("OPERAT_CANCEL")) {// 取消支付
			cr.setRoleId("-1");

			Logger.logErrorWithTag("payment", "操作取消");
		} else {
			cr.setRoleId("-1");
			Logger.logErrorWithTag("payment", "其他操作");
		}

		new PayPollThread(launcher.activity,
				launcher.payEntity, cr).start();
	}
}
