/*
 * Routes game-side calls to third-party platform adapters that are loaded by class name from a
 * JSON config. attachBaseContext must run first: it picks a login adapter, a pay adapter and any
 * alternate pay adapters, and until then the adapter fields stay null. Most later calls report a
 * stats event, then hand a Runnable and the login adapter (the pay adapter for pay) to
 * PlatformClass.funcHandler. Many of them also forward to the pay adapter when that SDK's feature
 * flag for the call equals 1. Several user-facing actions are throttled by per-action timestamps
 * over a shared 2-second window.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.internal.PlatformClass;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformUtils;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.bcore.view.ButtonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton; all adapter fields and timestamps are shared by every caller through
 * getInstance.
 */
public class PlatformHandler {

	/**
	 * sdk_id of the last config entry of type "0" or "1"; stays empty if the config has none.
	 */
	private String mLoginSdkid = "";

	/**
	 * sdk_id of the last config entry of type "0" or "2"; getPayFunc(String) uses it as the key
	 * into mPayFuncList.
	 */
	private String mPaySdkid = "";

	/**
	 * Null until attachBaseContext meets an entry of type "0" or "1"; a later entry of either type
	 * replaces an earlier one.
	 */
	private MelleRelPlatformTemplate mLoginTemp;

	/**
	 * Null until an entry of type "0" or "2" is seen; pay and every optional pay forwarding depend
	 * on it.
	 */
	private MelleRelPlatformTemplate mPayTemp;

	/**
	 * Type "3" adapters keyed by sdk_id; a repeated sdk_id replaces the earlier adapter. pay uses
	 * this map only when exactly one entry is present.
	 */
	private Map<String, MelleRelPlatformTemplate> mOtherPayTemps = new HashMap<String, MelleRelPlatformTemplate>();

	private PlatformHandler() {
	}

	/**
	 * Holder idiom: the JVM initializes InstanceImpl once, on the first getInstance call, so the
	 * instance is created lazily and only once.
	 */
	private static class InstanceImpl {
		private static final PlatformHandler mInstance = new PlatformHandler();
	}

	public static final PlatformHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Passed to showLogo in init; closeLogo can only clear it, so it must run before init to have
	 * any effect.
	 */
	private boolean isLogo = true;

	/**
	 * Throttle window in milliseconds. Example: a login at t=10000 blocks a second login at
	 * t=11500 (1500 < 2000), but one at t=12000 runs, because 2000 is not < 2000.
	 */
	private long mTimeOut = 2 * 1000;

	/**
	 * Starting at 0 lets the first call pass. Each stamp is set before the work is done, so a call
	 * that fails later still blocks repeats for the whole window.
	 */
	private long mLastInitTime = 0;
	private long mLastLoginTime = 0;
	private long mLastLogoutTime = 0;
	private long mLastForumTime = 0;
	private long mLastUserCenterTime = 0;
	private long mLastCustomerServiceTime = 0;
	private long mLastPayTime = 0;

	/**
	 * Per-SDK feature flags, keyed by sdk_id. Each key names an adapter call that should also be
	 * forwarded to the pay adapter.
	 */
	private Map<String, JSONObject> mPayFuncList = new HashMap<String, JSONObject>();

	/**
	 * Ignores an empty sdkId or a null json; a second call for the same sdkId replaces the earlier
	 * flags.
	 */
	public void setPayFuncList(String sdkId, JSONObject json) {
		BCoreLog.d("setPayFuncList");
		BCoreLog.v(sdkId + ", " + json);
		if (TextUtils.isEmpty(sdkId)) {
			BCoreLog.d("setPayFuncList failed, sdkId is null");
			return;
		}
		if (json == null) {
			BCoreLog.d("setPayFuncList failed, json is null");
			return;
		}

		mPayFuncList.put(sdkId, json);
	}

