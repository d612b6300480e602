/*
 * Stand-in for LoginData of the carrier's SSO client (SSOClient.jar, outside code): the SSO app's
 * answer to a login, with its token among the extra info. Fields the stand-in does not know are null.
 */
package com.solnonia.android.ssoutil;

import java.util.HashMap;
import java.util.Map;

public class LoginData {
    private final String retCode;
    private final String subscrNo;
    private final String isAutoLogin;
    final Map<String, String> extraInfo = new HashMap<String, String>();

    LoginData(String retCode, String subscrNo, String isAutoLogin) {
        this.retCode = retCode;
        this.subscrNo = subscrNo;
        this.isAutoLogin = isAutoLogin;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getExtraInfo(String key) {
        return extraInfo.get(key);
    }

    public String getSubscrNo() {
        return subscrNo;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public String getCompanyId() {
        return null;
    }

    public String getHbgServiceStatus() {
        return null;
    }

    public String getHbgUserStatus() {
        return null;
    }

    public String getOp() {
        return null;
    }

    public String getPayMethod() {
        return null;
    }

    public String getServiceStatus() {
        return null;
    }

    public String getStatus() {
        return null;
    }

    public String getSubscrId() {
        return null;
    }

    public String getUid() {
        return null;
    }

    public String getUserKind() {
        return null;
    }
}
