/*
 * Starts a payment for a PayActivity, either by opening WebViewActivity or by placing an
 * InGameCardDialog in the activity, and passes the same PaymentResultHandler to each. startBilling
 * records the pay type, shows a cancelable waiting dialog and runs a ChargeTask. startPayment
 * chooses the screen from the type code and payConfig. PaymentResultHandler later reads orderId,
 * tradeType, payEntity and activity from this object.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.app.Dialog;
import android.os.Handler;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.WebViewActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayOrderResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class PaymentLauncher {

	public static final int MODE_WEB = 1;

	public static final int MODE_INGAME = 2;

	/**
	 * 支付方式配置信息
	 */
	private PayOrderResult payConfig;
	/**
	 * Payment label
	 */
	private String label;
	PayActivity activity;
	/**
	 * 支付请求参数
	 */
	PayParams payInfo;
	PayRequest payEntity;
	
	// 启动异步任务获取交易状态
	BackgroundTask task = null;

	String orderId;
	int tradeType;

	String defaultDesc = "";
	
	Handler resultHandler = new PaymentResultHandler(this);

	Dialog progressDialog;

	public PaymentLauncher(PayActivity activity, PayParams payInfo) {
		super();
		this.activity = activity;
		this.payInfo = payInfo;
	}

	public void startPayment(int type) {
		// Type 56 opens the pay URL and type 57 the pay token in a web view, each titled with a
		// localized string; type 55 takes the trade type from payConfig's result code.
		if (type == 56) {
			WebViewActivity.start(activity, resultHandler, MODE_WEB,
					payConfig.getPayUrl(), activity.getText(
							ResUtil.getStringId(activity, "cmge_pay_billing"))
							.toString());

		} else if (type == 57) {
			WebViewActivity.start(activity, resultHandler, MODE_WEB,
					payConfig.getPayToken(), activity.getText(
							ResUtil.getStringId(activity, "cmge_pay_koudian"))
							.toString());
		} else if (type == 55) {
			// This is a local variable; the field of the same name keeps the value set in
			// startBilling.
			int tradeType = payConfig.getResultCode();
			Logger.logError("Now Do Ingame Payment,with TradeType=" + tradeType);

			if (tradeType == 1) {
				// Trade type 1 swaps in the card form, passing MODE_WEB as its message what code,
				// orderId as order info, and payConfig's order id and result message as product
				// info and page tag; type 2 opens a web view, and any other value does nothing.
				activity.setMainView(new InGameCardDialog(activity,
						activity, resultHandler, MODE_WEB,
						payEntity, orderId,
						payConfig.getOrderId(), payConfig.getResultMessage()));				
			} else if(tradeType ==2){
				WebViewActivity.start(activity, resultHandler, MODE_WEB,
						payConfig.getProductName(), payConfig.getResultMessage());
				
			}
		}
	}

	public void startBilling(int payType, String label, String serviceId) {
		tradeType = payType;
		task = new ChargeTask(this, payType, serviceId, label);
		progressDialog = DialogHelper.showCancelableWaitingDialog(activity,
				new CancelListener2(this));
		task.execute();
	}

	@Override
	public String toString() {
		return label;
	}
}