	/**
	 * Looks up flags for the current pay SDK, so a flag stored under any other id has no effect
	 * here.
	 */
	public boolean getPayFunc(String strKey) {
		return getPayFunc(mPaySdkid, strKey);
	}

	/**
	 * Returns true only when the value under strKey reads as int 1. Any other value, or no entry
	 * for sdkId, gives false.
	 */
	public boolean getPayFunc(String sdkId, String strKey) {
		boolean isOpen = false;
		JSONObject item = mPayFuncList.get(sdkId);
		if (item != null) {
			isOpen = 1 == item.getIntValue(strKey);
		}
		return isOpen;
	}

	public String getLoginSdkId() {
		return mLoginSdkid;
	}

	/**
	 * Parses sdkConfig and walks its sdk_list. For each entry it stores the entry's fields in
	 * SdkConfig under its sdk_id and creates the class named by jar_name as an adapter. It then
	 * files the adapter by sdk_type. An empty or missing list marks the "platform" module as
	 * forbidden.
	 */
	public void attachBaseContext(final Context context, String sdkConfig) {
		BCoreLog.d("attachBaseContext");

		JSONObject data = JsonUtils.parseObject(sdkConfig);
		JSONArray list = data.getJSONArray("sdk_list");

		if (list != null && list.size() > 0) {
			for (Object tempsdk : list) {
				JSONObject itemSDK = JsonUtils.parseObject(StringUtil.toString(tempsdk));

				final String sdkid = itemSDK.getString("sdk_id");

				SdkConfig.getInstance().setMap(StringUtil.jsonToMap(itemSDK), sdkid);

				String jar_name = itemSDK.getString("jar_name");

				// Created for every entry, but it is kept only if sdk_type is "0" to "3"; other
				// types keep just their SdkConfig entry.
				final MelleRelPlatformTemplate temp = ClassUtils.getInstance(jar_name, MelleRelPlatformTemplate.class);

				// Type "0" serves as both login and pay. The Runnable reads the field mLoginTemp
				// when it runs, not the local temp, so it acts on whichever login adapter is
				// current at that time.
				if ("0".equals(itemSDK.getString("sdk_type"))) {
					mLoginSdkid = sdkid;
					mLoginTemp = temp;
					mPaySdkid = sdkid;
					mPayTemp = temp;
					PlatformClass.funcHandler(mLoginTemp, new Runnable() {
						@Override
						public void run() {
							mLoginTemp.attachBaseContext(context);
						}
					}, false);

				} else if ("1".equals(itemSDK.getString("sdk_type"))) {
					mLoginSdkid = sdkid;
					mLoginTemp = temp;
					PlatformClass.funcHandler(mLoginTemp, new Runnable() {
						@Override
						public void run() {
							mLoginTemp.attachBaseContext(context);
						}
					}, false);

				} else if ("2".equals(itemSDK.getString("sdk_type"))) {
					mPaySdkid = sdkid;
					mPayTemp = temp;
				} else if ("3".equals(itemSDK.getString("sdk_type"))) {
					// 支持其他平台支付
					mOtherPayTemps.put(sdkid, temp);

					BCoreLog.d("only otherpay：" + mOtherPayTemps);
				}
			}
		} else {
			BCoreLog.e("platform module init failed, please check config file");
			BCoreModuleManager.getInstance().setModuleForbid("platform");
		}
	}

