/*
 * Runs after LoginFlowStep hands it to loadAdBanner: logs in with the saved account when it has a
 * non-empty name, otherwise falls back to autoLogin, reusing the activity, flag and callback held
 * by that step.
 */
package com.peldevik.overseas.sdk.login.account;

import com.peldevik.overseas.sdk.common.info.ItemInfo;

class LoginFlowAction implements LoginStep {
    final LoginFlowStep outer;

    LoginFlowAction(LoginFlowStep state) {
        this.outer = state;
    }

    @Override
    public void onDone() {
        ItemInfo item = LoginManager2.getInstance().getSavedAccount(outer.activity);
        if (item != null && item.name != null && !"".equals(item.name)) {
            LoginManager2.getInstance().login(outer.activity, item.name, item.value, outer.autoLogin, item.flags, outer.callback);
        } else {
            LoginManager2.getInstance().autoLogin(outer.activity, outer.autoLogin, outer.callback);
        }
    }
}
