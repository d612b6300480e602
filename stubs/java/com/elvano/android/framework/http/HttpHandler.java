/*
 * Stand-in for HttpHandler of com.elvano.android.framework, the maker's in-house framework
 * (outside code): the handle of a request under way. A cancelled request reports onCancelled
 * instead of its result.
 */
package com.elvano.android.framework.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
