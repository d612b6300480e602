/*
 * Final step of a game quit once the ad flow ends. It tells the SDK manager the game is quitting
 * and then calls the game's quit callback, in that order; back must not be null.
 */
package com.peldevik.overseas.sdk.login.account;

import android.app.Activity;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.ICmgeGameQuitCallBack;

class GameQuitHandler implements LoginStep {
    final LoginManager3 loginManager;
    final Activity activity;
    final ICmgeGameQuitCallBack back;

    GameQuitHandler(LoginManager3 loginManager, Activity activity,
            ICmgeGameQuitCallBack back) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.back = back;
    }

    @Override
    public void onDone() {
        CmgeSdkManager.getInstance().onGameQuit(activity);
        back.callback();
    }
}
