/*
 * Turns a third-party sign-in result into a panel login with one of the two Facebook login types.
 * A success with a non-blank platform id records that id in LoginView.lastLoginName; any other
 * result shows the cmge_login_fail toast.
 */
package com.peldevik.overseas.sdk.login.views;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.peldevik.reflex.tools.ILoginCallBack;

class ThirdPartyLoginCallback implements ILoginCallBack {
    final LoginView panel;

    ThirdPartyLoginCallback(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void loginResult(boolean success, String platformId, String extraData) {

        // A success with a null or blank platform id is handled as a failure.
        if (success && platformId != null && !platformId.trim().equals("")) {
            LoginView.lastLoginName = platformId;

            // Non-blank extra data is stored in accountName and selects the Facebook token type,
            // which LoginRequestTask sends through userLoginWithExtra.
            if (extraData != null && !extraData.trim().equals("")) {
                panel.accountName = extraData;
                panel.login(AppSignature.facebookTokenLoginType);

                // Returning here stops the plain facebookLoginType call below from starting a
                // second login.
                return;
            }

            panel.login(AppSignature.facebookLoginType);
        } else {
            // 弹框登录失败
            panel.activity.showToast(ResourceUtils
                    .getString(panel.activity, ResUtil.getStringId(
                            panel.activity, "cmge_login_fail")));
        }
    }
}
