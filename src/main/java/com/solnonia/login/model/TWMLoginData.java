package com.solnonia.login.model;

import com.solnonia.login.constant.IdentityType;

/** What LoginCallback.onComplete receives: retCode "0" with the member, or "11" when cancelled. */
public class TWMLoginData {
    private final UserInfo userInfo;
    private final AuthCode authCode;
    private final AccessToken accessToken;
    private final String retCode;
    private final boolean isFirstTime;

    /**
     * isFirstTime defaults to false.
     */
    public TWMLoginData(UserInfo userInfo, AuthCode authCode, AccessToken accessToken, String retCode) {
        this(userInfo, authCode, accessToken, retCode, false);
    }

    public TWMLoginData(UserInfo userInfo, AuthCode authCode, AccessToken accessToken, String retCode,
                        boolean isFirstTime) {
        this.userInfo = userInfo;
        this.authCode = authCode;
        this.accessToken = accessToken;
        this.retCode = retCode;
        this.isFirstTime = isFirstTime;
    }

    /**
     * For replies with no member, such as cancel code "11". The user, code, token and type getters
     * then return null.
     */
    public TWMLoginData(String retCode) {
        this(null, null, null, retCode);
    }

    public String getRetCode() {
        return retCode;
    }

    /**
     * Null only when no UserInfo was given, since UserInfo never holds a null ID.
     */
    public String getUserId() {
        return userInfo == null ? null : userInfo.getUserId();
    }

    public String getAuthCode() {
        return authCode == null ? null : authCode.getCode();
    }

    public String getAccessToken() {
        return accessToken == null ? null : accessToken.getToken();
    }

    public IdentityType getIdentityType() {
        return accessToken == null ? null : accessToken.getType();
    }

    /** True on the login that gave the member a user ID for the first time. */
    public boolean isFirstTime() {
        return isFirstTime;
    }
}
