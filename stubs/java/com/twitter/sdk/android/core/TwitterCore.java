/*
 * Stand-in for the Twitter kit's TwitterCore (outside login SDK): holds the session manager.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

    /**
     * Works before Twitter.initialize; the kit's getInstance throws then.
     */
    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
