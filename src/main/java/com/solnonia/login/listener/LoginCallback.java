package com.solnonia.login.listener;

import com.solnonia.login.model.TWMLoginData;

/** Receives the result of TWMSession.login, verifyCode and logOut, on the main thread. */
public interface LoginCallback {

    /** The kinds of callback, used by TWMSession to pick the method to call. */
    enum callBackType {
        ONCOMPLETE, ONERROR, ONLOGOUT
    }

    /** Logged in (retCode "0") or cancelled by the user (retCode "11"). */
    void onComplete(TWMLoginData data);

    /** errorType 1: the reply could not be read or the SDK failed; 2: the server or the network refused. */
    void onError(int errorType, String errorDescription, Throwable t);

    /**
     * Gets the logOut result as an int, while onComplete carries a String retCode.
     */
    void onLogout(int retCode);
}
