/*
 * Turns the ad dialog's outcome into a pair of status values for the daily ad report. It then lets
 * the flow that waited on the ad carry on, through the step callback held by the download listener
 * that created this listener.
 */
package com.peldevik.overseas.sdk.login.account;

import com.peldevik.image.cache.AdEvent;
import com.peldevik.image.cache.AdListener;

/**
 * 广告对话框事件回调<br>
 * 按展示和点击结果上报广告状态
 */
class AdDisplayListener implements AdListener {
    /**
     * Gives access to the activity and step callback, so the dialog's outcome reaches the same
     * flow that started the download.
     */
    final AdDownloadListener parent;

    AdDisplayListener(AdDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // A display gives (success, fail), a click gives (success, success), and every other event
        // gives (fail, fail).
        switch (event) {
        case ADVERTISEMENT_DISPLAY_SUCCESS:
            AdOpenChecker.startDailyAdIfNeeded(
                    parent.activity,
                    AdStatus.ADVERTISMENT_STATUS_SUCCESS.getValue(),
                    AdStatus.ADVERTISMENT_STATUS_FAIL.getValue());
            break;
        case ADVERTISEMENT_CLICK_SUCCESS:
            AdOpenChecker.startDailyAdIfNeeded(
                    parent.activity,
                    AdStatus.ADVERTISMENT_STATUS_SUCCESS.getValue(),
                    AdStatus.ADVERTISMENT_STATUS_SUCCESS.getValue());
            break;
        default:
            AdOpenChecker.startDailyAdIfNeeded(
                    parent.activity,
                    AdStatus.ADVERTISMENT_STATUS_FAIL.getValue(),
                    AdStatus.ADVERTISMENT_STATUS_FAIL.getValue());
            break;
        }
        // Runs after every event, so the waiting step goes on whether the ad was shown, clicked or
        // failed.
        if (parent.callback != null) {
            parent.callback.onDone();
        }
    }
}
