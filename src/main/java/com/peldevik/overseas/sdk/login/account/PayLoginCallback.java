/*
 * Puts payment behind login. The payment parameters and listener are held until the login result
 * arrives. A result of 0 opens PayActivity with them; any other result never starts payment and
 * instead gives the listener a PayCallbackInfo with status -1 and the login message.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

import java.util.HashMap;

class PayLoginCallback implements ILoginCallback {
    final LoginManager3 loginManager;
    final Activity activity;
    final HashMap payParams;
    final CmgePayListener payListener;

    PayLoginCallback(LoginManager3 lm, Activity ctx, HashMap params, CmgePayListener listener) {
        this.loginManager = lm;
        this.activity = ctx;
        this.payParams = params;
        this.payListener = listener;
    }

    @Override
    public void callback(int result, String msg, LoginResult loginResult) {
        // Only 0 is treated as a successful login.
        if (result == 0) {
            PayActivity.start(activity, payParams, payListener);
        } else {
            PayCallbackInfo err = new PayCallbackInfo();
            err.statusCode = -1;
            err.desc = msg;
            payListener.onPayFinish(err);
        }
    }
}
