/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (outside code, not on Maven Central).
 * A plain Activity: it loads no native library and makes no GL view. runOnGLThread queues the
 * task on the main looper, the one thread that stands for the engine's GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private final Handler glThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
