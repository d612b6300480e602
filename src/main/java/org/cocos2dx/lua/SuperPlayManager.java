/*
 * Holds a lazily created single instance with an activity reference, a static Lua callback id set
 * through lua_setCallBack, and a JSON formatter for event messages. isAvaliable answers false.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperPlayManager {
    /**
     * Lua function handle, 0 until lua_setCallBack stores one.
     */
    private static int lua_CallBack = 0;
    private static SuperPlayManager _superPlay;
    private Cocos2dxActivity _activity;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SuperPlayManager getManager() {
        if (_superPlay == null) {
            _superPlay = new SuperPlayManager();
        }
        return _superPlay;
    }

    public static void lua_setCallBack(int luaCallbackFun) {
        Log.i("rider", "luaCallbackFun " + luaCallbackFun);
        lua_CallBack = luaCallbackFun;
    }

    public void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }

    public void init() {
    }

    public static void setViewDidAppearBlock() {
    }
    public static void login(String roleName, String serverId, String opid, String osdkTicket, String iconId) {
    }
    public static Boolean isAvaliable() {
        return false;
    }

    public static void show() {
    }

    public static void close() {
    }

    public static void logout() {
    }

    public static void setActivityStatusChanged() {
    }

    public static void shareScreenShot(String title, String description) {
    }

    public static void shareImage(String iamgePath, String title, String description) {
    }

    public static void shareDirectlyWithImage(String iamgePath, String title, String description) {
    }

    public static void enterGamer(String opId, String serverId, String iconUrl, String roleName) {
    }

    private static void callBackLua(String event, String value) {
    }

    /**
     * Builds {"event": funcName, "param": msg} as a string, so ("onLogin", "ok") gives
     * {"event":"onLogin","param":"ok"}; returns an empty string if the JSON build throws.
     */
    public String getFuncMsg(String funcName, String msg) {
        String re = "";
        try {
            JSONObject tempObject = new JSONObject();
            tempObject.put("event", funcName);
            tempObject.put("param", msg);
            re = tempObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return re;
    }

}
