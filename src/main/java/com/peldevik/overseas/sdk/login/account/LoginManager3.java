/*
 * Entry points for the SDK's login, pay and game-quit flows, shared through one lazily created
 * instance. Login checks the network, then hands over to LoginManager2.initSdk with a
 * LoginFlowStep. Payment goes straight to PayActivity when a session hash is stored, and otherwise
 * logs in first through PayLoginCallback. The quit flow loads an ad banner through the shared
 * ImageLoader, and the AdDownloadListener and AdDisplayListener chain ends by calling the given
 * LoginStep. Where a flow checks the network and finds none, it reports through its callback and
 * stops.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.peldevik.image.cache.AdDialog;
import com.peldevik.image.cache.ImageLoader;
import com.peldevik.overseas.sdk.ICmgeGameQuitCallBack;
import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.HashMap;

public class LoginManager3 {
    private static LoginManager3 instance = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LoginManager3 getInstance() {
        if (instance == null) {
            instance = new LoginManager3();
        }
        return instance;
    }

    /**
     * 为登录按钮绑定点击登录, 已有保存的账号时直接登录.
     * 
     * @param activity
     *            登录所在的activity
     * @param view
     *            登录按钮
     * @param callback
     *            登录回调监听函数
     */
    public void bindLoginButton(final Activity activity, final View view,
            final boolean clearLast, final ILoginCallback callback) {
        // The stored session is cleared first, whether or not auto-login follows.
        SessionStore.clearSession(activity);
        ItemInfo info = LoginManager2.getInstance().getSavedAccount(activity);
        view.setOnClickListener(new LoginClickListener(this, activity,
                clearLast, callback));
        // 自动登录
        if (info != null && info.name != null && !"".equals(info.name)) {
            checkNetworkThenLogin(activity, clearLast, callback);
        }
    }


    /**
     * 游戏退出: 无网络时直接回调, 否则先加载广告再通知退出
     * 
     * @param activity
     * @param callback
     *            游戏判断是否退出的回调函数
     */
    public void handleGameQuit(Activity activity,
            final ICmgeGameQuitCallBack callback) {

        Context context = activity.getBaseContext();
        // With no network, the game's callback runs at once, with no ad and no SDK quit notice
        // from GameQuitHandler.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.callback();
            return;
        }
        // pendingOrder is used as the image location and pendingChannel as the error code. If
        // pendingOrder is null or empty, loadAdBanner finishes the quit at once through
        // GameQuitHandler.
        loadAdBanner(activity, new GameQuitHandler(this, activity, callback),AppSignature.pendingOrder,AppSignature.pendingChannel);
    }

    /**
     * 开始登录
     * 
     * @param activity
     *            上下文
     * @param callback
     *            回调
     */
    public void startLogin(Activity activity, final ILoginCallback callback) {
        // A null activity or callback returns silently, without a callback.
        if (null == activity || null == callback) {
            return;
        }
        Context context = activity.getBaseContext();

        if (!NetworkUtil.isNetworkAvailable(context)) {
            // No network gives code -2 here, while checkNetworkThenLogin reports -1 with a
            // different string resource.
            callback.callback(
                    -2,
                    ResourceUtils
                            .getString(
                                    context,
                                    ResUtil
                                            .getStringId(activity,
                                                    "slyx_no_netwrok_connected")),
                    null);
            return;
        }
        LoginActivity.start(activity, true, callback, false, false);
    }

    /**
     * 加载并显示广告图片 <br>
     * 图片地址为空时直接回调
     */
    public void loadAdBanner(Activity activity, LoginStep callback,
            String status_code, String error_code) {
        // A null or empty status_code skips the download and lets the flow go on at once. A null
        // callback means nothing is notified.
        if (status_code == null || status_code.equals("")) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        // 加载图片数据
        downloader.load(activity, status_code, new AdDownloadListener(this,
                activity, callback, error_code));
    }

    /**
     * One loader is shared by every banner load of this manager.
     */
    private ImageLoader downloader = new ImageLoader();
    /**
     * Set by AdDownloadListener after a successful download; null until then.
     */
    AdDialog adDialog = null;


    /**
     * 检查网络及各种参数环境<br>
     * 并执行回调函数<br>
     */
    private void checkNetworkThenLogin(final Activity activity,
            final boolean clearLast, final ILoginCallback callback) {
        Context context = activity;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // callback is called without a null check, so it must not be null.
            callback.callback(
                    -1,
                    ResourceUtils
                            .getString(
                                    context,
                                    ResUtil
                                            .getStringId(activity,
                                                    "cmge_no_netwrok_connected")),
                    null);
            return;
        }
        // Hands the login to LoginManager2.initSdk, with LoginFlowStep carrying clearLast and the
        // callback for the steps that follow.
        LoginManager2.getInstance().initSdk(activity, new LoginFlowStep(this,
                activity, clearLast, callback));
    }

    /** 供登录按钮的点击回调调用 */
    static void performLogin(LoginManager3 manager, Activity activity,
            boolean clearLast, ILoginCallback callback) {
        // Static bridge that lets LoginClickListener start the private check-and-login.
        manager.checkNetworkThenLogin(activity, clearLast, callback);
    }

    /**
     * 支付请求
     * 
     * @param activity
     *            上下文对象
     * @param parms
     *            支付参数
     * @param payListener
     *            支付回调监听器
     */
    public void startPay(final Activity activity,final HashMap parms,final CmgePayListener payListener) {
        Context context = activity.getBaseContext();
        if (!NetworkUtil.isNetworkAvailable(context)) {//没有网络
            String msg  = ResourceUtils.getString(
                             context,
                             ResUtil.getStringId(activity,"slyx_no_netwrok_connected"));
            PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
            // No network is reported to payListener as status -1 with the no-connection text.
            payCallbackInfo.statusCode = -1;
            payCallbackInfo.desc = msg;
            payListener.onPayFinish(payCallbackInfo);
            return;
        }
        String sessionHash = SessionStore.getSessionHash(activity);
        // A non-empty session hash counts as logged in and goes straight to payment.
        if (null != sessionHash && !sessionHash.equals("")) {
            PayActivity.start(activity, parms, payListener);
        } else {
            // Otherwise it logs in without clearing the last account, and PayLoginCallback keeps
            // parms and payListener for use after login.
            checkNetworkThenLogin(activity, false, new PayLoginCallback(this,
                    activity, parms, payListener));
        }

    }

    /**
     * 清除Session后重新登录
     * 
     * @param activity
     * @param callback
     */
    public void refreshLogin(final Activity activity,
            final ILoginCallback callback) {
        // Clearing first means the login that follows starts without the old session.
        SessionStore.clearSession(activity);
        checkNetworkThenLogin(activity, false, callback);
    }
}
