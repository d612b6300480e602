/*
 * Runs when the account dropdown popup closes and resets the LoginView arrow to the
 * cmge_arrow_down drawable; a null arrow view is skipped.
 */
package com.peldevik.overseas.sdk.login.views;

import android.widget.PopupWindow;

import com.peldevik.overseas.sdk.utils.ResUtil;

class ArrowResetListener implements PopupWindow.OnDismissListener {
    final LoginView panel;

    ArrowResetListener(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        if (panel.dropdownArrowImage != null) {
            panel.dropdownArrowImage.setBackgroundResource(ResUtil
                    .getDrawableId(panel.activity, "cmge_arrow_down"));
        }
    }
}
