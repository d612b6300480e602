/*
 * Hosts the payment page. start copies order fields into intent extras and keeps the listener in a
 * static field. onCreate builds the request and order objects and runs PayListTask behind a
 * cancelable waiting dialog; that task calls back into filterPayItems, initViews and setMainView
 * to build the screen. Views are pushed on viewStack, and back navigation pops them until the last
 * one, which reports a failure and finishes. showPayResult shows outcome dialogs whose buttons
 * deliver the final callback.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.charge.InGameCardDialog;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStatus;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStyle;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.payment.common.entity.PayTypes;
import com.peldevik.overseas.sdk.payment.common.views.PayErrorView;
import com.peldevik.overseas.sdk.payment.common.views.PaySuccessDialog;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 支付界面视图容器
     */
    LinearLayout webContent;
    private LinearLayout logoBar;
    /**
     * 当前显示的视图
     */
    private ContainerLayout currentView;
    /**
     * 视图堆栈
     */
    private Stack viewStack = new Stack();
    /**
     * 页面内容滚动视图
     */
    ScrollView contentScroll;
    /**
     * 标题视图
     */

    private TextView titleView;
    /**
     * 请求获取支付列表异步任务
     */
    BackgroundTask requestTask = null;
    /**
     * 当前上下文
     */
    Context context;

    /**
     * 支付请求参数
     */
    ChargeStyle payRequest;
    /**
     * 订单信息
     */
    PayParams orderInfo;

    /**
     * Parsed by filterPayItems from the extra info of the supported item with payment id 56 and
     * handed to PayListView; stays null when no such item is present.
     */
    public ChargeStatus[] payChannels;
    /**
     * 支付结果提示对话框
     */
    PaySuccessDialog resultDialog;
    /**
     * 进度对话框
     */
    Dialog loadingDialog;
    /**
     * 回调监听器
     */
    public static CmgePayListener payListener;
    /**
     * 返回按键视图
     */
    private ImageView backButton;

    /**
     * 启动入口
     */
    public static void start(Context context, HashMap<String, String> orderInfo, CmgePayListener listener) {
        Intent intent = new Intent();
        // Held in a static field, so a later start replaces the listener for any page still open;
        // the result paths read it as PayActivity.payListener.
        payListener = listener;
        intent.putExtra("server", orderInfo.get("server"));
        intent.putExtra("serverId", orderInfo.get("serverId"));
        intent.putExtra("roleId", orderInfo.get("roleId"));
        intent.putExtra("role", orderInfo.get("role"));
        intent.putExtra("goodsName", orderInfo.get("goodsName"));
        intent.putExtra("goodsDes", orderInfo.get("goodsDes"));
        intent.putExtra("feePointID", orderInfo.get("feePointID"));
        intent.putExtra("callBackInfo", orderInfo.get("callBackInfo"));
        intent.putExtra("title", orderInfo.get("title"));
        // Needed because context need not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which here only happens later in initViews once the
        // list arrives.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        Intent intent = getIntent();

        payRequest = new ChargeStyle();
        orderInfo = new PayParams();
        payRequest.setServerId(intent.getStringExtra("serverId"));
        payRequest.setRoleId(intent.getStringExtra("roleId"));
        payRequest.setFeePointId(intent.getStringExtra("feePointID"));

        // orderInfo is filled from extras exactly as written below: getPrice ends up holding the
        // feePointID extra, and getProductName holds the title extra.
        orderInfo.setRoleId(intent.getStringExtra("serverId"));
        orderInfo.setAppId(intent.getStringExtra("roleId"));
        orderInfo.setPrice(intent.getStringExtra("feePointID"));
        orderInfo.setProductName(intent.getStringExtra("title"));

        orderInfo.setServerId(intent.getStringExtra("server"));
        orderInfo.setProductId( intent.getStringExtra("role"));
        orderInfo.setCurrency(intent.getStringExtra("goodsDes"));
        orderInfo.setExtra(intent.getStringExtra("goodsName"));
        orderInfo.setFeePointId( intent.getStringExtra("callBackInfo"));

        // PayListTask later dismisses loadingDialog and builds the whole layout; until its result
        // arrives, no content view is set.
        requestTask = new PayListTask(this);
        requestTask.execute();
        loadingDialog = DialogHelper.showCancelableWaitingDialog(context, new PayCancelListener(this));
    }

    /**
     * 过滤出支持的支付方式
     */
    ChargeListsResult[] filterPayItems(ChargeListsResult[] payItems) {

        // Returns null for null or empty input but an empty array when nothing is supported, so
        // callers must check both.
        if (payItems != null && payItems.length != 0) {

            ArrayList<ChargeListsResult> payForms = new ArrayList<ChargeListsResult>();
            List<Integer> supportedPayTypes = PayTypes.getPayTypes();

            for (ChargeListsResult itemResult : payItems) {
                // Example: items with ids 56 and 7, where only 56 is in PayTypes, yield a one-item
                // array, and payChannels is parsed from that item's extra info.
                if (supportedPayTypes.contains(itemResult.getPaymentId())) {
                    payForms.add(itemResult);
                    if (itemResult.getPaymentId() == 56) {
                        payChannels = (ChargeStatus[]) JsonParser.parseArray(ChargeStatus.class, itemResult.getExtraInfo());
                    }
                }
            }

            return payForms.toArray(new ChargeListsResult[payForms.size()]);
        } else {
            return null;
        }
    }

    /**
     * 初始化支付界面
     */
    final void initViews() {
        // PayListTask calls this on both its success and error paths, sometimes twice; these
        // lookups must run before anything touches titleView, contentScroll or webContent.
        setContentView(ResUtil.getLayoutId(context, "cmge_pay_activity"));
        backButton = (ImageView) findViewById(ResUtil.getId(context, "cmge_pay_back"));
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(ResUtil.getId(context, "cmge_pay_title"));
        contentScroll = (ScrollView) findViewById(ResUtil.getId(context, "cmge_pay_content"));
        contentScroll.requestFocus();
        webContent = (LinearLayout) findViewById(ResUtil.getId(context, "cmge_webview_content"));
        //支付界面的logo栏

        logoBar = (LinearLayout) findViewById(ResUtil.getId(context, "cmge_logo_bar"));
        //显示或隐藏logo(PermissionFlags.flagNetwork == 0时隐藏logo,否则显示logo)

        if (PermissionFlags.flagNetwork == 0)
            logoBar.setVisibility(View.GONE);
        else
            logoBar.setVisibility(View.VISIBLE);
        // setTitleText can replace this title and resetTitle restores it.
        titleView.setText(orderInfo.getProductName());
    }

    /**
     * 显示错误视图
     */
    final void showErrorView(String info) {
        // Pushed like any other view, so back from the error view pops to the view below or ends
        // the page.
        setMainView(new PayErrorView(context, info));
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setTitleRes(int titleResId) {
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void setSize(int w, int h) {
    }

    @Override
    public void finishPage() {
    }

    @Override
    public void setOffset(int left, int top) {
    }

    @Override
    public void showMessageAt(int wWanError, String err) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void setMainView(ContainerLayout pane) {
        // Synchronized on the activity, like showWaiting and onBackPressed, so pushes and pops on
        // viewStack never interleave.
        synchronized (this) {
            currentView = pane;
            // push
            viewStack.push(pane);
            updateContent(pane);
        }
    }

    /**
     * 显示支付结果
     */
    public void showPayResult(PayCallbackInfo payThinData) {
        // With cancelDialog false, the failure dialog's button only closes the dialog, and the
        // page stays open.
        showPayResult(payThinData, false);
    }

    /**
     * 显示支付结果
     */
    public void showPayResult(PayCallbackInfo payThinData, boolean cancelDialog) {
        // Status codes other than 0 and -1 dismiss the waiting dialog and show nothing else.
        DialogHelper.dismissDialog(loadingDialog);
        if (payThinData.statusCode == 0) {
            // The string is used as a format pattern whose argument is the market suffix; for
            // market "Store" that is ": " plus Store in a colored font tag, while a null or blank
            // market adds no text.
            String displayString = getResources().getString(ResUtil.getStringId(this, "cmge_pay_success"));
            String market = SdkPrefs.getMarket(this.getBaseContext());
            if (market != null) {
                String append = "";
                if (market.trim().length() != 0) {
                    append = ": <font color=\"#ce8373\">" + market + "</font>";
                }
                displayString = String.format(displayString, append);
            } else {
                displayString = String.format(displayString, "");
            }

            resultDialog = new PaySuccessDialog(this, displayString, new PaySuccessClickListener(this,payThinData));
            resultDialog.show();
        } else if (payThinData.statusCode == -1) {
            // The result's own desc is the format pattern here, so a literal percent sign in it
            // must be written as %%.
            String displayString = payThinData.desc;
            String market = SdkPrefs.getMarket(this.getBaseContext());
            if (market != null) {
                String append = "";
                if (market.trim().length() != 0) {
                    append = ":<font color=\"#ce8373\">" + market + "</font>";
                }
                displayString = String.format(displayString, append);
            } else {
                displayString = String.format(displayString, "");
            }
            // cancelDialog decides whether clicking also reports the result to the listener and
            // finishes the page.
            resultDialog = new PaySuccessDialog(this, displayString, new PayResultClickListener(this,cancelDialog,payThinData));
            resultDialog.show();
        }
    }

    @Override
    public void showToast(String info) {
        showToast2(info);
    }

    /**
     * 显示Toast消息
     */
    public void showToast2(String desc) {
        // Posted through runOnUiThread, so this may be called from a background thread.
        this.runOnUiThread(new ToastRunnable(this,desc));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showWaitingMessage(String string) {
    }

    @Override
    public void showWaiting() {
        // Works as the back step: with two or more views it pops the top one and reattaches the
        // one below; otherwise, including an empty stack while the list is still loading, it
        // reports a failure and finishes.
        synchronized (this) {
            if (viewStack.size() > 1) {
                //清除焦点
                View popView = (View) viewStack.pop();
                popView.clearFocus();

                //重新刷新界面
                currentView = (ContainerLayout) viewStack.peek();
                updateContent(currentView);
            } else {
                // Example: back on the only view builds statusCode -1, with feePointId from
                // orderInfo.getPrice and the localized failure text.
                PayCallbackInfo result = new PayCallbackInfo();
                result.statusCode = -1;
                result.feePointId =  orderInfo.getPrice();
                result.desc =getResources().getString(ResUtil.getStringId(context, "cmge_pay_fail"));
                if (payListener != null) {
                    payListener.onPayFinish(result);
                }

                this.finish();
            }
        }
    }

    /**
     * In-game card charge accepted; the SUCCESS message that follows shows the result.
     */
    public void onChargeSuccess() {
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 重置标题为商品标题
     */
    public void resetTitle() {
        titleView.setText(orderInfo.getProductName());
    }

    /**
     * 更新视图
     */
    public void updateContent(View content) {
        // A ScrollView may hold only one direct child, so the old child is removed first.
        contentScroll.removeAllViews();
        contentScroll.addView(content);
    }

    @Override
    public void onBackPressed() {
        // The top view is only inspected, not popped; an InGameCardDialog on top sends its own
        // cancel result, but only when it is not the sole view.
        synchronized (this) {
            if (viewStack.size() > 1) {
                currentView = (ContainerLayout) viewStack.peek();
                if (currentView instanceof InGameCardDialog) {
                    ((InGameCardDialog) currentView).sendCancelResult();
                    Logger.logError("Quit from MyCardIngameCharge server side");
                }
            }
        }
        showWaiting();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at runtime, so the comparison goes through ResUtil
        // rather than a constant.
        if (v.getId() == ResUtil.getId(context, "cmge_pay_back")) {
            onBackPressed();
        }
    }

    @Override
    public void dismissWaiting() {

    }
}
