/*
 * Stand-in for DbException of com.elvano.android.framework, the maker's in-house framework
 * (outside code): a failed database call.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
