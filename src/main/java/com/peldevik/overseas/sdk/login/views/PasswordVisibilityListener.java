/*
 * Toggles the LoginView password field between hidden and visible text. The eye image's selected
 * state is the only record of which mode is on, and its drawable is swapped to match.
 */
package com.peldevik.overseas.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.peldevik.overseas.sdk.utils.ResUtil;

class PasswordVisibilityListener implements View.OnClickListener {
    final LoginView panel;

    PasswordVisibilityListener(LoginView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.eyeImage.isSelected()) {
            panel.eyeImage.setSelected(false);
            panel.eyeImage.setBackgroundResource(ResUtil
                    .getDrawableId(panel.activity, "cmge_eye_off"));
            // Both branches set the whole input type, keeping TYPE_CLASS_TEXT and changing only
            // the password variation.
            panel.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            panel.eyeImage.setSelected(true);
            panel.eyeImage.setBackgroundResource(ResUtil
                    .getDrawableId(panel.activity, "cmge_eye_on"));
            panel.passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
