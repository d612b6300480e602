/*
 * Posts the switch request JSON as UTF-8 bytes over HttpClient and returns the reply body as a
 * UTF-8 string. It returns null when there is no client, the input is blank, or both attempts
 * fail.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class VerifyClient {

    private static VerifyClient instance = null;

    private VerifyClient(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; later arguments are ignored.
     */
    public static synchronized VerifyClient getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyClient(context);
        }
        return instance;
    }

    private Context context;

    /**
     * Copies the stream in 1024-byte chunks and closes it, returning null for a null stream or on
     * an IOException.
     */
    public static byte[] readStream(InputStream inStream) {
        if (null == inStream) {
            return null;
        }
        try {
            final ByteArrayOutputStream bout = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inStream.read(buffer)) > 0) {
                bout.write(buffer, 0, length);
            }
            inStream.close();
            bout.close();

            return bout.toByteArray();
        } catch (final IOException e) {
            return null;
        }
    }

    /**
     * Synchronized, so concurrent callers wait through each other's two attempts and two-second
     * pause.
     */
    public synchronized String postSwitchVerify(String json) {
        String sourceData = null;
        HttpResponse response = null;
        HttpClient httpClient = NetworkUtil.getHttpClient(context);
        if (httpClient == null) {
            return sourceData;
        }

        if (json == null || json.trim().equals("")) {
            return sourceData;
        }

        // A system property can replace the default endpoint.
        HttpPost httpPost = new HttpPost(System.getProperty("cmge.switch.url", "http://mg.vendor.example/switchVerify.action"));
        httpPost.setHeader("content-type", "application/octet-stream");

        try {
            byte[] compressBytes = json.getBytes("utf-8");
            ByteArrayEntity entity = new ByteArrayEntity(compressBytes);
            httpPost.setEntity(entity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int requestCount = 0;
        boolean result = true;
        InputStream inputStream = null;

        // A 200 breaks out with the body stream. Otherwise requestCount becomes 1, the thread
        // sleeps 2 s and tries again, and a second failure sets requestCount to 2 and gives up, so
        // at most two requests are sent.
        do {
            try {

                response = httpClient.execute(httpPost);
                int code = response.getStatusLine().getStatusCode();

                if (code == HttpURLConnection.HTTP_OK) {
                    inputStream = response.getEntity().getContent();
                    result = true;
                    break;
                }
            } catch (Exception e) {
                result = false;
            }

            requestCount++;

            if (requestCount == 2) {
                result = false;
                inputStream = null;
                break;
            }
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                // An interrupt ends the retries with no stream, so null is returned.
                break;
            }

        } while (requestCount < 2);

        if (result) {
            // The stream is null whenever the loop ended without a 200, so nothing is read.
            if (inputStream != null) {
                byte[] resultBytes = readStream(inputStream);
                if (resultBytes != null) {
                    try {
                        sourceData = new String(resultBytes, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sourceData;
    }

}
