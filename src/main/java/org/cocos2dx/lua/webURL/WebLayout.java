package org.cocos2dx.lua.webURL;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The web page's screen, built in code: a title bar (back, close, title, right text and image),
 * a progress bar, and the WebView with the error view over it.
 */
public class WebLayout extends LinearLayout {

    private TextView mBackView;
    private TextView mCloseView;
    private TextView mTitleView;
    private TextView mRightText;
    private ImageView mRightImage;
    private LinearLayout mRightLayout;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private WebErrorLayout mErrorLayout;

    public WebLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 48dp converted to pixels: at density 3.0 the bar is 144 px. The cast drops any fraction.
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        mBackView = barText(context, "Back");
        mCloseView = barText(context, "Close");
        mTitleView = barText(context, "");
        mTitleView.setGravity(Gravity.CENTER);
        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightText = barText(context, "");
        mRightImage = new ImageView(context);
        mRightLayout.addView(mRightText);
        // The right image is a square as tall as the bar.
        mRightLayout.addView(mRightImage, new LayoutParams(barHeight, barHeight));
        titleBar.addView(mBackView);
        titleBar.addView(mCloseView);
        // Width 0 with weight 1 gives the title all the width the buttons leave.
        titleBar.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(mRightLayout);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Indeterminate, so it shows that loading is going on, not a percentage.
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        mWebView = new WebView(context);
        mErrorLayout = new WebErrorLayout(context);
        content.addView(mWebView);
        // Added after the WebView, so the error view draws on top of it.
        content.addView(mErrorLayout);
        // Height 0 with weight 1 gives the content all the height the bar and progress bar leave.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // Padding is in raw pixels and is not scaled by density.
        view.setPadding(24, 0, 24, 0);
        return view;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public View getBackView() {
        return mBackView;
    }

    public View getCloseView() {
        return mCloseView;
    }

    /**
     * The first parameter is the close button and the second is back.
     */
    public void setLeftLayout(boolean closeVisible, boolean backVisible) {
        mCloseView.setVisibility(closeVisible ? VISIBLE : GONE);
        mBackView.setVisibility(backVisible ? VISIBLE : GONE);
    }

    public void setRightLayout(boolean visible, boolean enabled) {
        mRightLayout.setVisibility(visible ? VISIBLE : GONE);
        // setEnabled applies to the layout itself, not to the text and image inside it.
        mRightLayout.setEnabled(enabled);
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public ImageView getRightImageView() {
        return mRightImage;
    }

    public void setRightText(String text, boolean visible) {
        // The text is set even when it is hidden, so it is already in place when shown later.
        mRightText.setText(text);
        mRightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImage(Drawable drawable, boolean visible) {
        mRightImage.setImageDrawable(drawable);
        mRightImage.setVisibility(visible ? VISIBLE : GONE);
    }
}
