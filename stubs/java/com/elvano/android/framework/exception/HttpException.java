/*
 * Stand-in for HttpException of com.elvano.android.framework, the maker's in-house framework
 * (outside code): a failed request.
 */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
