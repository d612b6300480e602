package com.solnonia.login.constant;

/** Error texts shown to the user or handed to LoginCallback.onError. */
public class ErrMsg {
    /**
     * These texts are shown to the user as they are, in Traditional Chinese.
     */
    public static final String SOCKET_TIME_OUT = "連線逾時";
    public static final String CHECK_CONNECTION_STATUS = "請檢查網路連線狀態";
}
