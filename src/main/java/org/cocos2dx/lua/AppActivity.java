package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start. It hands itself to the managers that Lua then calls through their statics.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so the Cocos2dx setup is done before the managers get the activity.
        super.onCreate(savedInstanceState);
        BuglyHelper.init(this);
        CmgeManager.setActivity(this);
        // Each manager gets the activity before its init is called.
        PushManager.getManager().setActivity(this);
        PushManager.init();
        FtToolsManager.setActivity(this);
        SuperPlayManager.getManager().setActivity(this);
        SuperPlayManager.getManager().init();
    }
}
