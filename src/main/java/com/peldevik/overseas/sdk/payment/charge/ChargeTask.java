/*
 * Requests a payment order from the server and sends the reply either to a web view or to a
 * failure result on the owning activity. doInBackground calls buildPayRequest, which rebuilds
 * owner.payEntity from owner.payInfo and sends it with a ChargeRequest through ServerApi. The
 * returned String is what onResult expects, since onResult casts its argument to String and passes
 * it to handlePayResult. All state lives on the shared PaymentLauncher owner: payInfo is read,
 * while payEntity, orderId and defaultDesc are written here, and progressDialog is closed once a
 * reply is handled.
 */
package com.peldevik.overseas.sdk.payment.charge;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.StringUtils;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.WebViewActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeRequest;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResp;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * 获取支付订单任务
 *
 */
class ChargeTask extends BackgroundTask {

    final PaymentLauncher owner;
    final int payType;
    final String remark;
    final String callbackUrl;

    /**Creates a new instance of ChargeTask.*/
     ChargeTask(PaymentLauncher owner, int payType, String remark, String callbackUrl) {
        this.owner = owner;
        this.payType = payType;
        this.remark = remark;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public Activity getActivity() {
        return owner.activity;
    }

    @Override
    protected void onResult(Object object) {
        String result = (String) object;
        handlePayResult(result);
    }

    /**
     * 处理支付结果
     *
     * @param result 支付结果
     */
    protected void handlePayResult(String result) {

        // The progress dialog is closed before any branch, so it disappears on success and on
        // failure alike.
        if (owner.progressDialog != null) {
            if (owner.progressDialog.isShowing()) {
                owner.progressDialog.cancel();
            }
        }
        // Default failure text; only a non-empty server message that comes with a non-zero code
        // replaces it.
        String tips = owner.activity.getResources().getString(ResUtil.getStringId(owner.activity, "cmge_pay_purchase_failure"));

        if (result != null && !result.equals("")) {
            com.peldevik.overseas.sdk.common.util.Logger.logError(result);

            ResultInfo resultInfo = (ResultInfo) JsonParser.parseObject(ResultInfo.class, result);
            if (resultInfo != null) {
                // Code 0 still ends in failure with the default text if the nested ChargeResp is
                // missing, or if its order id or message is blank.
                if (resultInfo.code == 0) {
                    ChargeResp resp = (ChargeResp) JsonParser.parseNestedObject(ChargeResp.class, result);
                    Logger.logError(resultInfo.message);
                    if (resp != null) {
                        owner.orderId = resp.getOrderId();
                        owner.defaultDesc = resp.getResultMessage();


                        // Both values must be non-blank to open the web view; for example, orderId
                        // "" with a non-empty message still falls through to the failure callback
                        // below.
                        if (!StringUtils.isBlank(owner.defaultDesc) && !StringUtils.isBlank(owner.orderId)) {
                            // Returns right after starting the web view so that no failure result
                            // is sent for a usable order.
                            WebViewActivity.start(owner.activity, owner.resultHandler, 1, owner.defaultDesc, callbackUrl);
                            return;
                        }
                    }
                }
                else if (!(resultInfo.message == null) && !"".equals(resultInfo.message)) {
                    tips = resultInfo.message;
                }
            }
        }

        // Reached for an empty reply, an unparsable reply, any non-zero code and any incomplete
        // order.
        PayCallbackInfo callbackInfo = new PayCallbackInfo();
        callbackInfo.statusCode = PayCallbackInfo.STATUS_FAILURE;
        callbackInfo.desc = tips;
        owner.activity.showPayResult(callbackInfo);
    }

    @Override
    protected Object doInBackground() {
        return buildPayRequest();
    }

    @Override
    protected void onCancelled() {

    }

    protected String buildPayRequest() {

        if (owner.payEntity != null) {
            owner.payEntity = null;
        }
        // Each call puts a fresh PayRequest on the owner, so values from an earlier order never
        // carry over; amount is not set here and keeps its default of 0.
        owner.payEntity = new PayRequest();
        //userID 在这里设置productId
        owner.payEntity.setUserId(owner.payInfo.getProductId());
        //serverId 在这里设置appid
        owner.payEntity.setServerId(owner.payInfo.getAppId());
        owner.payEntity.setRoleId(owner.payInfo.getServerId());
        //orderId 在这里设置roleId
        owner.payEntity.setOrderId(owner.payInfo.getRoleId());
        //feePointId 在这里设置extra
        owner.payEntity.setFeePointId(owner.payInfo.getExtra());
        //remark 在这里设置币种
        owner.payEntity.setRemark(owner.payInfo.getCurrency());
        //商品渠道编号
        owner.payEntity.setPayType(this.payType);
        //商品名称
        owner.payEntity.setProductName(owner.payInfo.getFeePointId());

        ChargeRequest chargeRequest = new ChargeRequest();
        //把client的price放到服务器的feePointId字段
        chargeRequest.setFeePointId(owner.payInfo.getPrice());

        // A null or empty remark is sent as an empty string, so this request never carries a null
        // remark; its serverId and roleId stay unset.
        if (remark != null && !remark.equals("")) {
            chargeRequest.setRemark(remark);
        } else {
            chargeRequest.setRemark("");
        }
        return ServerApi.getInstance(owner.activity).getChargeOrder(owner.payEntity, chargeRequest );
    }

}
