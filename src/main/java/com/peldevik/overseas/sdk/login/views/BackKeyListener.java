package com.peldevik.overseas.sdk.login.views;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final QuickLoginDialog owner;

    BackKeyListener(QuickLoginDialog quickLoginDialog) {
        owner = quickLoginDialog;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Back behaves like the login button. An OnKeyListener receives both key-down and key-up,
        // so only the key-up acts.
        if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
            owner.closeAndReturn();
            flag = true;
        }
        return flag;
    }
}
