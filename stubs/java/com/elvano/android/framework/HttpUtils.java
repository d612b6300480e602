/*
 * Stand-in for HttpUtils of com.elvano.android.framework, the maker's in-house framework (outside
 * code). Requests go through HttpURLConnection; send and download run on a worker thread and call
 * back on the main looper, sendSync runs on the calling thread. A failed try is tried again on the
 * next retry url, up to configRetryTimes more times.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;

public class HttpUtils {

    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    private final int timeoutMs;
    private int retryTimes;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeoutMs) {
        timeoutMs = connTimeoutMs;
    }

    public HttpUtils configRetryTimes(int count) {
        retryTimes = count;
        return this;
    }

    public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> type) throws HttpException {
        return type.cast(parse(request(method, url, params, null, null), type));
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = request(method, url, params, null, callBack);
                    deliver(handler, callBack, (T) parse(body, callBack.getResultType()), null);
                } catch (HttpException e) {
                    deliver(handler, callBack, null, e);
                }
            }
        }).start();
        return handler;
    }

    public HttpHandler<File> download(final String url, final String target, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    request(HttpRequest.HttpMethod.GET, url, new RequestParams(), file, callBack);
                    deliver(handler, callBack, file, null);
                } catch (HttpException e) {
                    deliver(handler, callBack, null, e);
                }
            }
        }).start();
        return handler;
    }

    private static <T> void deliver(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final T result,
                                    final HttpException error) {
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    callBack.onCancelled();
                } else if (error != null) {
                    callBack.onFailure(error, error.getMessage());
                } else {
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /** The reply body, or, with target set, the reply written to that file. */
    private byte[] request(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
                           RequestCallBack<?> callBack) throws HttpException {
        HttpException last = null;
        for (int i = 0; i <= retryTimes; i++) {
            String tryUrl = i > 0 && i < params.getRetryUrls().size() ? params.getRetryUrls().get(i) : url;
            if (callBack != null) {
                callBack.setRequestUrl(tryUrl);
            }
            try {
                return tryOnce(method, tryUrl, params, target);
            } catch (IOException e) {
                last = new HttpException(e);
            } catch (HttpException e) {
                last = e;
            }
        }
        throw last;
    }

    private byte[] tryOnce(HttpRequest.HttpMethod method, String url, RequestParams params, File target)
            throws IOException, HttpException {
        if (!params.getQueryStringParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encode(params.getQueryStringParams());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(method.name());
            for (NameValuePair header : params.getHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            if (!params.getBodyParams().isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(encode(params.getBodyParams()).getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try (InputStream body = in) {
                if (target == null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(body, bytes);
                    return bytes.toByteArray();
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(body, out);
                }
                return null;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(List<NameValuePair> pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static Object parse(byte[] body, Type type) throws HttpException {
        Object result;
        try {
            String text = new String(body, "UTF-8");
            if (type == String.class) {
                return text;
            }
            result = type == JSONObject.class ? JsonUtils.parseObject(text) : JSON.parseObject(text, type);
        } catch (Exception e) {
            throw new HttpException(e);
        }
        if (result == null) {
            throw new HttpException("empty reply");
        }
        return result;
    }
}
