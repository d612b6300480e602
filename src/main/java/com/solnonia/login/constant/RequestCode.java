package com.solnonia.login.constant;

/** startActivityForResult codes of the login screens. */
public enum RequestCode {
    /**
     * These codes share onActivityResult with the host app's own codes, so they must not clash
     * with them.
     */
    LOGIN(9101),
    FB_LOGIN(9102),
    SSO_LOGIN(9103),
    ENTRY_PHONE(9104),
    VERIFY_SMS(9105);

    private final int requestCode;

    RequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
