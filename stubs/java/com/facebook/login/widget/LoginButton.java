/*
 * Stand-in for the Facebook SDK's LoginButton (outside login SDK): a plain button.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
        setText("Facebook");
        setPadding(0, 0, 0, 0);
        setMinHeight(0);
        setMinimumHeight(0);
        setTextSize(12);
    }
}
