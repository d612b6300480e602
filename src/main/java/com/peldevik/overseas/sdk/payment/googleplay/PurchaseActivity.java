/*
 * Runs one Google Play purchase. start stores the pay parameters and the caller in static fields
 * and opens this activity. onCreate shows a cancelable waiting dialog and runs OrderTask. Once the
 * order arrives, initBilling sets up BillingHelper. From there the query, consume and purchase
 * listeners held here move the flow forward, reading and writing this activity's package-private
 * fields. Errors go through showError, whose dialog button finishes the activity.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DebugSwitch;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.payment.common.views.PaySuccessDialog;
import com.peldevik.overseas.sdk.payment.googleplay.util.ConsumeFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.PurchaseFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.QueryInventoryFinishedListener;
import com.peldevik.overseas.sdk.payment.googleplay.util.Purchase;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class PurchaseActivity extends Activity {

    /**
     * 购买流程的请求码
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Google购买帮助类
     */
    com.peldevik.overseas.sdk.payment.googleplay.util.BillingHelper billingHelper;
    /**
     * 是否已启动购买流程
     */
    boolean purchaseStarted = false;
    /**
     * 支付信息
     */
    static PayParams purchaseInfo;
    /**
     * 本地进度条
     */
    Dialog loadingDialog;
    /**
     * 本地订单号
     */
    String orderId = "";
    /**
     * 开发者秘钥
     */
    String developerPayload = "";
    /**
     * skuId
     */
    String skuId = "";

    /**
     * Set by CancelListener. OrderTask checks it to drop an order result that arrives after the
     * user cancelled.
     */
    boolean cancelled = false;
    /**
     * Keeps the running OrderTask so that CancelListener can mark it cancelled.
     */
    BackgroundTask queryTask = null;
    /**
     * Built in OrderTask. PayPollThread reports use it after both failed and successful purchases.
     */
    PayRequest payOrder;
    Activity activity;
    private static final String LOG_TAG = "inApp";
    PaySuccessDialog cancelDialog;

    public static PayActivity payActivity;

    /**
     * These listeners are created once per activity and reused for every call. The flow's state
     * lives on the activity, not in the listeners.
     */
    QueryInventoryFinishedListener inventoryListener = new QueryListener(this);
    PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
    ConsumeFinishedListener consumeListener = new ConsumeListener(this);

    /**
     * The Intent carries no extras. purchaseInfo and payActivity are static, so start must run
     * before the activity is created, and a later call replaces both.
     */
    public static void start(PayActivity pay, PayParams data) {
        Intent intent = new Intent();
        purchaseInfo = data;
        payActivity = pay;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(pay, PurchaseActivity.class);
        pay.startActivity(intent);
    }

    /**
     * 初始化Google Play billing
     */
    final void initBilling() {
        activity = this;
        // 创建 helper 对象
        Log.d(LOG_TAG, "创建IAB helper...");
        // OrderTask must already have set developerPayload, because the helper receives it when it
        // is constructed.
        billingHelper = new com.peldevik.overseas.sdk.payment.googleplay.util.BillingHelper(this, developerPayload);
        billingHelper.enableDebugLogging(DebugSwitch.getInstance().isDebugOn());
        Logger.logDebug("google play开始初始化数据...");
        billingHelper.startSetup(new InitListener(this));

    }

    void showError(String str) {
        DialogHelper.dismissDialog(loadingDialog);
        Logger.logDebug("**** complain: " + str);
        String marketStr = SdkPrefs.getMarket(this.getBaseContext());
        String news;
        if (marketStr != null) {
            String spaceHolder = "";
            if (marketStr.trim().length() != 0) {
                spaceHolder = ": <font color=\"#ce8373\">" + marketStr + "</font>";

            }
            // str may contain a format specifier where the market name goes. With market X the
            // inserted text is ": <font color=...>X</font>"; with a blank or null market it is
            // empty. A message with no specifier ignores the argument.
            news = String.format(str, spaceHolder);
        } else {
            news = String.format(str, "");
        }
        showDialog(news);
    }

    /**
     * 验证developer payload
     */
    boolean verifyPayload(Purchase p) {
        // Returns true for every purchase, so QueryListener treats any owned purchase of skuId as
        // verified.
        System.out.println("p.getDeveloperPayload(): " + p.getDeveloperPayload());
        return true;
    }

    void showDialog(String msg) {
        cancelDialog = new PaySuccessDialog(this, msg, new CancelClickListener(this));
        cancelDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError("LX:PurchaseActivity:onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // 将支付结果传递给helper,让其继续处理..
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // 不是我需要处理的? 将其交给基类实现
            super.onActivityResult(requestCode, resultCode, data);
            // If the helper does not claim the result, the purchase is treated as failed and the
            // error dialog is shown.
            showError(getResources().getString(ResUtil.getStringId(activity, "cmge_pay_purchase_failure")));
        } else {
            Logger.logDebug("onActivityResult结果已被IABUtil处理.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(ResUtil.getLayoutId(activity, "cmge_pay_activity_googleplay"));
        // If the user backs out while the order or billing setup is still pending, the cancel
        // listener sets cancelled and finishes the activity.
        loadingDialog = DialogHelper.showCancelableWaitingDialog(this, new CancelListener(this));
        queryTask = new OrderTask(this);
        queryTask.execute();
    }

    /**
     * 活动销毁监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            // The helper is null when the activity ends before OrderTask reaches initBilling,
            // which is why the check is needed.
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
