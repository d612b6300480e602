package com.peldevik.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.peldevik.sdk.plug.util.ConfigUtil;
import com.peldevik.sdk.plug.widget.FloatingButton;

import java.lang.reflect.Field;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating service button. */
@RunWith(RobolectricTestRunner.class)
public class CmgePlugManagerTest {

    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // The button is a static singleton; clearing it makes each test build the button on its
        // own activity.
        Field instance = FloatingButton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void touch(FloatingButton button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void buttonShowsOnceAUrlIsSavedAndATapOpensTheServicePage() {
        CmgePlugManager manager = CmgePlugManager.getInstance();
        FloatingButton button = FloatingButton.getInstance(activity.getBaseContext());
        manager.showKf(activity, 40, 60, "u1", "acc1", "Hero", "123", "Fairy", "op7");
        // Until a service URL is saved, showKf leaves the button off the window.
        assertFalse(button.isAttachedToWindow());

        ConfigUtil.saveServiceUrl(activity, "http://127.0.0.1:1/kf?data=");
        manager.showKf(activity, 40, 60, "u1", "acc1", "Hero", "123", "Fairy", "op7");
        // Showing and hiding are posted to the main looper, so it must run before the window is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(60, params.y);
        assertNotNull(((BitmapDrawable) button.getBackground()).getBitmap());

        // A down and an up at the same point count as a tap.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SlyxServicerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u1", started.getStringExtra("USER_ID"));
        assertEquals("op7", started.getStringExtra("CHANNEL_NAME"));

        manager.hideKf(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isAttachedToWindow());
    }
}
