/*
 * Stand-in for the Twitter kit's TwitterAuthConfig (outside login SDK): takes the app's key and
 * secret; the stand-in sign-in needs neither.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
