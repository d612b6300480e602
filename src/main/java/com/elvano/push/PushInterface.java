/*
 * Client-side entry points that turn push calls into Intents for the app's own package and start
 * PushService with them. init, setTag and pushC2S first read the stored push switch through
 * Tools.getPushState, and when it is off they only log and return. setTag and pushC2S wrap a
 * serializable command under ACTION_SEND_PACKET and KEY_SEND_PACKET, which
 * PushService.onStartCommand reads back. setPushState is the switch itself: it stores the new
 * value and sends a StateCommand under ACTION_PUSH_STATE.
 */
package com.elvano.push;

import android.content.Context;
import android.content.Intent;

import com.elvano.push.command.PushC2SCommand;
import com.elvano.push.command.StateCommand;
import com.elvano.push.command.TagCommand;
import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;

public final class PushInterface {

    private static final String TAG = PushInterface.class.getSimpleName();

    public static void init(Context context) {
        boolean pushState = Tools.getPushState(context);
        if (!pushState) {
            LogUtils.print("init pushState = false");
            return;
        }

        // The Intent carries no action, which PushService.onStartCommand treats as the connect
        // case.
        try {
            Intent it = new Intent();
            it.setPackage(context.getPackageName());
            context.startService(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTag(Context context, String tag) {
        boolean pushState = Tools.getPushState(context);
        if (!pushState) {
            LogUtils.print("setTag pushState = false");
            return;
        }

        try {
            Intent it = new Intent();
            // The command carries the app id from Tools, the tag and this package name.
            TagCommand tagC2S = new TagCommand(
                    Tools.getAppId(context), tag, context.getPackageName());
            it.setAction(PushService.ACTION_SEND_PACKET);
            it.putExtra(PushService.KEY_SEND_PACKET, tagC2S);
            it.setPackage(context.getPackageName());
            context.startService(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 客户端回执
    protected static void pushC2S(Context context, String userId,
                                  int msgId, int state) {
        boolean pushState = Tools.getPushState(context);
        if (!pushState) {
            LogUtils.print("pushC2S pushState = false");
            return;
        }

        try {
            Intent it = new Intent();
            // msgId and state are passed to the service as given.
            PushC2SCommand pushC2S = new PushC2SCommand(Tools.getAppId(context),
                    userId, msgId, state);
            it.setAction(PushService.ACTION_SEND_PACKET);
            it.putExtra(PushService.KEY_SEND_PACKET, pushC2S);
            it.setPackage(context.getPackageName());
            context.startService(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动设置推送开关参数
     *
     * @param context
     * @param pushState 开启，关闭
     */
    public static void setPushState(Context context, boolean pushState) {
        LogUtils.print("setPushState new pushState = " + pushState);

        boolean oldPushState = Tools.getPushState(context);
        // An unchanged value returns early, so repeated calls with the same state send nothing to
        // the service.
        if (oldPushState == pushState) {
            return;
        }

        // Stored here before the service is started; the service stores the same value again when
        // it handles the command.
        Tools.setPushState(context, pushState);

        Intent it = new Intent();
        StateCommand stateC2S = new StateCommand(pushState);
        it.setAction(PushService.ACTION_PUSH_STATE);
        it.putExtra(PushService.KEY_SET_PUSH_STATE, stateC2S);
        it.setPackage(context.getPackageName());
        // Unlike in the other methods, this call is not inside a try, so a failure to start the
        // service reaches the caller.
        context.startService(it);

    }
}
