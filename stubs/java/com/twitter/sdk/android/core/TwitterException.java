/*
 * Stand-in for the Twitter kit's TwitterException (outside login SDK).
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
