/*
 * Stand-in for TWMAuthListener of the carrier's SSO client (SSOClient.jar, outside code): how the
 * SSO app answers a login or a logout.
 */
package com.solnonia.android.ssoutil;

public interface TWMAuthListener {
    void onComplete(LoginData loginData);

    void onLogout(int retCode);

    void onError(int errorType, String msg, Throwable t);
}
