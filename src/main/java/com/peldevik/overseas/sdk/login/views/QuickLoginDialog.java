/*
 * Shows a short auto-login prompt for a saved account and runs the auto-login chain.
 * startAutoLogin starts a three-second AutoLoginCountDownTimer, whose finish launches
 * AutoLoginInitTask; a successful check then calls startLogin, which runs AutoLoginRequestTask.
 * The tasks read and write this view's package fields, among them initTask, loginTask,
 * loginSucceeded and dialog. The button or Back cancels the chain and opens LoginActivity, and
 * detaching cancels the timer and both tasks. Success reaches the game through onLoginSucceeded
 * and the ILoginCallback.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class QuickLoginDialog extends LinearLayout implements View.OnClickListener {
    ILoginCallback callback;
    Activity activity;
    Dialog dialog;
    ItemInfo accountInfo;
    boolean autoLogin = false;
    /**
     * Set by AutoLoginInitTask once the server check succeeds; closeAndReturn passes it to
     * LoginActivity.
     */
    boolean loginSucceeded = false;
    /**
     * Compared against the AppSignature login types to pick the credential route; the constructor
     * overwrites this default.
     */
    int loginMode = AppSignature.accountLoginType;
    private View rootView;
    private LinearLayout logoBar;
    private Button loginButton;
    private TextView titleView;
    private CountDownTimer timer;
    /**
     * Both tasks are created on demand and stay null until then, hence the null checks before
     * cancelling.
     */
    BackgroundTask loginTask;
    BackgroundTask initTask;

    public QuickLoginDialog(Activity activity, Dialog dialog, ItemInfo info, ILoginCallback gameCallback, int mode, boolean autoLogin) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        this.activity = activity;
        this.callback = gameCallback;
        this.dialog = dialog;
        this.accountInfo = info;
        this.loginMode = mode;
        this.autoLogin = autoLogin;
        setClickable(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(ResUtil.getLayoutId(activity, "cmge_autologin_popuwindow"), null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);

        logoBar = (LinearLayout) rootView.findViewById(ResUtil.getId(getContext(), "cmge_logo_bar"));
        int v = SdkPrefs.getIntPref(getContext(), "v");
        if (v == 0 || Integer.MIN_VALUE == v) {//v=0或者-2147483648时不显示
            logoBar.setVisibility(View.GONE);
        } else {//其他都显示
            logoBar.setVisibility(View.VISIBLE);
        }

        loginButton = (Button) rootView.findViewById(ResUtil.getId(activity, "cmge_login_popuwind_bt"));
        loginButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(ResUtil.getId(activity, "cmge_popuwind_title"));
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int resId = ResUtil.getStringId(activity, "cmge_login_popuwind_title");
        // Replaces every "x" in the title text with the account name; info.name must be non-null,
        // since String.replace rejects a null replacement.
        titleView.setText(activity.getResources().getString(resId).replace("x", info.name));

        setOnKeyListener(new BackKeyListener(this));

        startAutoLogin();
    }

    /**
     * Cancels pending work first, so no task or timer acts after the dialog is gone. It then opens
     * LoginActivity with loginSucceeded as the second argument.
     */
    final void closeAndReturn() {

        if (loginTask != null) {
            loginTask.setCancelled(true);
        }

        if (initTask != null) {
            initTask.setCancelled(true);
        }

        if (timer != null) {
            timer.cancel();
        }
        dialog.dismiss();
        if (loginSucceeded) {
            LoginActivity.start(activity, true, callback, autoLogin, false);
        } else {
            LoginActivity.start(activity, false, callback, autoLogin, false);
        }


    }

    public void startAutoLogin() {
        // Without a network the dialog closes at once and no timer is created, so timer stays
        // null.
        if (!NetworkUtil.isNetworkAvailable(activity.getBaseContext())) {
            String warnMessage = ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity, "cmge_no_netwrok_connected"));
            showToast(warnMessage);
            dialog.dismiss();
            LoginActivity.start(activity, false, callback, autoLogin, false);
            return;
        } else {
            // 3000 ms total with 1000 ms ticks; the ticks are ignored, so the login check starts
            // after three seconds.
            timer = new AutoLoginCountDownTimer(this, 3000, 1000);
            timer.start();
        }

    }

    public void onLoginSucceeded(LoginResult result) {
        dialog.dismiss();
        AppSignature.debugEnabled = true;
        callback.callback(0, "SUCCEEDED", result);
    }

    public void showToast(String msg) {
        // Posted to the UI thread, so the tasks may call this from any thread.
        activity.runOnUiThread(new ToastRunnable(this, msg));
    }

    public void startLogin(String accountName, String password, int type, String wechatUnionId) {
        loginTask = new AutoLoginRequestTask(this, type, accountName, password, wechatUnionId);
        loginTask.execute();
        // The button stays usable while the request runs, so pressing it cancels the task through
        // closeAndReturn.
        loginButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == loginButton.getId()) {
            closeAndReturn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Same cancellation as closeAndReturn, but without dismissing or opening LoginActivity.
        if (loginTask != null) {
            loginTask.setCancelled(true);
        }

        if (initTask != null) {
            initTask.setCancelled(true);
        }

        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }


}
