/*
 * Background service that takes push commands and packets as Intents and hands them to a
 * CommandHandler on its own worker thread. onStartCommand runs on the main thread: it gives the
 * request or packet to mProtocal, then posts a message of the matching kind to mHander. mHander's
 * callback runs on the HandlerThread, reacts to push-state changes and then calls
 * mProtocal.handle. A repeating alarm feeds a Ping back in as a send request once a minute.
 * Turning push off saves the state, cancels that alarm and stops the service.
 */
package com.elvano.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elvano.push.apollo.io.AbstractApolloIOPacket;
import com.elvano.push.apollo.packages.ApolloPushPacketS2C;
import com.elvano.push.apollo.packages.ApolloSetUserS2C;
import com.elvano.push.command.Command;
import com.elvano.push.command.CommandHandler;
import com.elvano.push.command.Ping;
import com.elvano.push.command.StateCommand;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;

import java.util.Random;

public class PushService extends Service {

    public static final String ACTION_SEND_PACKET = "com.elvano.push.action.send";
    public static final String ACTION_PUSH_STATE = "com.elvano.push.action.push.state";
    public static final String ACTION_RECEIVE_PACKET = "com.elvano.push.action.receive";

    public static final String KEY_SEND_PACKET = "sendPacket";
    public static final String KEY_SET_IP = "setIpPort";
    public static final String KEY_SET_PUSH_STATE = "setPushState";
    public static final String KEY_RECEIVE_PACKET = "receivePacket";

    /**
     * Message kinds posted to mHander; only their what values are compared, so they just need to
     * differ from each other.
     */
    private static final int MSG_WHAT_SEND = 4;
    private static final int MSG_WHAT_RECEIVE = 6;
    private static final int MSG_WHAT_CONN = 2;
    private static final int MSG_WHAT_PUSH_STATE = 8;

    /**
     * Handler bound to the worker thread; all processing after onStartCommand runs there, one
     * message at a time.
     */
    private Handler mHander;
    private Looper mLooper;
    /**
     * Used from both the main thread (addRequest, packetReceived) and the worker thread (handle).
     */
    private CommandHandler mProtocal;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            LogUtils.print("service onCreate:" + getPackageName());

            mProtocal = new CommandHandler(this);

            // The thread must be started before getLooper, which waits until the thread's looper
            // exists.
            HandlerThread handlerThread = new HandlerThread("UPushService");
            handlerThread.start();

            Looper tLooper = handlerThread.getLooper();
            mHander = new Handler(tLooper, mCallback);

            mLooper = tLooper;

            // Runs on each creation; setting the alarm again with a matching PendingIntent
            // replaces the earlier one instead of adding a second.
            registerAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mHander.removeMessages(MSG_WHAT_SEND);
        mHander.removeMessages(MSG_WHAT_RECEIVE);

        if (mLooper != null) {
            // quit discards messages still queued and ends the worker thread.
            mLooper.quit();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.print("service onStartCommand");
        try {
            if (intent != null && intent.getAction() != null) {
                String act = intent.getAction();
                if (ACTION_SEND_PACKET.equalsIgnoreCase(act)) {
                    Command request = (Command) intent
                            .getSerializableExtra(KEY_SEND_PACKET);
                    // The request reaches mProtocal before the message is posted, so it is already
                    // known there when the worker runs handle.
                    mProtocal.addRequest(request);
                    Message.obtain(mHander, MSG_WHAT_SEND, request).sendToTarget();

                } else if (ACTION_RECEIVE_PACKET.equalsIgnoreCase(act)) {
                    AbstractApolloIOPacket packet = (AbstractApolloIOPacket) intent
                            .getSerializableExtra(KEY_RECEIVE_PACKET);
                    mProtocal.packetReceived(packet);
                    Message.obtain(mHander, MSG_WHAT_RECEIVE, packet)
                            .sendToTarget();

                } else if (ACTION_PUSH_STATE.equalsIgnoreCase(act)) {
                    StateCommand request = (StateCommand) intent
                            .getSerializableExtra(KEY_SET_PUSH_STATE);
                    mProtocal.addRequest(request);
                    Message.obtain(mHander, MSG_WHAT_PUSH_STATE, request).sendToTarget();
                }
            } else {
                // A null Intent or one without an action lands here; with START_STICKY the system
                // restarts a killed service with a null Intent, which posts a connect message.
                Message.obtain(mHander, MSG_WHAT_CONN).sendToTarget();
            }
        } catch (Exception e) {
            LogUtils.print("service onStartCommand:" + e.getMessage());
        }
        return START_STICKY;
    }

    /**
     * True only when Tools reports this package as the first push service found; an empty name or
     * any exception gives false.
     */
    private boolean isFirstService() {
        try {
            String firstServiceName = Tools.getFirstPushServiceInSystem(this);
            return !TextUtils.isEmpty(firstServiceName)
                    && getPackageName().equals(firstServiceName);

        } catch (Exception e) {

        }

        return false;
    }

    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false tells Handler the message was not consumed, so the Handler's own
            // handleMessage also runs.
            boolean result = true;
            try {
                switch (msg.what) {
                    case MSG_WHAT_SEND:
                        break;
                    case MSG_WHAT_RECEIVE:
                        if (msg.obj instanceof ApolloSetUserS2C) {
                            ApolloSetUserS2C setUser = (ApolloSetUserS2C) msg.obj;
                        } else if (msg.obj instanceof ApolloPushPacketS2C) {
                        }
                        break;
                    case MSG_WHAT_PUSH_STATE:
                        StateCommand stateRequest = (StateCommand) msg.obj;
                        LogUtils.print("service request.isPushState():"
                                + stateRequest.isPushState());

                        Tools.setPushState(PushService.this, stateRequest.isPushState());
                        if (stateRequest.isPushState()) {
                            registerAlarm();
                        } else {
                            unregisterAlarm();
                            // The alarm is cancelled first, so no later Ping restarts the service
                            // after this stop.
                            stopSelf();
                            result = false;
                        }
                        break;
                    default:
                        break;
                }

                // Runs after every kind of message, including the push-off case above.
                mProtocal.handle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    };

    private void registerAlarm() {
        Intent intent = new Intent();
        intent.setAction(ACTION_SEND_PACKET);
        intent.setClass(PushService.this, PushService.class);
        intent.putExtra(KEY_SEND_PACKET, new Ping());
        PendingIntent sender = PendingIntent.getService(getApplicationContext(),
                0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);

        long firsttime = SystemClock.elapsedRealtime();
        // nextInt(30) yields 0 to 29, so the first ping comes 30 to 59 seconds from now; e.g. 12
        // gives 42000 ms. Later pings repeat every 60 seconds.
        int randomPing = (30 + new Random().nextInt(30)) * 1000; // 随机30~60秒上报
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device to
        // deliver the Ping.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                firsttime + randomPing, 60 * 1000, sender);
    }

    private void unregisterAlarm() {
        // Built the same way as in registerAlarm; PendingIntent matching ignores extras but needs
        // the same action, class and request code, so cancel finds that alarm.
        Intent intent = new Intent();
        intent.setAction(ACTION_SEND_PACKET);
        intent.setClass(PushService.this, PushService.class);
        intent.putExtra(KEY_SEND_PACKET, new Ping());
        PendingIntent sender = PendingIntent.getService(getApplicationContext(),
                0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

}
