package com.solnonia.login.constant;

/**
 * A step or call of the login flow that {@link com.solnonia.login.Request} can send to the login
 * server; the server's path for it is {@link #getPath()}.
 */
public interface Behavior {
    /**
     * May be null, as for RequestBehavior.PREPARE_LOGIN, which is never sent.
     */
    String getPath();
}
