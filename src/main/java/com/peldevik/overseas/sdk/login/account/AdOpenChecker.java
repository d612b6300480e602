/*
 * Limits the ad status report to at most one request per calendar day, using a stored day of the
 * month as the marker.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;
import android.content.Context;

import com.peldevik.overseas.sdk.common.util.PrefsUtils;

import java.util.Calendar;

/**
 * 每日发送一次广告状态请求的控制类
 */
public class AdOpenChecker {

    /**
     * 每天只发送一次广告状态请求,<br>
     * 当天已发送过则不再发送
     */
    public static synchronized void startDailyAdIfNeeded(Activity activity,
            String status_code, String error_code) {

        // Synchronized, so two callers cannot both read the old day and both send.
        Context context = activity.getApplicationContext();

        // 每天启动一次
        Calendar calendar = Calendar.getInstance();
        // Only the day of the month is compared. With 5 stored and today the 6th, it sends and
        // stores 6, and a second call on the 6th is skipped.
        int currDayOfMonth = calendar.get(Calendar.DATE);
        int lastDayOfMonth = PrefsUtils.getInt2(context,
                "THIRDSWITCH", "AD_OPEN_TIME"); // 上一次请求日期
        if (currDayOfMonth != lastDayOfMonth) {
            // 保存本次请求日期
            PrefsUtils.putInt(context, "THIRDSWITCH",
                    "AD_OPEN_TIME", currDayOfMonth);

            new AdSplashTask(context, status_code, error_code, activity)
                    .execute();
        }

    }

}
