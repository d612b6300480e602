/*
 * Runs the first auto-login step: a background gameLogin call to the server, and then either a
 * login with the credentials for the current mode or a fallback to LoginActivity. It reads all its
 * state through timer.owner, the QuickLoginDialog that started the countdown. It hands each
 * credential check that passes to owner.startLogin, which launches AutoLoginRequestTask. Each
 * fallback to LoginActivity dismisses the dialog first. The owner's initTask field must point at
 * this task, since the cancel check reads it there.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.info.ContactInfo;
import com.peldevik.overseas.sdk.common.info.GameLoginResult;
import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.login.account.InputValidator;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

class AutoLoginInitTask extends BackgroundTask {
    /**
     * The countdown that created this task; its owner is the dialog whose fields are read and
     * updated here.
     */
    final AutoLoginCountDownTimer timer;

    AutoLoginInitTask(AutoLoginCountDownTimer countdowntimer) {

        this.timer = countdowntimer;
    }

    @Override
    public Activity getActivity() {
        return timer.owner.activity;
    }

    protected GameLoginResult loadInitData() {
        return ServerApi.getInstance(timer.owner.activity).gameLogin();
    }

    /**
     * A null result shows the network/server error text. A non-null result with code 0 on a task
     * that is not cancelled counts as success and branches on loginMode. Anything else shows the
     * server message.
     */
    protected void onInitResponse(GameLoginResult r) {
        if (r != null) {
            // A cancelled task with code 0 still takes the else branch below: it shows any server
            // message and opens LoginActivity with false.
            if (r.code == 0 && !timer.owner.initTask.isCancelled()) {

                // Saves a ContactInfo built from the version tag, channel id and device id before
                // any login request is made.
                DeviceStorage.saveContacts(timer.owner.activity, new ContactInfo(SdkPrefs.getVersionTag(timer.owner.activity), SdkPrefs.getChannelId(timer.owner.activity), SdkPrefs.getDeviceId(timer.owner.activity)));

                // Set before the mode checks, so closeAndReturn opens LoginActivity with true even
                // if the credential checks below fail.
                timer.owner.loginSucceeded = true;

                //登录类型为账号登录时
                if (AppSignature.accountLoginType == timer.owner.loginMode) {
                    // Account mode: name and password must both pass InputValidator. If either
                    // check fails, no request is made; the dialog is dismissed and LoginActivity
                    // opens.
                    String nameResult = InputValidator.checkUsernameRequired(timer.owner.accountInfo.name, timer.owner.getContext());
                    if (nameResult.equals(InputValidator.okResult)) {
                        String passwordResult = InputValidator.checkPassword(timer.owner.accountInfo.value, timer.owner.getContext());
                        if (passwordResult.equals(InputValidator.okResult)) {
                            timer.owner.startLogin(timer.owner.accountInfo.name, timer.owner.accountInfo.value, AppSignature.accountLoginType, null);
                        } else {
                            timer.owner.dialog.dismiss();
                            // Validation failures use the four-argument start with true. The
                            // server-failure paths further down use the five-argument start with
                            // false.
                            LoginActivity.start(timer.owner.activity, true, timer.owner.callback, timer.owner.autoLogin);
                        }
                    } else {
                        timer.owner.dialog.dismiss();
                        LoginActivity.start(timer.owner.activity, true, timer.owner.callback, timer.owner.autoLogin);
                    }

                }
                // login with the account name only
                else if (AppSignature.facebookLoginType == timer.owner.loginMode) {

                    // A missing name dismisses the dialog, opens LoginActivity and returns, so
                    // the value check below does not run.
                    if (timer.owner.accountInfo.name == null || "".equals(timer.owner.accountInfo.name)) {
                        timer.owner.dialog.dismiss();
                        LoginActivity.start(timer.owner.activity, true, timer.owner.callback, timer.owner.autoLogin);
                        return;
                    }

                    // startLogin runs only when value is null or empty; with a non-empty value
                    // this branch does nothing further.
                    if (timer.owner.accountInfo.value == null || "".equals(timer.owner.accountInfo.value)) {
                        // Passes a null password and no extra value, so AutoLoginRequestTask takes
                        // the plain userLogin route.
                        timer.owner.startLogin(timer.owner.accountInfo.name, null, AppSignature.facebookLoginType, null);
                    }

                }
                // login with the account name and the stored value as extra token
                else if (AppSignature.facebookTokenLoginType == timer.owner.loginMode) {

                    // A missing name or value dismisses the dialog and opens LoginActivity.
                    // Execution then returns without reaching startLogin below.
                    if (timer.owner.accountInfo.name == null || "".equals(timer.owner.accountInfo.name) || timer.owner.accountInfo.value == null || "".equals(timer.owner.accountInfo.value)) {
                        timer.owner.dialog.dismiss();
                        LoginActivity.start(timer.owner.activity, true, timer.owner.callback, timer.owner.autoLogin);
                        return;
                    }

                    // The stored value travels as the extra argument, which AutoLoginRequestTask
                    // sends through userLoginWithExtra for this mode.
                    timer.owner.startLogin(timer.owner.accountInfo.name, null, AppSignature.facebookTokenLoginType, timer.owner.accountInfo.value);
                }
            } else {
                // A null or empty message shows no toast; the dismiss and fallback below still
                // run.
                if (r.message != null && !"".equals(r.message)) {
                    timer.owner.showToast(r.message);
                }
                timer.owner.dialog.dismiss();
                LoginActivity.start(timer.owner.activity, false, timer.owner.callback, timer.owner.autoLogin, false);
            }
        } else {
            timer.owner.showToast(ResourceUtils.getString(timer.owner.activity, ResUtil.getStringId(timer.owner.activity, "cmge_sdk_init_network_server_error")));
            timer.owner.dialog.dismiss();
            LoginActivity.start(timer.owner.activity, false, timer.owner.callback, timer.owner.autoLogin, false);
        }
    }

    /**
     * Nothing happens here on cancel; onInitResponse checks the owner's initTask cancelled flag
     * instead.
     */
    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onResult(Object result) {
        // The cast relies on doInBackground, which returns a GameLoginResult or null.
        onInitResponse((GameLoginResult) result);
    }

    @Override
    protected Object doInBackground() {
        return loadInitData();
    }
}
