/*
 * Fetches the payment channel list for a PayActivity in the background and turns the server's JSON
 * into the page's first view. doInBackground calls ServerApi with the activity's payRequest;
 * onResult passes the string to handlePayList. handlePayList dismisses the loading dialog, checks
 * the response code, filters channels through the activity, and shows the channel list, a single
 * web payment page or an error view.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.StringUtils;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStyleResp;
import com.peldevik.overseas.sdk.payment.common.views.PayListView;
import com.peldevik.overseas.sdk.payment.common.views.PayWebView;
import com.peldevik.overseas.sdk.utils.ResUtil;

class PayListTask extends BackgroundTask {
    /**
     * Activity
     */
    final PayActivity activity;

    PayListTask(PayActivity mActivity) {
        activity = mActivity;
    }

    protected String fetchPayList() {
        Logger.logError("------开始获取支付列表--------");
        return ServerApi.getInstance(activity.context).getPayList(activity.payRequest);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    protected void handlePayList(String result) {

        if (result != null) {
            Logger.logError(result);
        }

        DialogHelper.dismissDialog(activity.loadingDialog);
        // Default error text, replaced below only by a non-empty server message on a nonzero code.
        String message = activity.context.getResources().getString(ResUtil.getStringId(activity.context, "cmge_pay_paylist_fail"));

        /*json字符串不为空*/
        if (!StringUtils.isBlank(result)) {
            //判断错误代码
            ResultInfo resp = (ResultInfo) JsonParser.parseObject(ResultInfo.class, result);
            // Code 0 means success; the same string is then parsed a second time as
            // ChargeStyleResp.
            if (resp != null && resp.code == 0) {
                //提取出chargelists字段
                ChargeStyleResp payListResult = (ChargeStyleResp) JsonParser.parseNestedObject(ChargeStyleResp.class, result);
                if (payListResult != null && !StringUtils.isBlank(payListResult.getChargeLists())) {

                    //获得chargelists数组对象
                    ChargeListsResult[] mPayList = (ChargeListsResult[]) JsonParser.parseArray(ChargeListsResult.class, payListResult.getChargeLists());
                    //过滤支付方式
                    ChargeListsResult[] payForms = activity.filterPayItems(mPayList);
                    //如果數組不為空，顯示支付界面
                    if (payForms != null && payForms.length != 0) {
                        // Layout is set before choosing a view; isEnabled then picks between the
                        // full channel list and a direct web page for the item with payment id
                        // 109.
                        activity.initViews();
                        //如果多渠道标志为true，显示更多渠道页面
                        if (payListResult.isEnabled()) {
                            activity.setMainView(new PayListView(activity.context, activity, payListResult, payForms, activity.orderInfo, activity.payChannels));
                            return;
                        } else {
                            //只显示类型为109的支付方式的网页
                            for (ChargeListsResult item : payForms) {
                                // Only the first matching item is shown; if none matches, control
                                // falls through to the error view and initViews runs a second
                                // time.
                                if (109 == item.getPaymentId()) {
                                    PayWebView wechatpay = new PayWebView(activity, activity.orderInfo, 1, item);
                                    // When the layout lacks this container, nothing is added, yet
                                    // the method still returns without showing an error view.
                                    if (activity.webContent != null) {
                                        activity.webContent.addView(wechatpay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                        activity.contentScroll.setVisibility(View.GONE);
                                        activity.webContent.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            //使用服务器返回的错误描述
            if (resp != null && resp.code != 0 && resp.message != null && resp.message.length() != 0) {
                // Example: a response with code 3 and message "Busy" shows "Busy", while code 0
                // with no usable channels keeps the localized default.
                message = resp.message;
            }
        }
        activity.initViews();
        activity.showErrorView(message);
    }

    @Override
    protected Object doInBackground() {
        return fetchPayList();
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onResult(Object result) {
        // The cast holds because fetchPayList returns a String.
        handlePayList((String) result);
    }
}
