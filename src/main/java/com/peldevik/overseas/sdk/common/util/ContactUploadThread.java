/*
 * Background thread that sends one PayRequest through ServerApi.recordUserRole, trying at most
 * twice and stopping at the first result with code 0. The attempts run back to back, and nothing
 * is reported after the last failure.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

final class ContactUploadThread extends Thread {

    final PayRequest request;

    final Context context;

    ContactUploadThread(Context context, PayRequest params) {
        this.context = context;
        this.request = params;
    }

    public void run() {
        for (int attempt = 2; attempt > 0; --attempt) {
            ResultInfo info = ServerApi.getInstance(this.context).recordUserRole(this.request);
            if (info != null && info.code == 0) {
                return;
            }
        }
    }
}
