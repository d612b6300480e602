/*
 * Bridges a Lua script to the CmgePlugManager plugin. Lua registers a callback id and the host
 * activity is set; init then starts the plugin on the UI thread and reports the outcome back to
 * Lua on the GL thread as a JSON event string. The switch value from a successful init is kept in
 * static state and gates openKeFu, so setActivity and a successful init must come before openKeFu
 * has any effect.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.peldevik.sdk.plug.CmgeInitResultIml;
import com.peldevik.sdk.plug.CmgePlugManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CmgeManager {
	private static CmgeManager _instance = null;
	private static Cocos2dxActivity _activity;
	/**
	 * Set only by a successful init; while it is 0, openKeFu does nothing.
	 */
	private static int thirdSwitch = 0;

	public static CmgeManager getInstance() {
		if (_instance == null) {
			_instance = new CmgeManager();
		}
		return _instance;
	}

	/**
	 * Lua function handle passed to callLuaFunctionWithString; lua_setCallBack must store it
	 * before init reports back.
	 */
	private static int lua_CallBack = 0;

	public static void lua_setCallBack(int luaCallbackFun) {
		Log.i("huoshan", "CmgeManager luaCallbackFun " + luaCallbackFun);
		lua_CallBack = luaCallbackFun;
	}

	public static void setActivity(Cocos2dxActivity act) {
		_activity = act;
	}

	public static void init(final String projectId) {
		Log.i("huoshan", "CmgeManager.init()");
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CmgePlugManager.getInstance().init(_activity.getApplication(), projectId, new CmgeInitResultIml() {
					@Override
					public void initResult(int result, final int tSwitch) {
						Log.i("huoshan", "Init result=" + result + " twsitch=" + tSwitch);
						// Plugin calls run on the UI thread, while Lua calls are posted with
						// runOnGLThread so the script runs on the engine thread; e.g. result 1
						// with switch 1 sends {"event":"onInitCallBack","param":"1"}.
						if (result == 1) {
							thirdSwitch = tSwitch;
							_activity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(lua_CallBack, getInstance().getFuncMsg("onInitCallBack", "" + tSwitch));
								}
							});
						} else {
							_activity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(lua_CallBack, getInstance().getFuncMsg("onInitFailCallBack", "" + tSwitch));
								}
							});
						}
					}
				});
			}
		});
	}

	public static void openKeFu(final String userId, final String account, final String roleName, final String gameName, final String opName) {
		Log.i("huoshan", "CmgeManager.openKeFu" + userId + "|" + account + "|" + roleName + "|" + gameName + "|" + opName);
		if (thirdSwitch == 1) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CmgePlugManager.getInstance().showKf(_activity.getApplicationContext(), userId, account, roleName, "123", gameName, opName);
				}
			});
		}
	}

	/**
	 * Returns an empty string if building the JSON throws.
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
