/*
 * Stand-in for HttpRequest of com.elvano.android.framework, the maker's in-house framework
 * (outside code): only its method names.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
    }
}
