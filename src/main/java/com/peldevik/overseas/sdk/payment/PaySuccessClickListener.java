/*
 * Click handler for the success dialog: it cancels the dialog, reports the stored result to
 * PayActivity's static listener if one is set, and always finishes the activity.
 */
package com.peldevik.overseas.sdk.payment;

import android.view.View;

import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

class PaySuccessClickListener implements View.OnClickListener{

    final PayActivity activity ;
    final PayCallbackInfo info ;

    PaySuccessClickListener(PayActivity mActivity,PayCallbackInfo payThinData){
        activity = mActivity;
        info = payThinData;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.cancel();
        if (PayActivity.payListener != null) {
            PayActivity.payListener.onPayFinish(info);
        }
        activity.finish();
    }
}
