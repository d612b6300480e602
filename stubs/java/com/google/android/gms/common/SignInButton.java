/*
 * Stand-in for Google Play services' SignInButton (outside login SDK): a frame with a labelled
 * button-like text.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SignInButton extends FrameLayout {

    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Google");
        addView(label);
    }

    /**
     * The size is ignored here; Play services' button resizes.
     */
    public void setSize(int size) {
    }
}
