/*
 * Sends the ad status pair to the server as a BackgroundTask. doInBackground calls loadAdInfo,
 * which asks ServerApi for the splash picture with the two codes, and the result is handed to
 * onAdLoaded.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;
import android.content.Context;

import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;

/**
 * 在后台发送 AdSplashPic 请求
 * 
 * @see com.peldevik.overseas.sdk.login.account.AdOpenChecker
 */
final class AdSplashTask extends BackgroundTask {

    final Context context;
    final String status_code;
    final String error_code;
    final Activity activity;

    AdSplashTask(Context context, String status_code, String error_code,
            Activity activity) {
        this.context = context;
        this.status_code = status_code;
        this.error_code = error_code;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCancelled() {

    }

    /**
     * The return value becomes the Object that onResult receives.
     */
    @Override
    protected Object doInBackground() {
        return loadAdInfo();
    }

    protected void onAdLoaded(final ResultInfo resultinfo) {

    }

    @Override
    protected void onResult(Object result) {
        // doInBackground returns only a ResultInfo or null, so this cast holds. onAdLoaded has an
        // empty body, so nothing more happens with the response.
        onAdLoaded((ResultInfo) result);
    }

    protected ResultInfo loadAdInfo() {
        ServerApi api = ServerApi.getInstance(context);
        // status_code and error_code go in the same order AdOpenChecker received them.
        ResultInfo info = api.fetchSplashPic(status_code, error_code);
        return info;
    }

}
