/*
 * Background thread that calls ServerApi.validateUser up to three times, stopping at the first
 * result whose code is 0. A null result or nonzero code counts as a failure and starts the next
 * attempt at once. Nothing is reported back to the starter.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.login.account.ServerApi;

final class ConfigFetchThread extends Thread {

    final Context context;

    ConfigFetchThread(Context context) {
        this.context = context;
    }

    public void run() {
        for (int attempt = 3; attempt > 0; --attempt) {
            ResultInfo info = ServerApi.getInstance(this.context).validateUser();
            if (info != null && info.code == 0) {
                return;
            }
        }
    }
}
