/*
 * Handles the result of the ad image download. A failed or cancelled download is reported as
 * failed, and the waiting step goes on at once. A successful download opens an AdDialog whose
 * AdDisplayListener reports and resumes the step later, after the dialog's event.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;
import android.graphics.Bitmap;

import com.peldevik.image.cache.AdDialog;
import com.peldevik.image.cache.DownloadStatus;
import com.peldevik.image.cache.ImageCallback;

/**
 * 广告图片下载回调<br>
 * 下载成功时显示广告对话框 <br>
 * 取消或失败时上报失败状态并通知回调
 */

class AdDownloadListener implements ImageCallback {

    final LoginManager3 loginManager;
    final Activity activity;
    final LoginStep callback;
    final String error_code;

    AdDownloadListener(LoginManager3 loginManager, Activity activity,
            LoginStep callback, String error_code) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.callback = callback;
        this.error_code = error_code;
    }

    @Override
    public void onResult(DownloadStatus state, Bitmap image) {
        // Any other status matches neither branch, so no report is made and the callback is not
        // called from here.
        if (DownloadStatus.DOWNLOAD_CANCEL == state
                || DownloadStatus.DOWNLOAD_FAIL == state) {
            // 下载失败, 上报失败状态
            AdOpenChecker.startDailyAdIfNeeded(
                    activity,
                    AdStatus.ADVERTISMENT_STATUS_FAIL.getValue(),
                    AdStatus.ADVERTISMENT_STATUS_FAIL.getValue());
            if (callback != null) {
                callback.onDone();
            }
        } else if (DownloadStatus.DOWNLOAD_SUCCESS == state) {
            // 创建AdDialog
            loginManager.adDialog = new AdDialog(activity,
                    new AdDisplayListener(this), image, error_code);
            loginManager.adDialog.show();
        }
    }
}
