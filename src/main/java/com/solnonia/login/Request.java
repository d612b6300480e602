package com.solnonia.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A form-encoded POST to the login server at https://&lt;serverUrl&gt;/&lt;behavior's path&gt;, sent on a
 * worker thread; the callback (if any) gets the reply on the main thread. Besides its parameters it
 * sends the session's own fields: appId, channel, token, identityType, authCode and userId.
 */
public class Request {
    /** System property: a base URL (e.g. http://127.0.0.1:8080) that replaces https://&lt;serverUrl&gt;. */
    public static final String SERVER_URL_PROPERTY = "carrier.login.url";
    /**
     * 15 s, used for both connect and read.
     */
    private static final int TIMEOUT_MS = 15000;

    private final TWMSession session;
    private final String serverUrl;
    private final Behavior behavior;
    private final Callback callback;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread started the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean staging;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(Response response, Behavior behavior);
    }

    private Request(TWMSession session, String serverUrl, Behavior behavior, Callback callback) {
        this.session = session;
        this.serverUrl = serverUrl;
        this.behavior = behavior;
        this.callback = callback;
    }

    public static Request newPostRequest(TWMSession session, String serverUrl, Behavior behavior, Callback callback) {
        return new Request(session, serverUrl, behavior, callback);
    }

    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void startRequest() {
        final String url = System.getProperty(SERVER_URL_PROPERTY, "https://" + serverUrl) + "/" + behavior.getPath();
        final String body = formBody();
        // staging is read only here, for the log prefix.
        L.d((staging ? "staging " : "") + "POST " + url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = post(url, body);
                // Without a callback the reply is discarded.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(response, behavior);
                        }
                    });
                }
            }
        }).start();
    }

    private String formBody() {
        Bundle fields = new Bundle();
        // Session fields go in first, so caller parameters with the same key replace them.
        if (session != null) {
            fields.putString("appId", session.LOGIN_APPID);
            fields.putString("channel", session.getChannel());
            fields.putString("token", session.getAccessToken());
            fields.putString("identityType", session.getIdentityType().name());
            fields.putString("authCode", session.getAuthCode());
            fields.putString("userId", session.getUserId());
        }
        if (parameters != null) {
            fields.putAll(parameters);
        }
        StringBuilder body = new StringBuilder();
        try {
            // Bundle keys have no set order, so the field order of the body can vary.
            for (String key : fields.keySet()) {
                String value = fields.getString(key);
                // Null values are left out, not sent empty.
                if (value != null) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (IOException e) {
            L.e(e.getMessage(), e);
        }
        return body.toString();
    }

    private static Response post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Any non-2xx status becomes an error Response with a null body, and the error page is
            // not read.
            if (status / 100 != 2) {
                return new Response(null, new IOException("HTTP " + status + " from " + url));
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole reply into memory until end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new Response(bytes.toString("UTF-8"), null);
        } catch (IOException e) {
            L.e(e.getMessage(), e);
            return new Response(null, e);
        } finally {
            // Runs on every path, success or failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
