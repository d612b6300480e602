/*
 * Stand-in for the Twitter kit's DefaultLogger (outside login SDK): logs nothing.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
