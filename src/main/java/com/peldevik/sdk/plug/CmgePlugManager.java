package com.peldevik.sdk.plug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.peldevik.sdk.plug.widget.FloatingButton;
import com.peldevik.sdk.plug.util.ConfigUtil;

/**
 * SDK单例管理类
 */
public class CmgePlugManager {

    /* 单例 */
    private static CmgePlugManager instance;
    private Handler handler;
    Application application;

    /**
     * Instantiates a new cmge plug manager.
     */
    private CmgePlugManager() {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // first getInstance call must come from a thread that has one, such as the main thread.
        handler = new MenuView(this);
    }

    /**
     * Gets the single instance of CmgePlugManager.
     *
     * @return single instance of CmgePlugManager
     */
    public synchronized static CmgePlugManager getInstance() {
        if (instance == null) {
            instance = new CmgePlugManager();
        }
        return instance;
    }

    /**
     * Inits the.
     *
     * @param context application
     * @param appId   游戏编号
     * @param iml     the iml
     */
    public void init(Application context, String appId,
                     final CmgeInitResultIml iml) {
        // A null Application logs and returns without ever invoking iml, so callers get no result
        // in that case.
        if (context == null) {
            Log.e("plug_lib", "-->appliction arg is null");
            return;
        }
        // Stored before the worker starts so MenuView can read it; it stays null until init
        // succeeds here.
        application = context;
        // Initialization runs off the calling thread, so iml is invoked on this new thread, not
        // the caller's.
        new Thread(new InitRunnable(this, context, appId, iml)).start();
    }

    /**
     * Show kf.
     *
     * @param context     上下文
     * @param x           窗口最初的弹出位置坐标x轴
     * @param y           窗口最初的弹出位置坐标y轴
     * @param userId      用户唯一的角色判断ID
     * @param accountName 游戏用户的平台的帐号ID
     * @param roleName    游戏用户角色名
     * @param parentId    游戏ID
     * @param gameName    游戏名字
     * @param channelName 渠道标记
     */
    public void showKf(Context context, int x, int y, String userId,
                       String accountName, String roleName, String parentId,
                       String gameName, String channelName) {
        // The button singleton is built from the first context it receives and kept, so an
        // Activity is unwrapped to its base context before use.
        if (context instanceof Activity) {
            context = ((Activity) context).getBaseContext();
        }
        // This is a no-op while the button is already shown or no service URL is configured; see
        // FloatingButton.show.
        FloatingButton.getInstance(context).show(context, x, y, userId,
                accountName, roleName, parentId, gameName, channelName);
    }

    /**
     * Show kf.
     *
     * @param context     上下文
     * @param userId      用户唯一的角色判断ID
     * @param accountName 游戏用户的平台的帐号ID
     * @param roleName    游戏用户角色名
     * @param parentId    游戏ID
     * @param gameName    游戏名字
     * @param channelName 渠道标记
     */
    public void showKf(Context context, String userId, String accountName,
                       String roleName, String parentId, String gameName,
                       String channelName) {
        SlyxServicerActivity.launch(context, userId, accountName, roleName,
                parentId, gameName, channelName);
    }

    /**
     * 获取是否需要打开或关闭语音客服。
     */
    public boolean getYYVoiceSwitch(Context context) {
        return ConfigUtil.getYYVoiceSwitch(context);
    }

    /**
     * 隐藏悬浮按钮。 context 上下文
     */
    public void hideKf(Context context) {
        // Unwrapped the same way as in showKf so both calls resolve the same window service.
        if (context instanceof Activity) {
            context = ((Activity) context).getBaseContext();
        }
        FloatingButton.getInstance(context).hide(context);
    }

    /**
     * 关闭客服，空实现。
     */
    public void closeService() {
    }

    /**
     * 打开客服，空实现。
     */
    public void openServicer() {
    }

    private static void initDt(Context context) {
        PackageManager packageManager = context.getPackageManager();
        long time = 0;
        try {
            time = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            time = 0;
            e.printStackTrace();
        }
        long time2 = 0;
        if (time > 0) {
            time2 += time;
        }
    }

}
