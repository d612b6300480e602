/*
 * Stand-in for RequestCallBack of com.elvano.android.framework, the maker's in-house framework
 * (outside code). T is the reply's type: String (the body), File (a download), or a class the
 * JSON body is parsed into.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestCallBack<T> {

    private String requestUrl;

    public void onSuccess(T result) {
    }

    public void onFailure(HttpException error, String msg) {
    }

    public void onCancelled() {
    }

    /** The url of the last try. */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /** T, as the subclass names it. */
    public Type getResultType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
