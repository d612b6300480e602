/*
 * Drives a TWMGameCash purchase. startOrderTask runs an OrderNumberTask, which obtains orderNo and
 * payCode and launches the payment, and OrderCallback passes the outcome to onPayResult.
 * onPayResult builds a ChargeResult with pay type 61, shows success or failure on the activity,
 * and starts a PayPollThread with it. initGameCash installs, in non-staging mode, the shared
 * instance that OrderNumberTask later reaches through getGameCash.
 */
package com.peldevik.overseas.sdk.payment.order;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.payment.common.poll.PayPollThread;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.solnonia.pt.gamecashflow.TWMGameCash;
import com.solnonia.pt.gamecashflow.model.Result;

public class PayFlow {
	// 启动异步任务获取交易订单号
	private BackgroundTask asyncTask = null;
	String payCode = "";
	PayRequest payEntity;
	PayParams payInfo;
	PayActivity activity;
	String orderNo;
	/**
	 * Built once per flow and reused for every pay call.
	 */
	TWMGameCash.GameCashCallback cashCallback = new OrderCallback(this);

	public PayFlow(PayActivity activity, PayParams payInfo) {
		super();
		this.activity = activity;
		this.payInfo = payInfo;
	}

	final void onPayResult(Result result, String transNo, String retErrorCode,
			String retErrorMessage) {

		if (activity == null)
			return;
		ChargeResult cr = new ChargeResult();
		cr.setServerId(orderNo);
		cr.setPayType(61);
		cr.setRemark(transNo);

		// A null Result comes from OrderCallback.onError; the error message becomes the
		// ChargeResult product id and the failure text, with the default text used when the
		// message is empty.
		if (result == null) {
			cr.setProductId(retErrorMessage);

			cr.setRoleId("-1");
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = -1;

			if (retErrorMessage.equals("")) {

				info.desc = activity
						.getResources()
						.getString(
								ResUtil.getStringId(activity,
										"cmge_pay_purchase_failure"));
			} else {
				info.desc = retErrorMessage;
			}

			// In this branch the poll thread starts before the result is shown; in the other
			// reporting branches it starts after.
			new PayPollThread(activity, payEntity, cr).start();
			activity.showPayResult(info);
			return;
		}

		if (retErrorCode == null) {
			retErrorCode = "";
		}
		if (retErrorMessage == null) {
			retErrorMessage = "";
		}

		Logger.logError(">>>>>>:  " + retErrorCode + "  ----   "
				+ retErrorMessage);

		cr.setProductId(result.name());

		// UNKNOWN is reported as success with status 0, and the price is passed as feePointId.
		if (result == Result.PAY_SUCCESS || result == Result.UNKNOWN) {
			cr.setRoleId("0");

			PayCallbackInfo info = new PayCallbackInfo();

			info.statusCode = 0;
			info.feePointId = payInfo.getPrice();

			info.desc = activity
					.getResources()
					.getString(
							ResUtil.getStringId(activity, "cmge_pay_success_des"));
			activity.showPayResult(info);
		} else if (result == Result.NOTIFY_TRANS_NO) {
			// NOTIFY_TRANS_NO ends here without showing a result or starting a poll thread.
			return;
		} else {
			cr.setRoleId("-1");

			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = -1;

			if (retErrorMessage.equals("")) {
				info.desc = activity
						.getResources()
						.getString(
								ResUtil.getStringId(activity,
										"cmge_pay_purchase_failure"));
			} else {
				info.desc = retErrorMessage;
			}

			activity.showPayResult(info);
		}

		new PayPollThread(activity, payEntity, cr).start();
	}

	/**
	 * 启动异步任务获取交易订单号，发起计费调用
	 */
	public synchronized void startOrderTask() {
		// Each call creates a new task and replaces asyncTask; synchronized only serializes this
		// creation and start.
		asyncTask = new OrderNumberTask(this);
		asyncTask.execute();
	}

	public void initGameCash(Activity activity) {
		com.solnonia.pt.gamecashflow.TWMGameCash cash = new TWMGameCash(activity);
		TWMGameCash.setGameCash(cash);
		TWMGameCash.getGameCash().setStaging(false);
	}
}
