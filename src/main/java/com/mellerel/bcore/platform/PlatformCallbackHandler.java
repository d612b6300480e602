/*
 * Turns raw results from the platform layer into JSON strings and hands them to
 * PlatformModule.moduleCallback under a function name such as "login", "pay" or "exit". Each
 * payload carries "code" and "msg", and some add "data". A ret of 1 counts as success throughout.
 * Init, login and pay results are also reported as stats events, using the stats map from
 * PlatformData. Login and logout keep PlatformData and the float window in step through
 * PlatformHandler.
 */
package com.mellerel.bcore.platform;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

public class PlatformCallbackHandler {


	/**
	 * Holder class, so the singleton is built the first time getInstance is called, with the JVM's
	 * class-initialisation guarantee making that creation thread-safe.
	 */
	private static class InstanceImpl {
		private static final PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
	}

	private PlatformCallbackHandler() {

	}

	public final static PlatformCallbackHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * A successful init is only reported to stats and sends no module callback from here; a failed
	 * one reaches the listener under "init" with the raw ret and result.
	 */
	public boolean callPlatformInitResult(String result, int ret) {
		BCoreLog.d("callPlatformInitResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		if (1 == ret) {
			BCoreLog.d("init success");
			setStatsParams("InitCallBack", "初始化回调成功", ret, result);
		} else {
			BCoreLog.d("init failed");
			setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
			moduleCallback("init", ret, result);
		}
		return true;
	}

