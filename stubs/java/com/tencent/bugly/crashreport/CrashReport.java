/*
 * Stand-in for Bugly's CrashReport (outside crash-report service). It sends nothing: it keeps
 * the app id it was started with and each exception posted to it.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {

    public static String appId;
    public static final List<Throwable> posted = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    public static void postCatchedException(Throwable thr) {
        posted.add(thr);
    }
}
