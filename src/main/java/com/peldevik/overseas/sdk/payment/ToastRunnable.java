/*
 * Shows a short toast with the given text; PayActivity posts it through runOnUiThread so it runs
 * on the UI thread.
 */
package com.peldevik.overseas.sdk.payment;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final PayActivity activity ;
    final String text ;
    ToastRunnable (PayActivity mActivity, String mText){
        activity = mActivity;
        text =mText;
    }
    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
