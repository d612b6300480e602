/*
 * Click handler for the failure dialog: it always dismisses the dialog, and only when
 * dismissOnClick is set does it also report the stored result to the static listener and finish
 * the PayActivity.
 */
package com.peldevik.overseas.sdk.payment;

import android.view.View;

import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

class PayResultClickListener implements View.OnClickListener {
    final PayActivity activity ;
    final boolean dismissOnClick ;
    final PayCallbackInfo info ;

    PayResultClickListener(PayActivity mActivity,boolean pDismissOnClick,PayCallbackInfo payThinData){
        activity = mActivity;
        dismissOnClick = pDismissOnClick;
        info = payThinData;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
        if (dismissOnClick) {
            if (PayActivity.payListener != null) {
                PayActivity.payListener.onPayFinish(info);
            }
            activity.finish();
        }
    }
}
