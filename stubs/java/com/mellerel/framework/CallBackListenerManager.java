/*
 * Stand-in for CallBackListenerManager of the channel-adapter framework com.mellerel.framework
 * (outside code): a channel adapter reports its results here, and each is handed on to the platform
 * module's PlatformCallbackHandler.
 */
package com.mellerel.framework;

import com.mellerel.bcore.platform.PlatformCallbackHandler;

public class CallBackListenerManager {

    private static final CallBackListenerManager INSTANCE = new CallBackListenerManager();

    public static CallBackListenerManager getInstance() {
        return INSTANCE;
    }

    public void callPlatformInitResult(String result, int ret) {
        PlatformCallbackHandler.getInstance().callPlatformInitResult(result, ret);
    }

    public void callLoginResult(String result, int ret) {
        PlatformCallbackHandler.getInstance().callLoginResult(result, ret);
    }

    public void callLogoutResult(String result, int ret) {
        PlatformCallbackHandler.getInstance().callLogoutResult(result, ret);
    }

    public void callLogoutResult(String result, int ret, int type) {
        PlatformCallbackHandler.getInstance().callLogoutResult(result, ret, type);
    }

    public void callPayResult(String result, int ret) {
        PlatformCallbackHandler.getInstance().callPayResult(result, ret);
    }

    public void callGetOrderIdSuccessResult(String result, int ret, String orderId) {
        PlatformCallbackHandler.getInstance().callGetOrderIdSuccessResult(result, ret, orderId);
    }

    public void callExitGameResult(String result, int ret) {
        PlatformCallbackHandler.getInstance().callExitGameResult(result, ret);
    }

    public void callUpGradeGuestResult(String result, int ret) {
        PlatformCallbackHandler.getInstance().callUpGradeGuestResult(result, ret);
    }

    public void callOtherFunctionResult(String functionName, String result, int ret) {
        PlatformCallbackHandler.getInstance().callOtherFunctionResult(functionName, result, ret);
    }
}
