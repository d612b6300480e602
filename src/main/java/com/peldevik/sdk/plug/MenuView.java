/*
 * Handler whose every message triggers a reflective call to a static initializeWithApplication
 * method on a class loaded by name, passing the application that CmgePlugManager.init stored.
 */
package com.peldevik.sdk.plug;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;

class MenuView extends Handler {
    final CmgePlugManager manager;

    MenuView(CmgePlugManager manager1) {
        super();
        manager = manager1;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any lookup or invocation failure is printed and swallowed, so the message still reaches
        // the base handler.
        try {
            Method md = Class.forName("com.aipai.recnow.RecNow").getMethod(
                    "initializeWithApplication", Application.class);
            md.setAccessible(true);
            md.invoke(null, manager.application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
