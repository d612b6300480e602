/*
 * Highlights AccountManageView's modify row while it is pressed and blocks the activity's back
 * handling for the same span. It returns false, so the touch still reaches the view's other
 * handlers, such as its click listener.
 */
package com.peldevik.overseas.sdk.login.views;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.peldevik.overseas.sdk.login.ManagementCenterActivity;

class TouchHighlightListener2 implements View.OnTouchListener {
    final AccountManageView owner;

    TouchHighlightListener2(AccountManageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The owner's activity must be a ManagementCenterActivity or the cast throws. CANCEL is
        // handled like UP, so an interrupted press still re-enables back and clears the highlight.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ManagementCenterActivity) owner.activity).setBackEnabled(false);
            owner.modifyLayout.setBackgroundColor(Color.rgb(245, 244, 237));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ((ManagementCenterActivity) owner.activity).setBackEnabled(true);
            owner.modifyLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        return false;
    }
}
