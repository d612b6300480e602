/*
 * Receives the two broadcasts that PushManager creates. An alarm broadcast makes PushManager show
 * the next queued notification, and a notification-tap broadcast reopens the app's launcher
 * activity. Exceptions raised while handling either one are caught and logged, so onReceive
 * returns normally.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "UPush";
    public static final String OPEN_NOTIFY_RECEVICED = "com.yaowei.push.action.ACTION_OPEN_NOTIFY_RECEIVED";
    public static final String OPEN_ALARM_RECEVICED = "com.yaowei.push.action.ACTION_OPEN_ALARM_RECEIVED";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "" + intent.getAction());
        Log.d(TAG, "addPush===========onReceive===============");
        try {
            if (OPEN_NOTIFY_RECEVICED.equals(intent.getAction())) {
                intent.getExtras();
                // The first tap broadcast seen while the static flag is still true only clears the
                // flag; each one after that launches the game. The flag lives in PushManager
                // statics, so it is true again after the process restarts.
                if(PushManager.getManager().isFirst)
                {
                    PushManager.getManager().isFirst = false;
                }else {
                    openGameAction(context);
                }
            } else if (OPEN_ALARM_RECEVICED.equals(intent.getAction())) {
                PushManager.getManager().addPushNotify(context);
                Log.d(TAG, "addPush===========ACTION_OPEN_ALARM_RECEIVED===============");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGameAction(Context context) {
        String packageName = context.getPackageName();
        Class<?> className = getLauncherActivityNameByPackageName(context, packageName);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, className);
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Class<?> getLauncherActivityNameByPackageName(Context context,String pkgName) {
        Class<?> className = null;

        String launcherActivityName = null;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pkgName);

        // Asks the package manager for MAIN/LAUNCHER activities in pkgName and uses the first
        // match; the result is null if that class name cannot be loaded.
        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            launcherActivityName = resolveinfo.activityInfo.name;
            try {
                className = Class.forName(launcherActivityName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return className;
    }
}
