package com.solnonia.login.constant;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Builds the views of the login screens in code; the SDK ships no resources. */
public class Translator {

    /**
     * Fills the viewport, so short content still gets a white background to full height.
     */
    public static ScrollView createScrollView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.WHITE);
        return scrollView;
    }

    /** A title bar across the top of the screen, with the given id for views placed below it. */
    public static View createToolBarView(Context context, String title, int id) {
        TextView toolBar = new TextView(context);
        // The id lets RelativeLayout rules such as BELOW refer to the bar.
        toolBar.setId(id);
        toolBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dptopx(48)));
        toolBar.setGravity(Gravity.CENTER);
        toolBar.setBackgroundColor(Color.parseColor("#2c2c2c"));
        toolBar.setTextColor(Color.WHITE);
        toolBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        toolBar.setText(title);
        return toolBar;
    }

    /**
     * Uses the system display metrics, so no Context is needed. At density 2.0, 48dp gives 96 px;
     * the cast drops any fraction.
     */
    public static int dptopx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /** A background in normalColor that turns pressedColor while pressed; rounded or square. */
    public static Drawable getButtonDraw(boolean rounded, int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added first. StateListDrawable uses the first state that
        // matches, and the empty set matches every state.
        drawable.addState(new int[] {android.R.attr.state_pressed}, shape(rounded, pressedColor));
        drawable.addState(new int[] {}, shape(rounded, normalColor));
        return drawable;
    }

    private static GradientDrawable shape(boolean rounded, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // Corners are 5dp when rounded and square otherwise.
        shape.setCornerRadius(rounded ? dptopx(5) : 0);
        return shape;
    }

    public static Button createButton(Context context, String text, RelativeLayout.LayoutParams layoutParams,
                                      int id, int normalColor, int pressedColor) {
        Button button = new Button(context);
        button.setLayoutParams(layoutParams);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.parseColor("#2c2c2c"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Buttons made here are always rounded.
        button.setBackgroundDrawable(getButtonDraw(true, normalColor, pressedColor));
        return button;
    }
}
