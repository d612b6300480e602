/*
 * Stand-in for the Twitter kit's Twitter entry (outside login SDK): keeps the config.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
