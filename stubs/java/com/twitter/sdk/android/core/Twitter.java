/*
 * Stand-in for the Twitter kit's Twitter entry (outside login SDK): there is nothing to set up.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig twitterConfig) {
    }
}
