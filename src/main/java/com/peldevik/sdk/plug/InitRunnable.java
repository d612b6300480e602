/*
 * Background task started by CmgePlugManager.init on a new thread. It asks SdkInitializer for the
 * switch result of the given app id and reports it to the callback on that same worker thread, not
 * the main thread.
 */
package com.peldevik.sdk.plug;

import android.app.Application;

import com.peldevik.sdk.plug.util.SdkInitializer;

class InitRunnable implements Runnable {
    final CmgePlugManager manager;
    final Application application;
    final String key;
    final CmgeInitResultIml callback;

    InitRunnable(CmgePlugManager manager1, Application application2, String s, CmgeInitResultIml cmgeInitResultIml) {
        super();
        manager = manager1;
        application = application2;
        key = s;
        callback = cmgeInitResultIml;
    }

    @Override
    public void run() {
        SdkInitializer sdkInitializer = SdkInitializer.getInstance(application);
        int errorCode;
        errorCode = sdkInitializer.requestSwitch(key);
        // -1 is the only failure value; any other code, including 0, counts as success and is
        // passed on to the callback.
        if (-1 != errorCode) {
            callback.initResult(CmgeInitResultIml.CMGE_INIT_SUCCESS, errorCode);
        } else {
            callback.initResult(CmgeInitResultIml.CMGE_INIT_FAILED, 0);
        }
    }
}
