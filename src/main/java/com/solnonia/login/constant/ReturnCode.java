package com.solnonia.login.constant;

/** The login server's returnCode values; toString gives the value on the wire. */
public enum ReturnCode {
    /**
     * Looked up by wire text through EnumUtils.getEnumByValue; an unknown code maps to null.
     */
    OK("0000"),
    LOGIN_USER_NOT_LEGAL("1001"),
    LOGIN_FAIL("1002");

    private final String value;

    ReturnCode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