	/**
	 * Forwards only to the login adapter; the pay adapter is never given the application onCreate.
	 */
	public void appOnCreate(final Context context) {
		BCoreLog.d("applicationOnCreate");

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.applicationOnCreate(context);
			}
		}, false);
	}

	/**
	 * Hands the login adapter a new Activity reference, for example after the host activity is
	 * recreated.
	 */
	public void resetActivity(final Activity activity) {
		BCoreLog.d("resetActivity");

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.setActivity(activity);

			}
		}, false);
	}

	/**
	 * Throttled. It shows the logo (unless closeLogo ran first) and reports OpenGame, then runs
	 * login-adapter init. It also runs pay-adapter init when the "init" flag is set. The error
	 * Runnable reports Error:Init with the stack trace.
	 */
	public void init(final Activity activity) {
		BCoreLog.d("init");
		if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
			BCoreLog.d("init method calls too frequently");
			return;
		}
		mLastInitTime = System.currentTimeMillis();
		PlatformUtils.showLogo(activity, "sdk_logo.png", isLogo);
		// 发送游戏打开数据
		StatsInternal.getInstance().report("OpenGame", "打开游戏", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {

				mLoginTemp.init(activity);

				// 渠道初始化，支付也会被调用的设置
				if (checkTemp(mPayTemp) && getPayFunc("init")) {
					BCoreLog.d("init call pay interface");
					mPayTemp.init(activity);
				}

			}
		}, new PlatformClass.ImplErrornable() {

			@Override
			public void run(Exception e) {
				// 上报崩溃信息
				StatsInternal.getInstance().report("Error:Init", "打开游戏崩溃", Log.getStackTraceString(e),
						PlatformData.getInstance().getStatsData());
			}
		}, false);
	}

	/**
	 * Only the exact string "true" under closeLogo clears the flag; other values and a null map
	 * change nothing.
	 */
	public void closeLogo(Map<String, String> params) {
		if (params == null) {
			return;
		}

		if ("true".equals(params.get("closeLogo"))) {
			BCoreLog.d("closeLogo");
			isLogo = false;
		}
	}

	/**
	 * params is not read; the login adapter gets the game data held by PlatformData instead.
	 */
	public void login(final Map<String, Object> params) {
		BCoreLog.d("login");
		if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
			BCoreLog.d("login method calls too frequently");
			return;
		}
		mLastLoginTime = System.currentTimeMillis();

		// 发送登录统计数据
		StatsInternal.getInstance().report("Login", "调用登录接口", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.loginMode2(PlatformData.getInstance().getGameData());
			}
		}, new PlatformClass.ImplErrornable() {

			@Override
			public void run(Exception e) {
				// 上报崩溃信息
				StatsInternal.getInstance().report("Error:Login", "调用登录接口崩溃", Log.getStackTraceString(e),
						PlatformData.getInstance().getStatsData());
			}
		});
	}

	/**
	 * Returns false only when the login adapter reports logout type 113. With no adapter, or if
	 * getLogoutType throws (type stays 0), it returns true.
	 */
	public boolean hasLogout(Map<String, Object> params) {
		BCoreLog.d("hasLogout");
		if (checkTemp(mLoginTemp)) {
			int logoutType = 0;
			try {
				logoutType = mLoginTemp.getLogoutType();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (113 == logoutType) {
				return false;
			} else {
				return true;
			}
		}

		return true;
	}

	/**
	 * Throttled. Foreign builds log out directly. Otherwise types 113 and 114 first show a
	 * confirmation dialog. Cancelling reports a logout result of -10305, 109 through
	 * CallBackListenerManager. If getLogoutType throws, the type stays 0 and logout runs without a
	 * dialog.
	 */
	public void logout(Map<String, Object> params) {
		BCoreLog.d("logout");

		if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
			BCoreLog.d("logout method calls too frequently");
			return;
		}
		mLastLogoutTime = System.currentTimeMillis();

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {

				int logoutType = 0;
				try {
					logoutType = mLoginTemp.getLogoutType();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (BCoreUrls.getInstance().isForeign()) {
					mLoginTemp.logout(PlatformData.getInstance().getGameData());
				} else {
					if (113 != logoutType && 114 != logoutType) {
						mLoginTemp.logout(PlatformData.getInstance().getGameData());
					} else {
						ButtonDialog.show(PlatformModule.getInstance().getActivity(), "注销", "你确定要注销吗？", new ButtonDialog.onDefineListener() {

							@Override
							public void onClick() {
								mLoginTemp.logout(PlatformData.getInstance().getGameData());
							}
						}, new ButtonDialog.onCancelListener() {

							@Override
							public void onClick() {
								CallBackListenerManager.getInstance().callLogoutResult("", -10305, 109);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Throttling comes before the null check, so even a rejected call with null params blocks pay
	 * for 2 seconds. Each failed validation reports code -10204 through the "pay" module callback
	 * and stops.
	 */
	public void pay(final Map<String, Object> params) {
		BCoreLog.d("pay");
		if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
			BCoreLog.d("pay method calls too frequently");
			return;
		}
		mLastPayTime = System.currentTimeMillis();
		if (params == null) {
			BCoreLog.d("pay params is null");
			modulePayCallback(-10204, "pay params is null");
			return;
		}

		// 发送支付统计数据
		StatsInternal.getInstance().report("Pay", "调用支付接口", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mPayTemp, new Runnable() {

			@Override
			public void run() {
				// Price must parse as an int: "6" gives 6, but "6.00" throws. The key is removed
				// only after a successful parse, so the catch block can still quote the raw value.
				int price = 0;
				try {
					price = Integer.parseInt(StringUtil.toString(params.get("price")));
					params.remove("price");
				} catch (Exception e) {
					BCoreLog.d("price is fail: " + params.get("price"));
					modulePayCallback(-10204, "price is fail: " + params.get("price"));
					return;
				}
				// Each required field is removed before its check, so a failed call leaves params
				// partly stripped. Checks run in this order: productId, productName, productDesc,
				// pointRate, pointName, orderTitle; the first empty one is reported.
				String productId = StringUtil.toString(params.get("productId"));
				params.remove("productId");
				if (TextUtils.isEmpty(productId)) {
					BCoreLog.d("productId is empty");
					modulePayCallback(-10204, "productId is empty");
					return;
				}

				String productName = StringUtil.toString(params.get("productName"));
				params.remove("productName");
				if (TextUtils.isEmpty(productName)) {
					BCoreLog.d("productName is empty");
					modulePayCallback(-10204, "productName is empty");
					return;
				}

				String productDesc = StringUtil.toString(params.get("productDesc"));
				params.remove("productDesc");
				if (TextUtils.isEmpty(productDesc)) {
					BCoreLog.d("productDesc is empty");
					modulePayCallback(-10204, "productDesc is empty");
					return;
				}

				String pointRate = StringUtil.toString(params.get("pointRate"));
				params.remove("pointRate");
				if (TextUtils.isEmpty(pointRate)) {
					BCoreLog.d("pointRate is empty");
					modulePayCallback(-10204, "pointRate is empty");
					return;
				}

				String pointName = StringUtil.toString(params.get("pointName"));
				params.remove("pointName");
				if (TextUtils.isEmpty(pointName)) {
					BCoreLog.d("pointName is empty");
					modulePayCallback(-10204, "pointName is empty");
					return;
				}

				String orderTitle = StringUtil.toString(params.get("orderTitle"));
				params.remove("orderTitle");
				if (TextUtils.isEmpty(orderTitle)) {
					BCoreLog.d("orderTitle is empty");
					modulePayCallback(-10204, "orderTitle is empty");
					return;
				}

				// payExtra is optional; an empty value passes through.
				String payExtra = StringUtil.toString(params.get("payExtra"));
				params.remove("payExtra");

				// After the removals, params holds only the extra keys (including changepay);
				// these go to PlatformData as pay data.
				PlatformData.getInstance().updatePayData(params);

				// 要求支付参数必须是int
				String channelId = AppUtils.getChannelId(PlatformModule.getInstance().getActivity());

				// Only the string "true" matches; a Boolean true stored in the map does not equal
				// "true".
				boolean changePay = "true".equals(params.get("changepay")) ? true : false;
				// With changepay set and exactly one alternate adapter, that adapter is paid. With
				// changepay unset, or no alternates, mPayTemp is paid.
				if (changePay && !mOtherPayTemps.isEmpty()) {
					if (mOtherPayTemps.size() == 1) {
						// 唯一的其他支付渠道
						MelleRelPlatformTemplate otherPayTemp = mOtherPayTemps.values().iterator().next();
						// Reached only when the map holds exactly one entry, so iterating the
						// values picks that single adapter.
						if (checkTemp(otherPayTemp)) {
							otherPayTemp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channelId),
									PlatformData.getInstance().getGameData());
						}
					} else {
						// Returns without a pay callback, so the caller gets no result for this
						// request.
						if (mOtherPayTemps.size() > 1) {
							BCoreLog.d("other pay count > 1, not support");
							return;
						} else {
							BCoreLog.d("other pay count < 1, no pay");
							return;
						}
					}
				} else {
					mPayTemp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channelId),
							PlatformData.getInstance().getGameData());
				}

			}
		}, new PlatformClass.ImplErrornable() {

			@Override
			public void run(Exception e) {
				// 上报崩溃信息
				StatsInternal.getInstance().report("Error:Pay", "调用支付接口崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
			}
		});
	}

	/**
	 * Forwards the exit request to the login adapter only; unlike exitGame it receives the params
	 * map, which is unused.
	 */
	public void exit(Map<String, Object> params) {
		BCoreLog.d("exit");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.exit(PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Forwards to the adapter's onExitGame with the current game data.
	 */
	public void exitGame() {
		BCoreLog.d("exitGame");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onExitGame(PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Like the other has* queries, it returns false when there is no login adapter or the adapter
	 * throws.
	 */
	public boolean hasForum(Map<String, Object> params) {
		BCoreLog.d("hasForum");
		boolean result = false;
		try {
			if (checkTemp(mLoginTemp)) {
				result = mLoginTemp.hasForum();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Throttled by its own timestamp, separate from the other actions.
	 */
	public void openForum(Map<String, Object> params) {
		BCoreLog.d("openForum");
		if (System.currentTimeMillis() - mLastForumTime < mTimeOut) {
			BCoreLog.d("openForum method calls too frequently");
			return;
		}
		mLastForumTime = System.currentTimeMillis();

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.openForum(PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Same pattern as hasForum, but it asks the adapter for a platform centre.
	 */
	public boolean hasUserCenter(Map<String, Object> params) {
		BCoreLog.d("hasUserCenter");
		boolean result = false;
		try {
			if (checkTemp(mLoginTemp)) {
				result = mLoginTemp.hasPlatformCenter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Throttled; opens the adapter's platform centre with the current game data.
	 */
	public void openUserCenter(Map<String, Object> params) {
		BCoreLog.d("openUserCenter");
		if (System.currentTimeMillis() - mLastUserCenterTime < mTimeOut) {
			BCoreLog.d("openUserCenter method calls too frequently");
			return;
		}
		mLastUserCenterTime = System.currentTimeMillis();
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.enterPlatformCenter(PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Same pattern as hasForum, but it asks about customer service.
	 */
	public boolean hasCustomerService(Map<String, Object> params) {
		BCoreLog.d("hasCustomerService");
		boolean result = false;
		try {
			if (checkTemp(mLoginTemp)) {
				result = mLoginTemp.hasCustomerService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Throttled; opens the adapter's customer service with the current game data.
	 */
	public void openCustomerService(Map<String, Object> params) {
		BCoreLog.d("openCustomerService");
		if (System.currentTimeMillis() - mLastCustomerServiceTime < mTimeOut) {
			BCoreLog.d("openCustomerService method calls too frequently");
			return;
		}
		mLastCustomerServiceTime = System.currentTimeMillis();
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.enterCustomerService(PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Same pattern as hasForum, but it asks about a float window.
	 */
	public boolean hasFloatWindow(Map<String, Object> params) {
		BCoreLog.d("hasFloatWindow");
		boolean result = false;
		try {
			if (checkTemp(mLoginTemp)) {
				result = mLoginTemp.hasFloatWindow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Not throttled; passes two zero ints and the game data to the adapter.
	 */
	public void openFloatWindow(Map<String, Object> params) {
		BCoreLog.d("openFloatWindow");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.openFloatWindow(0, 0, PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Not throttled; closes the adapter's float window.
	 */
	public void closeFloatWindow(Map<String, Object> params) {
		BCoreLog.d("closeFloatWindow");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.closeFloatWindow();
			}
		});
	}

	/**
	 * Role data is updated before the stats report, so the EnterGame event carries the new role
	 * values. The adapter call gets them too.
	 */
	public void enterGame(Map<String, Object> params) {
		BCoreLog.d("enterGame");
		PlatformData.getInstance().updateRoleData(params);

		// 发送角色进入统计数据
		StatsInternal.getInstance().report("EnterGame", "进入游戏", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onEnterGame(PlatformData.getInstance().getGameData());

				// 数据跟登录回调相同
				if (checkTemp(mPayTemp) && getPayFunc("onEnterGame")) {
					BCoreLog.d("enterGame call pay interface");
					mPayTemp.onEnterGame(PlatformData.getInstance().getGameData());
				}
			}
		});
	}

	/**
	 * The flag key is spelled "onCreatRole" to match the adapter method, so setPayFuncList data
	 * must use that spelling.
	 */
	public void createRole(Map<String, Object> params) {
		BCoreLog.d("createRole");
		PlatformData.getInstance().updateRoleData(params);

		// 发送创建角色统计数据
		StatsInternal.getInstance().report("CreateRole", "创建角色", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onCreatRole(PlatformData.getInstance().getGameData());

				// 数据跟登录回调相同
				if (checkTemp(mPayTemp) && getPayFunc("onCreatRole")) {
					BCoreLog.d("createRole call pay interface");
					mPayTemp.onCreatRole(PlatformData.getInstance().getGameData());
				}
			}
		});

	}

	/**
	 * Same order as enterGame: update role data, report, then the login adapter, then the pay
	 * adapter if "onLevelUp" is flagged.
	 */
	public void levelUp(Map<String, Object> params) {
		BCoreLog.d("levelUp");
		PlatformData.getInstance().updateRoleData(params);

		// 发送角色升级统计数据
		StatsInternal.getInstance().report("LevelUp", "角色升级", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onLevelUp(PlatformData.getInstance().getGameData());

				// 数据跟登录回调相同
				if (checkTemp(mPayTemp) && getPayFunc("onLevelUp")) {
					BCoreLog.d("levelUp call pay interface");
					mPayTemp.onLevelUp(PlatformData.getInstance().getGameData());
				}
			}
		});
	}

	/**
	 * Only the stats event carries data; onEnterLoginView gets no game data.
	 */
	public void openLoginPage(Map<String, Object> params) {
		BCoreLog.d("openLoginPage");
		// 发送打开登录页面的统计数据
		StatsInternal.getInstance().report("OpenLoginPage", "打开游戏登录页面", "", PlatformData.getInstance().getStatsData());

		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onEnterLoginView();
			}
		});
	}

	/**
	 * Reports OpenMainPage, then passes the current game data to the login adapter.
	 */
	public void openHomePage(Map<String, Object> params) {
		BCoreLog.d("openHomePage");
		// 发送打开登陆后主要页面的统计数据
		StatsInternal.getInstance().report("OpenMainPage", "打开游戏主页面", "", PlatformData.getInstance().getStatsData());
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {
			@Override
			public void run() {
				mLoginTemp.onOpenMainPage(PlatformData.getInstance().getGameData());
			}
		});
	}

	/**
	 * Returns false when there is no login adapter or isGuest throws.
	 */
	public boolean hasGuest(Map<String, Object> params) {
		BCoreLog.d("hasGuest");
		boolean result = false;
		try {
			if (checkTemp(mLoginTemp)) {
				result = mLoginTemp.isGuest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Forwards the guest upgrade to the login adapter with no arguments.
	 */
	public void guestUpgrade(Map<String, Object> params) {
		BCoreLog.d("guestUpgrade");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {
			@Override
			public void run() {
				mLoginTemp.upGradeGuest();
			}
		});
	}

	/**
	 * params is read inside the Runnable, when it runs. An empty otherFuncName returns quietly
	 * with no callback. The parameters are passed as one string to the login adapter, and to the
	 * pay adapter when "callOtherFunction" is flagged.
	 */
	public void otherFunction(final Map<String, Object> params) {
		BCoreLog.d("otherFunction");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {
			@Override
			public void run() {

				String otherFuncName = StringUtil.toString(params.get("otherFuncName"));
				if (TextUtils.isEmpty(otherFuncName)) {
					return;
				}
				String otherFuncParams = StringUtil.toString(params.get("otherFuncParams"));
				mLoginTemp.callOtherFunction(otherFuncName, otherFuncParams);

				if (checkTemp(mPayTemp) && getPayFunc("callOtherFunction")) {
					BCoreLog.d("otherFunction call pay interface");
					mPayTemp.callOtherFunction(otherFuncName, otherFuncParams);
				}

			}
		});
	}

	/**
	 * Sends a stats event directly and never touches an adapter. An empty event_id is answered on
	 * the "report" callback with code -143.
	 */
	public void report(final Map<String, Object> params) {
		String event_id = StringUtil.toString(params.get("event_id"));
		if (TextUtils.isEmpty(event_id)) {
			moduleCallback("report", -143, "report failed, event_id is empty.");
			return;
		}

		String desc = StringUtil.toString(params.get("desc"));
		if (TextUtils.isEmpty(desc)) {
			desc = "";
		}

		StatsInternal.getInstance().report(event_id, desc, "", PlatformData.getInstance().getStatsData());
	}

	/**
	 * Each lifecycle hook below follows one pattern: the login adapter first, then the pay adapter
	 * when the flag named after the adapter method is set.
	 */
	public void onStart() {
		BCoreLog.d("onStart");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onStartGame(PlatformData.getInstance().getGameData());
				if (checkTemp(mPayTemp) && getPayFunc("onStartGame")) {
					BCoreLog.d("onStart call pay interface");
					mPayTemp.onStartGame(PlatformData.getInstance().getGameData());
				}
			}
		}, false);
	}

	/**
	 * The pay adapter is forwarded to only under the "onResumeGame" flag.
	 */
	public void onResume() {
		BCoreLog.d("onResume");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onResumeGame(PlatformData.getInstance().getGameData());
				if (checkTemp(mPayTemp) && getPayFunc("onResumeGame")) {
					BCoreLog.d("onResume call pay interface");
					mPayTemp.onResumeGame(PlatformData.getInstance().getGameData());
				}
			}
		}, false);
	}

	/**
	 * The pay adapter is forwarded to only under the "onPauseGame" flag.
	 */
	public void onPause() {
		BCoreLog.d("onPause");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onPauseGame(PlatformData.getInstance().getGameData());
				if (checkTemp(mPayTemp) && getPayFunc("onPauseGame")) {
					BCoreLog.d("onPause call pay interface");
					mPayTemp.onPauseGame(PlatformData.getInstance().getGameData());
				}
			}
		}, false);
	}

	/**
	 * The pay adapter is forwarded to only under the "onStopGame" flag.
	 */
	public void onStop() {
		BCoreLog.d("onStop");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onStopGame(PlatformData.getInstance().getGameData());
				if (checkTemp(mPayTemp) && getPayFunc("onStopGame")) {
					BCoreLog.d("onStop call pay interface");
					mPayTemp.onStopGame(PlatformData.getInstance().getGameData());
				}
			}
		}, false);
	}

	/**
	 * onRestartGame takes no game data, unlike the other lifecycle forwards.
	 */
	public void onRestart() {
		BCoreLog.d("onRestart");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onRestartGame();
				if (checkTemp(mPayTemp) && getPayFunc("onRestartGame")) {
					BCoreLog.d("onRestart call pay interface");
					mPayTemp.onRestartGame();
				}
			}
		}, false);
	}

	/**
	 * The same Intent object goes to both adapters.
	 */
	public void onNewIntent(final Intent intent) {
		BCoreLog.d("onNewIntent");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onNewIntent(intent);
				if (checkTemp(mPayTemp) && getPayFunc("onNewIntent")) {
					BCoreLog.d("onNewIntent call pay interface");
					mPayTemp.onNewIntent(intent);
				}
			}
		}, false);
	}

	/**
	 * Both adapters get the request code, result code and data together with the current game
	 * data.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		BCoreLog.d("onActivityResult");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData());
				if (checkTemp(mPayTemp) && getPayFunc("onActivityResult")) {
					BCoreLog.d("onActivityResult call pay interface");
					mPayTemp.onActivityResult(requestCode, resultCode, data, PlatformData.getInstance().getGameData());
				}
			}
		}, false);
	}

	/**
	 * Both adapters write into the same outState Bundle, the login adapter first.
	 */
	public void onSaveInstanceState(final Bundle outState) {
		BCoreLog.d("onSaveInstanceState");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onSaveInstanceState(outState);
				if (checkTemp(mPayTemp) && getPayFunc("onSaveInstanceState")) {
					BCoreLog.d("onSaveInstanceState call pay interface");
					mPayTemp.onSaveInstanceState(outState);
				}
			}
		}, false);
	}

	/**
	 * Forwards the new Configuration to the login adapter, and to the pay adapter under the
	 * "onConfigurationChanged" flag.
	 */
	public void onConfigurationChanged(final Configuration newConfig) {
		BCoreLog.d("onConfigurationChanged");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onConfigurationChanged(newConfig);
				if (checkTemp(mPayTemp) && getPayFunc("onConfigurationChanged")) {
					BCoreLog.d("onConfigurationChanged call pay interface");
					mPayTemp.onConfigurationChanged(newConfig);
				}
			}
		}, false);
	}

	/**
	 * Tears down the adapters, then finishes the activity, then ends the process.
	 */
	public void onDestroy() {
		BCoreLog.d("onDestroy");
		PlatformClass.funcHandler(mLoginTemp, new Runnable() {

			@Override
			public void run() {
				mLoginTemp.onDestroy();
				if (checkTemp(mPayTemp) && getPayFunc("onDestroy")) {
					BCoreLog.d("onDestroy call pay interface");
					mPayTemp.onDestroy();
				}

				// 放在最后
				Activity activity = PlatformModule.getInstance().getActivity();
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
				System.exit(0);
			}
		}, false);

	}

	/**
	 * Checks only for null; it says nothing about whether the adapter is initialized.
	 */
	private boolean checkTemp(MelleRelPlatformTemplate temp) {
		boolean isOk = true;

		if (temp == null) {
			isOk = false;
			BCoreLog.d("call loginmodule=null  can not do this interface");
		}

		return isOk;
	}

	/**
	 * Builds {"code": ret, "msg": result} and sends it as a JSON string under methodName.
	 */
	private void moduleCallback(String methodName, int ret, String result) {
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", result);
		PlatformModule.getInstance().moduleCallback(methodName, json.toJSONString());
	}

	/**
	 * Same shape as moduleCallback, always under the "pay" method name.
	 */
	private void modulePayCallback(int ret, String result) {
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", result);
		PlatformModule.getInstance().moduleCallback("pay", json.toJSONString());
	}
}