	/**
	 * Version-check results share the "init" function name with init failures, so the listener has
	 * to tell them apart by code and msg.
	 */
	public boolean callCheckVersionResult(String result, int ret, int type) {
		BCoreLog.d("callCheckVersionResult");
		BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + result);
		// type 100 means the current version is already the newest one
		if (100 != type) {
			BCoreLog.d("checkVersion callback");
			moduleCallback("init", ret, result);
		} else {
			BCoreLog.d("checkVersion is new version, can not callback!");
		}
		return true;
	}

	public boolean callLogoutResult(String result, int ret) {
		BCoreLog.d("callLogoutResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		// The default type 110 is not 109, so a logout through this overload never starts a new
		// login.
		return callLogoutResult(result, ret,
				110);
	}

	public boolean callLogoutResult(String result, int ret, int type) {
		BCoreLog.d("callLogoutResult");
		BCoreLog.v("ret=" + ret + ", type" + type + ", result=" + result);

		// Login data is cleared and the float window closed only on success; a failed logout still
		// reaches the listener.
		if (1 == ret) {
			// clear login data
			PlatformData.getInstance().clear();

			if (PlatformHandler.getInstance().hasFloatWindow(null)) {
				PlatformHandler.getInstance().closeFloatWindow(null);
			}
		}
		moduleCallback("logout", ret, result);

		// type 109 asks for a new login right after a successful logout
		if (!BCoreUrls.getInstance().isForeign()
				&& 109 == type
				&& 1 == ret) {
			PlatformHandler.getInstance().login(null);
		}
		return true;
	}

	public boolean callLoginResult(String result, int ret) {
		BCoreLog.d("callLoginResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);

		if (1 == ret) {
			// Login data is stored before setStatsParams runs, so the stats report reads
			// PlatformData after the update.
			PlatformData.getInstance().updateLoginData(result);
			setStatsParams("LoginCallBack", "登录回调成功", ret, result);
			if (PlatformHandler.getInstance().hasFloatWindow(null)) {
				PlatformHandler.getInstance().openFloatWindow(null);
			}
		} else {
			setStatsParams("Error:LoginCallBack", "登录回调失败", ret, result);
		}

		// The payload is built here rather than through the helper because success adds "data"
		// parsed from result. For example, ret 1 gives {"code":1,"data":{...},"msg":"login
		// success"}, while a failure puts the raw result in "msg" and has no "data".
		JSONObject resultMap = new JSONObject();
		resultMap.put("code", ret);
		if (1 == ret) {
			resultMap.put("data", JsonUtils.parseObject(result));
			resultMap.put("msg", "login success");
		} else {
			resultMap.put("msg", result);
		}
		PlatformModule.getInstance().moduleCallback(
				"login", resultMap.toJSONString());
		return true;
	}

	/**
	 * The order id goes into "data" only when ret is 1; otherwise "msg" carries the result text.
	 */
	public boolean callGetOrderIdSuccessResult(String result, int ret,
			String orderId) {
		BCoreLog.d("callGetOrderIdSuccessResult");
		BCoreLog.v("ret=" + ret + ", orderId=" + orderId + ", result=" + result);

		JSONObject resultMap = new JSONObject();
		resultMap.put("code", ret);
		if (1 == ret) {
			resultMap.put("data", orderId);
			resultMap.put("msg", "get orderId success");
		} else {
			resultMap.put("msg", result);
		}
		PlatformModule.getInstance().moduleCallback(
				"payOrderId",
				resultMap.toJSONString());
		return true;
	}

	public boolean callPayResult(String result, int ret) {
		BCoreLog.d("callPayResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		if (1 == ret) {
			setStatsParams("PayCallBack", "支付回调成功", ret, result);
		} else {
			setStatsParams("Error:PayCallBack", "支付回调失败", ret, result);
		}
		moduleCallback("pay", ret, result);
		return true;
	}

	public boolean callExitGameResult(String result, int ret) {
		BCoreLog.d("callExitGameResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		// Foreign builds map 103 to 1 and 104 to -141, passing other codes through unchanged.
		// Other builds show a confirm dialog for 105, exit and report 1 for 103, and report
		// anything else as -141 with msg "ret, result" (for example, ret 7 and result "x" give "7,
		// x").
		if (BCoreUrls.getInstance().isForeign()) {
			if (103 == ret) {
				moduleCallback("exit",
						1, result);
			} else if (104 == ret) {
				moduleCallback("exit",
						-141, result);
			} else {
				moduleCallback("exit", ret, result);
			}
		} else {
			if (105 == ret) {
				// 显示自定义退出
				ButtonDialog.show(PlatformModule.getInstance().getActivity(),
						"退出", "确定要退出游戏吗？", new ButtonDialog.onDefineListener() {
							@Override
							public void onClick() {
								PlatformHandler.getInstance().exitGame();
								// Confirming exits through PlatformHandler and reports 1;
								// cancelling reports -142 without exiting.
								PlatformCallbackHandler.this.moduleCallback(
										"exit",
										1,
										"exit success");
							}
						}, new ButtonDialog.onCancelListener() {
							@Override
							public void onClick() {
								PlatformCallbackHandler.this.moduleCallback(
										"exit",
										-142,
										"exit cancel");
							}
						});
			} else if (103 == ret) {
				PlatformHandler.getInstance().exitGame();
				moduleCallback("exit",
						1, result);
			} else {
				moduleCallback("exit",
						-141, ret + ", " + result);
			}
		}
		return true;
	}

	public boolean callUpGradeGuestResult(String result, int ret) {
		BCoreLog.d("callUpGradeGuestResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		moduleCallback("guestUpgrade", ret, result);
		return true;
	}

	public boolean callOtherFunctionResult(String functionName, String result,
			int ret) {
		BCoreLog.d("callOtherFunctionResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + functionName + ", result="
				+ result);
		// "data" always nests the function name together with the raw result as "parameters",
		// whatever the code; on failure "msg" repeats the result text.
		JSONObject resultResult = new JSONObject();
		resultResult.put("otherFuncName", functionName);
		resultResult.put("parameters", result);

		JSONObject resultMap = new JSONObject();
		resultMap.put("code", ret);
		resultMap.put("data", resultResult);
		if (1 == ret) {
			resultMap.put("msg", "other function success");
		} else {
			resultMap.put("msg", result);
		}
		PlatformModule.getInstance().moduleCallback(
				"otherFunction",
				resultMap.toJSONString());
		return true;
	}

	/**
	 * Shared payload shape {"code":ret,"msg":result} with no "data" key, used by every callback
	 * that needs nothing more.
	 */
	private void moduleCallback(String funcName, int ret, String result) {
		BCoreLog.v("moduleCallback: " + funcName + ", " + ret + ", " + result);
		JSONObject resultMap = new JSONObject();
		resultMap.put("code", ret);
		resultMap.put("msg", result);
		PlatformModule.getInstance().moduleCallback(funcName,
				resultMap.toJSONString());
	}
	
	private void setStatsParams(String eventId, String desc, int ret, String msg) {
		// For example, ret 0 and msg "timeout" give the stack text "ret=0, msg=timeout".
		String stack = "ret=" + ret + ", msg=" + msg;
		Map<String, String> statsParams = PlatformData.getInstance()
				.getStatsData();
		StatsInternal.getInstance().report(eventId, desc, stack, statsParams);
	}
}
