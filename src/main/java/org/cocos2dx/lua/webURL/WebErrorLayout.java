package org.cocos2dx.lua.webURL;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown over the page when it fails to load; its button reloads the page.
 */
public class WebErrorLayout extends LinearLayout {

    private Button mRefreshButton;

    public WebErrorLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView message = new TextView(context);
        message.setText("Network error");
        message.setTextColor(Color.DKGRAY);
        addView(message);
        mRefreshButton = new Button(context);
        mRefreshButton.setText("Refresh");
        addView(mRefreshButton);
        // Starts GONE, so the page stays visible until this view is shown.
        setVisibility(GONE);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        // The button does nothing but call this listener; without one, a click does nothing.
        mRefreshButton.setOnClickListener(listener);
    }
}
