package com.solnonia.login.constant;

/**
 * The steps of the login flow. PREPARE_LOGIN only opens the login screen; the others are POSTed to
 * the login server at their path.
 */
public enum RequestBehavior implements Behavior {
    /**
     * getPath() returns null for this step, so any code that builds a URL from a path must skip
     * it.
     */
    PREPARE_LOGIN(null),
    START_LOGIN("startLogin"),
    ENTRY_PHONE("entryPhone"),
    VERIFY_SMS("verifySms"),
    VERIFY_AUTH_CODE("verifyAuthCode"),
    LOG_OUT("logout"),
    IS_NET_IN("isNetIn");

    private final String path;

    RequestBehavior(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
