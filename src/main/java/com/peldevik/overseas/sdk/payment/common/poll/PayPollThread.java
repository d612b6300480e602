/*
 * Sends a charge result to the server again and again on its own thread, until a reply has code 0
 * or five attempts have failed.
 */
package com.peldevik.overseas.sdk.payment.common.poll;

import android.content.Context;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

public class PayPollThread extends Thread {

	private Context context;
	private PayRequest payData; // 支付参数
	private ChargeResult chargeResult; // 支付结果
	
	
	public PayPollThread(Context context, PayRequest payData,
			ChargeResult chargeResult) {
		this.payData = payData;
		this.chargeResult = chargeResult;
		this.context = context;
	}

	@Override
	public void run() {
		boolean poll = false;
		int pollCount = 0;

		while (!poll) {
			String json = ServerApi.getInstance(context).returnChargeResult(
					payData, chargeResult);

			ResultInfo resultInfo = (ResultInfo) JsonParser.parseObject(
					ResultInfo.class, json);
			// A reply that does not parse to a ResultInfo counts as a failure, the same as a
			// non-zero code.
			if (resultInfo != null && resultInfo.code == 0) {
				poll = true;
			} else {
				try {
					// Waits 60 seconds after every failure, including the fifth, so five failures
					// take about five minutes. An interrupt only cuts the current wait short, and
					// that attempt still counts.
					Thread.sleep(1000 * 60);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
				pollCount++;
				if (pollCount == 5) { // 只发5次
					poll = true;
				}
			}
		}
	}
}
