/*
 * When a WebViewActivity dialog is cancelled, posts a cancel result code and a localized
 * description to the shared static handler, if one is set, then finishes the activity.
 */
package com.peldevik.overseas.sdk.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.peldevik.overseas.sdk.utils.ResUtil;

class WebViewCancelListener implements DialogInterface.OnCancelListener {
    final WebViewActivity activity;
    WebViewCancelListener(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Without a handler the result is dropped, but the activity still finishes.
        if (WebViewActivity.handler != null) {
            Message msg = WebViewActivity.handler.obtainMessage();
            msg.what = WebViewActivity.what;
            Bundle bundle = new Bundle();
            bundle.putString("resultCode", "OPERAT_CANCEL");
            bundle.putString("resultDes", activity.getString(ResUtil.getStringId(activity, "cmge_operate_cancelled")));
            msg.setData(bundle);
            WebViewActivity.handler.sendMessage(msg);
        }
        activity.finish();
    }
}
