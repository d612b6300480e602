/*
 * Schedules local notifications through AlarmManager and shows them when the alarms fire. The
 * single instance must get an activity through getManager().setActivity before init fetches the
 * AlarmManager, and before addPush or the remove calls run. addPush keeps three parallel static
 * lists of delays, alarm PendingIntents and messages, sorted by delay, plus a key-to-PendingIntent
 * map. When PushReceiver gets an alarm broadcast it calls addPushNotify, which takes the head of
 * the lists as the next notification's text; removePushByKey and removePushAll cancel alarms and
 * drop the matching entries so the lists stay aligned.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.jalneto.ftm.gp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PushManager {
    /**
     * Fixed request code for the notification tap PendingIntent, so every notification shares one
     * intent that FLAG_UPDATE_CURRENT refreshes.
     */
    public final static int INTENT_REQUEST_CODE = 1009;
    private static PushManager _manager;
    private Cocos2dxActivity _activity;
    /**
     * Incremented after each shown notification so each one gets its own id and earlier ones are
     * not replaced.
     */
    public static int notifyId = 100;
    /**
     * Request code for the next alarm PendingIntent; incremented on each addPush so alarms with
     * equal intents stay distinct and do not replace one another.
     */
    public static int alarmId = 200;
    public static AlarmManager alarmManager;
    public static  ArrayList<String> messages = new ArrayList<String>();
    public static  ArrayList<Integer> times = new ArrayList<Integer>();
    public static  ArrayList piManager = new ArrayList();
    public static  HashMap<String, PendingIntent> hm = new HashMap<String, PendingIntent>();

    public static boolean  isFirst = true;
    private final static String TAG = AppActivity.class.getSimpleName();
    public static PushManager getManager() {
        if (_manager == null) {
            _manager = new PushManager();
        }
        return _manager;
    }

    public void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }

    public static void init() {
        alarmManager = (AlarmManager) _manager._activity.getSystemService(Context.ALARM_SERVICE);
    }
    public static void setPushState(final int value) {
    }
    public static void addPush(final String title, String message ,int time, String key) {
        Log.i(TAG, "addPush==========================");
        Intent intent = new Intent(PushReceiver.OPEN_ALARM_RECEVICED);
        PendingIntent pi = PendingIntent.getBroadcast(_manager._activity.getApplicationContext(), alarmId, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
        // keep the pending lists ordered by delay, earliest first
        int index = 0;
        // Scans from the end for the last delay smaller than time and inserts just after it. For
        // example, times [10, 30] with time 20 stops at index 0 and inserts at 1, giving [10, 20,
        // 30]. An equal delay goes before the existing ones, because only strictly smaller values
        // stop the scan.
        for(int i=times.size()-1;i>=0;i--)
        {
            if( times.get(i) < time)
            {
                index = i + 1;
                break;
            }
        }
        times.add(index,time);
        piManager.add(index,pi);
        // This map is what lets removePushByKey find the alarm later.
        hm.put(key,pi);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The fire time is now plus time seconds; setting the zone changes only the field view,
        // not the instant, so time 3600 fires an hour from now.
        c.add(Calendar.SECOND, time);
        messages.add(index,message);
        Log.d(TAG, "addPush===========alarmManager===============");
        alarmManager.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),pi);
        Log.i("huoshan", "msg:" + messages.toString());
        alarmId++;

    }

    public static void addPushNotify(Context context){
        Log.i("huoshan", "msg:" + messages.toString());
        String title = "";
        String message = "遊戲有新內容了,快來查看吧！";
        int _time = 0;
        // Takes the head, which holds the smallest delay; with nothing queued the built-in default
        // text is shown.
        if(messages.size() >0) {
            message = messages.get(0);
            messages.remove(0);
            times.remove(0);
            piManager.remove(0);
        }
        PendingIntent mPendingIntent = _manager.getPendingIntent(context);
        // An empty title makes showNotify fall back to getAppName.
        showNotify(context, notifyId, title, message, "", "", mPendingIntent,_time);
        notifyId++;
    }

    public static void removeNotifyPushAll() {
        NotificationManager mNotificationManager = (NotificationManager) _manager._activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    public static void removePushAll() {
        for (int i =0;i<piManager.size();i++) {
            alarmManager.cancel((PendingIntent)piManager.get(i));
        }
        messages.clear();
        piManager.clear();
        times.clear();
        hm.clear();
    }
    public static void removePushByKey(String key) {
        if(hm.containsKey(key)) {
            PendingIntent pi = hm.get(key);
            if (pi != null) {
                alarmManager.cancel(pi);
                // PendingIntents are matched by reference, and the same index is removed from all
                // three lists to keep them aligned.
                for (int i = 0; i < piManager.size(); i++) {
                    if(piManager.get(i) == pi) {
                        piManager.remove(i);
                        messages.remove(i);
                        times.remove(i);
                        break;
                    }
                }
            }
            hm.remove(key);
        }
    }
    /**
     * Builds the broadcast sent to PushReceiver when a notification is tapped; setPackage limits
     * it to this app.
     */
    public  PendingIntent getPendingIntent(Context context) {

        Intent intent = new Intent(PushReceiver.OPEN_NOTIFY_RECEVICED);

        Bundle bundle = new Bundle();
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(context, INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    public static void showNotify(Context context, int notifyId, String title, String content, String icon, String sound, PendingIntent pendingIntent,int time) {
        Log.e("test", "" + android.os.Build.VERSION.SDK_INT);
        Log.e("test", "21");
        if (TextUtils.isEmpty(title)) { //如果内容为空则使用应用名称
            title = getAppName(context);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setTicker(title);
        // time is added as milliseconds to the shown timestamp; addPushNotify passes 0.
        mBuilder.setWhen(System.currentTimeMillis()+time);
        mBuilder.setAutoCancel(true);//设置通知被点击一次是否自动取消
        mBuilder.setOngoing(false);//设置是否显示常驻通知
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // Lollipop and later also get a full-screen intent and a chronometer.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setFullScreenIntent(pendingIntent, false);
            mBuilder.setUsesChronometer(true);
        }
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), getAppIconId(context));//设置大图标
        if (largeIcon != null)
            mBuilder.setLargeIcon(largeIcon);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }
    /**
     * 获得程序全称
     * @param context
     * @return
     */

    public static String getAppName(Context context) {
        return "FAIRY TAIL";
    }

    /**
     * 获得app icon
     * @param context
     * @return
     * 没有返回0
     */
    public static int getAppIconId(Context context) {
        // Returns 0 when the package lookup fails or no icon is set.
        int appIcon = 0;
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appIcon = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appIcon == 0) {
            Log.e(TAG, "error: appIcon is null");
        }

        return appIcon;
    }
}
