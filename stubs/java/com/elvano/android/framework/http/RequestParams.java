/*
 * Stand-in for RequestParams of com.elvano.android.framework, the maker's in-house framework
 * (outside code): the headers, query string, form body and retry urls of one request.
 */
package com.elvano.android.framework.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<String> retryUrls = new ArrayList<String>();

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** The url of each further try, by the try's number (the first try is number 0). */
    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public List<String> getRetryUrls() {
        return retryUrls;
    }

    @Override
    public String toString() {
        return "headers=" + headers + " query=" + queryStringParams + " body=" + bodyParams + " retryUrls=" + retryUrls;
    }
}
