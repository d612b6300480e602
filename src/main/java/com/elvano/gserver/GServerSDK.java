/*
 * Public entry point for the role features. It is a lazily created singleton: init stores the app
 * credentials in GSConfig, and each role call then validates its arguments and forwards the valid
 * ones to GSController. Every role call checks GSConfig.checkConfig first, so init must succeed
 * before any other call does work. Calls that take a callback report a rejected argument through
 * it, with code -615 when uninitialized and -604 for a missing value; calls without a callback
 * only log and return. Each overload without isMix forwards true for it.
 */
package com.elvano.gserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSGameRole;

/**
 * 角色管理类
 */
public class GServerSDK {

    private static GServerSDK instance = null;

    private final boolean isMix = true;

    /**
     * 不允许被实例化
     */
    private GServerSDK() {
    }

    /**
     * 获得GserverSDK实例对象
     *
     * @return GserverSDK
     */
    public static synchronized GServerSDK getInstance() {
        // Created on the first call. The method is synchronized on the class, so concurrent first
        // calls still share one instance.
        if (instance == null) {
            instance = new GServerSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param appId  分配的 appId
     * @param appKey 分配的 appKey
     * @return true or false
     */
    public boolean init(String appId, String appKey) {
        boolean result = false;
        // Both values must be non-empty. Otherwise nothing is written to GSConfig and false is
        // returned, so an earlier successful configuration stays as it was.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            GSConfig.getInstance().setAppId(appId);
            GSConfig.getInstance().setAppKey(appKey);
            result = true;
        }
        return result;
    }

    /**
     * 设置数据更新频率
     *
     * @param second 数据更新频率，单位:秒
     */
    public void setUpdateInterval(int second) {
        // The value is passed through unchanged with no range check here, so zero or negative
        // seconds reach GSController as given.
        GSController.getInstance().setUpdateInterval(second);
    }

    /**
     * 获取游戏所有角色信息
     *
     * @param context  上下文
     * @param gameId   游戏id
     * @param opId     运营商id
     * @param userId   用户id
     * @param callback 用户实现的回调，查询成功或失败都会通过该接口回调
     */
    public void queryGameRoles(Context context, String gameId, String opId,
            String userId, GSRolesCallBack callback) {
        queryGameRoles(context, gameId, opId, userId, true, callback);
    }

    /**
     * 获取游戏所有角色信息
     *
     * @param context  上下文
     * @param gameId   游戏id
     * @param opId     运营商id
     * @param userId   用户id
     * @param isMix    是否混服
     * @param callback 用户实现的回调，查询成功或失败都会通过该接口回调
     */
    public void queryGameRoles(Context context, String gameId, String opId,
            String userId, boolean isMix, GSRolesCallBack callback) {

        // Checks run in a fixed order and stop at the first failure, so the callback gets at most
        // one onFailure. The null callback is checked first because there would be nothing to
        // report the failure to.
        if (callback == null) {
            LogUtils.e("callback is null");
        } else if (!GSConfig.getInstance().checkConfig()) {
            LogUtils.e("uninitialized");
            callback.onFailure(-615, "uninitialized");
        } else if (context == null) {
            LogUtils.e("context is null");
            callback.onFailure(-604, "context is null");
        } else if (TextUtils.isEmpty(gameId)) {
            LogUtils.e("gameId is empty");
            callback.onFailure(-604, "gameId is empty");
        } else if (TextUtils.isEmpty(opId)) {
            LogUtils.e("opId is empty");
            callback.onFailure(-604, "opId is empty");
        } else if (TextUtils.isEmpty(userId)) {
            LogUtils.e("userId is empty");
            callback.onFailure(-604, "userId is empty");
        } else {
            // Reached only when every argument is present; the callback is handed on to
            // GSController together with the arguments.
            GSController.getInstance().queryGameRoles(context, gameId, opId,
                    userId, isMix, callback);
        }
    }

    /**
     * 创建游戏角色
     *
     * @param context    上下文
     * @param createTime 角色创建时间，单位:秒
     * @param role       角色信息
     */
    public void createRole(Context context, long createTime, GSGameRole role) {
        createRole(context, createTime, true, role);
    }

    /**
     * 创建游戏角色
     *
     * @param context    上下文
     * @param createTime 角色创建时间，单位:秒；不大于0时取当前时间，13位毫秒值会换算成秒
     * @param isMix      是否混服
     * @param role       角色信息
     */
    public void createRole(Context context, long createTime, boolean isMix,
            GSGameRole role) {
        // checkParams only logs, so an invalid call returns here without any feedback to the
        // caller.
        if (!checkParams(context, role)) {
            return;
        }

        // A non-positive time is replaced by the current time in seconds; for example, 0 becomes
        // System.currentTimeMillis() / 1000.
        if (createTime <= 0) {
            createTime = System.currentTimeMillis() / 1000;
        }
        final String ct = String.valueOf(createTime);
        // Logs only the digit count of the time, not its value.
        Log.e("result", "createTime=" + ct.length());

        // A 13-digit value is taken as milliseconds and divided by 1000, so 1234567890123 becomes
        // 1234567890. Any other length, such as the 10 digits of a seconds value, is passed on
        // unchanged.
        if (ct.length() == 13) {
            GSController.getInstance().createRole(context, role,
                    createTime / 1000, isMix);
        } else {
            GSController.getInstance().createRole(context, role, createTime,
                    isMix);
        }

    }

    /**
     * 更新角色信息
     *
     * @param context 上下文
     * @param role    角色信息
     */
    public void updateRole(Context context, GSGameRole role) {
        updateRole(context, role, true);
    }

    /**
     * 更新角色信息
     *
     * @param context 上下文
     * @param role    角色信息
     * @param isMix   是否混服
     */
    public void updateRole(Context context, GSGameRole role, boolean isMix) {
        if (!checkParams(context, role)) {
            return;
        }

        if (TextUtils.isEmpty(role.getRoleId())) {
            LogUtils.e("roleId is empty");
            return;
        }

        GSController.getInstance().updateRole(context, role, isMix);
    }

    /**
     * 删除角色
     *
     * @param context  上下文
     * @param role     角色信息
     * @param callback 用户实现的回调，删除成功或失败都会通过该接口回调
     */
    public void deleteRole(Context context, GSGameRole role,
            GSDeleteCallBack callback) {
        deleteRole(context, role, true, callback);
    }

    /**
     * 删除角色
     *
     * @param context  上下文
     * @param role     角色信息
     * @param isMix    是否混服
     * @param callback 用户实现的回调，删除成功或失败都会通过该接口回调
     */
    public void deleteRole(Context context, GSGameRole role, boolean isMix,
            GSDeleteCallBack callback) {

        // Mirrors the checks of checkParams but reports each failure through onComplete(false,
        // code, message). The order is callback, configuration, context, then gameId, opId,
        // userId, serverId and roleId read from role.
        if (callback == null) {
            LogUtils.e("callback is null");
        } else if (!GSConfig.getInstance().checkConfig()) {
            LogUtils.e("uninitialized");
            callback.onComplete(false, -615,
                    "uninitialized");
        } else if (context == null) {
            LogUtils.e("context is null");
            callback.onComplete(false, -604,
                    "context is null");
        } else if (TextUtils.isEmpty(role.getGameId())) {
            LogUtils.e("gameId is empty");
            callback.onComplete(false, -604,
                    "gameId is empty");
        } else if (TextUtils.isEmpty(role.getOpId())) {
            LogUtils.e("opId is empty");
            callback.onComplete(false, -604,
                    "opId is empty");
        } else if (TextUtils.isEmpty(role.getUserId())) {
            LogUtils.e("userId is empty");
            callback.onComplete(false, -604,
                    "userId is empty");
        } else if (TextUtils.isEmpty(role.getServerId())) {
            LogUtils.e("serverId is empty");
            callback.onComplete(false, -604,
                    "serverId is empty");
        } else if (TextUtils.isEmpty(role.getRoleId())) {
            LogUtils.e("roleId is empty");
            callback.onComplete(false, -604,
                    "roleId is empty");
        } else {
            GSController.getInstance()
                    .deleteRole(context, role, isMix, callback);
        }
    }

    /**
     * 进入游戏
     *
     * @param context 上下文
     * @param role    角色信息
     */
    public void enterGame(Context context, GSGameRole role) {
        enterGame(context, role, true);
    }

    /**
     * 进入游戏
     *
     * @param context 上下文
     * @param role    角色信息
     * @param isMix   是否混服
     */
    public void enterGame(Context context, GSGameRole role, boolean isMix) {
        // Invalid input is only logged, and GSController is not called.
        if (!checkParams(context, role)) {
            return;
        }

        GSController.getInstance().enterGame(context, role, isMix);
    }

    /**
     * 获取当前sdk版本号
     *
     * @return String
     */
    public String getVersion() {
        return "2.0.0";
    }

    /**
     * Shared validation for createRole, updateRole and enterGame. Returns true only when the SDK
     * is initialized, context is non-null and gameId, opId, userId, serverId and roleId of role
     * are all non-empty. The first failing check is logged and the remaining checks are skipped.
     */
    private boolean checkParams(Context context, GSGameRole role) {
        boolean result = false;

        if (!GSConfig.getInstance().checkConfig()) {
            LogUtils.e("uninitialized");
        } else if (context == null) {
            LogUtils.e("context is null");
        } else if (TextUtils.isEmpty(role.getGameId())) {
            LogUtils.e("gameId is empty");
        } else if (TextUtils.isEmpty(role.getOpId())) {
            LogUtils.e("opId is empty");
        } else if (TextUtils.isEmpty(role.getUserId())) {
            LogUtils.e("userId is empty");
        } else if (TextUtils.isEmpty(role.getServerId())) {
            LogUtils.e("serverId is empty");
        } else if (TextUtils.isEmpty(role.getRoleId())) {
            LogUtils.e("roleId is empty");
        } else {
            result = true;
        }

        return result;
    }

}
