/*
 * Single draggable image button placed in its own window through WindowManager, which opens the
 * customer-service screen when tapped. show adds it once, only if a service URL is configured, and
 * records the user and game details that a later tap passes to SlyxServicerActivity.launch; hide
 * removes it. The added flag, guarded by the synchronized show and hide, keeps the view from being
 * added or removed twice.
 */
package com.peldevik.sdk.plug.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.util.ConfigUtil;
import com.peldevik.sdk.plug.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 悬浮按钮类。
 *
 */
public class FloatingButton extends ImageButton {

    /* 单例 */
    private static FloatingButton instance;
    /**
     * Touch-down positions: raw screen coordinates for tap detection, and view-relative ones to
     * keep the grab offset while dragging.
     */
    private int downRawY;
    private int downRawX;
    private int downY;
    private int downX;
    private WindowManager.LayoutParams layoutParams = null;
    private WindowManager windowManager;
    private boolean added = false;
    String userId;
    String accountName;
    String roleName;
    String parentId;
    String gameName;
    String channelName;

    private FloatingButton(Context context) {
        super(context);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadAsset("cmge_plug_sdk_kf.png")));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
    }

    private Bitmap loadAsset(String assetName) {
        Bitmap res = null;
        AssetManager am = getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open(assetName);
            // Returns null when the asset cannot be opened; the exception is only printed.
            res = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The first context passed creates the instance; later contexts are ignored here.
     */
    public synchronized static FloatingButton getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingButton(context);
        }
        return instance;
    }

    public synchronized void show(Context context, int x, int y, String userId, String accountName, String roleName, String parentId, String gameName, String channelName) {
        if (!added) {
            String baseUrl = ConfigUtil.getServiceUrl(context);
            if (baseUrl != null && baseUrl.trim().length() != 0) {
                layoutParams.x = x;
                layoutParams.y = y;
                this.accountName = accountName;
                this.roleName = roleName;
                this.parentId = parentId;
                this.gameName = gameName;
                this.channelName = channelName;
                this.userId = userId;
                // A 50 dp square converted to pixels for the current screen density.
                layoutParams.width = DensityUtil.dipToPx(context, 50);
                layoutParams.height = DensityUtil.dipToPx(context, 50);
                layoutParams.type = 2002;
                layoutParams.flags = 40;
                layoutParams.gravity = 51;
                layoutParams.format = 1;
                windowManager.addView(this, layoutParams);
                added = true;
            }
        }
    }

    public synchronized void hide(Context context) {
        if (added) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(FloatingButton.this);
            added = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Keeps the finger at the same offset inside the button: touching 20 px from its
                // left edge at raw x 300 puts the window at x 280.
                layoutParams.x = (int) (event.getRawX() - downX);
                // Same for y, also subtracting the top of the visible display frame measured at
                // the start of this call.
                layoutParams.y = (int) (event.getRawY() - statusBarHeight - downY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
            }
            // With the 10 px limit on both axes, a release 8 px across and 3 px down from the
            // press launches the screen, while 12 px across does not.
            case MotionEvent.ACTION_UP: {
                /* only a small movement counts as a click */
                if (Math.abs(downRawX - event.getRawX()) < 10
                        && Math.abs(downRawY - event.getRawY()) < 10) {
                    SlyxServicerActivity.launch(getContext(), userId,
                            accountName, roleName, parentId, gameName, channelName);
                }
                break;
            }
        }
        // Every event is consumed, so taps are detected only through ACTION_UP here.
        return true;
    }
}
