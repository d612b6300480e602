/*
 * Fetches an order for a PayFlow and then starts the TWMGameCash payment with it. doInBackground
 * builds a fresh PayRequest from payInfo with pay type 61 and asks the server for a charge order.
 * handleOrderResponse parses the reply; when the code is 0 and a ChargeResp is present, it stores
 * orderNo and payCode on the flow and calls pay with the flow's cashCallback. Any other outcome
 * ends in a failure result shown on the activity.
 */
package com.peldevik.overseas.sdk.payment.order;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.StringUtils;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeRequest;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResp;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.solnonia.pt.gamecashflow.TWMGameCash;

class OrderNumberTask extends BackgroundTask {

	final PayFlow flow;

	OrderNumberTask(PayFlow flow) {
		this.flow = flow;
	}

	@Override
	protected void onResult(Object result) {
		handleOrderResponse((String) result);
	}

	protected void handleOrderResponse(String response) {
		// Every path that does not start the payment shows alertMsg (or a non-zero result's message, when it has text).
		String alertMsg = flow.activity.getResources().getString(
				ResUtil.getStringId(flow.activity, "cmge_pay_purchase_failure"));

		// showLoading from the fetch is not undone on the failure paths.
		if (!StringUtils.isBlank(response)) {
			// A blank or unparsable response, or code 0 without a nested ChargeResp, falls through
			// to the default failure text.
			ResultInfo result = JsonParser.parseObject(ResultInfo.class,
					response);

			if (result != null) {
				// 计费调用成功时，解析返回结果并发起支付
				if (result.code == 0) {
					ChargeResp charge = JsonParser.parseNestedObject(
							ChargeResp.class, response);
					Logger.logDebug("获取订单号成功:" + response);
					if (charge != null) {
						Logger.logDebug(charge);
						// These trimmed values are what the pay call receives; orderNo also
						// becomes the server id on PayFlow's ChargeResult.
						flow.orderNo = charge.getOrderId().trim(); // 本次交易号
						flow.payCode = charge.getResultCode().trim(); // 本次交易所用的支付代码

                        TWMGameCash.getGameCash().pay(flow.activity, flow.payCode, flow.orderNo, flow.cashCallback);
						// Returning skips the failure report; the outcome then arrives through
						// OrderCallback.
						return;
					}
				} else if (!StringUtils.isBlank(result.message)) {
					alertMsg = result.message;
				}
			}
		}
		PayCallbackInfo info = new PayCallbackInfo();
		info.statusCode = PayCallbackInfo.STATUS_FAILURE;
		info.desc = alertMsg;
		flow.activity.showPayResult(info);
	}

	@Override
	protected Object doInBackground() {
		return fetchOrderNumber();
	}

	@Override
	protected void onCancelled() {
		flow.activity.hideLoading();
	}

	@Override
	public Activity getActivity() {
		return flow.activity;
	}

	protected String fetchOrderNumber() {
		String response = null;

		// Any previous request is dropped, so a null payInfo leaves payEntity null.
		if (flow.payEntity != null) {
			flow.payEntity = null;
		}

		if (flow.payInfo != null) {
			flow.activity.showLoading();

			// The request is rebuilt from payInfo on every fetch; pay type 61 matches the type
			// PayFlow puts on its ChargeResult.
			flow.payEntity = new PayRequest();

			flow.payEntity.setProductName(flow.payInfo.getFeePointId());
			flow.payEntity.setPayType(61);
			flow.payEntity.setUserId(flow.payInfo.getProductId());
			flow.payEntity.setServerId(flow.payInfo.getAppId());
			flow.payEntity.setRoleId(flow.payInfo.getServerId());
			flow.payEntity.setOrderId(flow.payInfo.getRoleId());

			ChargeRequest charge = new ChargeRequest();
			charge.setFeePointId(flow.payInfo.getPrice());
			Logger.logError("--Start to doing 获取GOOGLE订单号--");
			response = ServerApi.getInstance(flow.activity).getChargeOrder(
					flow.payEntity, charge);
		}

		return response;
	}
}
