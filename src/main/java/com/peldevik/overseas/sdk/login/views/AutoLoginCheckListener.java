/*
 * Persists the auto-login checkbox state: each check change writes the new boolean through
 * DeviceStorage.setAutoLogin, using the owning AccountManageView's activity as context.
 */
package com.peldevik.overseas.sdk.login.views;

import android.widget.CompoundButton;

import com.peldevik.overseas.sdk.common.util.DeviceStorage;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AccountManageView owner;

    AutoLoginCheckListener(AccountManageView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton checked, boolean b) {
        DeviceStorage.setAutoLogin(this.owner.activity, b);
    }
}
