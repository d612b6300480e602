/*
 * When the waiting dialog is cancelled, this flags the owning view's purchase task as cancelled;
 * if no task has been started yet, nothing happens.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnCancelListener {
    
    final PayWebView payView;
    
    PayCancelListener(PayWebView payView){
        this.payView=payView;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (payView.purchaseTask != null) {
            payView.purchaseTask.setCancelled(true);
        }
    }
}
