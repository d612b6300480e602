/*
 * Stand-in for the Twitter kit's DefaultLogger (outside login SDK): keeps the log level.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {

    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
