/*
 * On click, asks the CmgeSdkManager singleton to show its dragon controller with the activity's
 * base context and the arguments 300 and 300, then finishes the activity.
 */
package com.peldevik.overseas.sdk.login;

import android.view.View;

import com.peldevik.overseas.sdk.CmgeSdkManager;

class MultifunctionalClickListener implements android.view.View.OnClickListener {
    final MultifunctionalActivity activity;

    MultifunctionalClickListener(MultifunctionalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CmgeSdkManager.getInstance().showDragonController(activity.getBaseContext(), 300, 300);
        activity.finish();
    }
}
