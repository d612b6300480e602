/*
 * Sends string payloads to the server by POST and returns the reply as text. postData encodes the
 * body as UTF-8, encrypts it with AesCipher, gzips it with gzipCompress and writes it; a 200 reply
 * goes through gzipDecompress, is decrypted and is decoded as UTF-8. A failed attempt is retried
 * after a 2 s pause. After two failures the host in the URL is swapped between primary and backup,
 * and the static ServerUrls.useBackupServer flag, which other calls share, is both read and
 * toggled by that swap.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.peldevik.overseas.sdk.common.config.ServerUrls;

public class GzipHttpClient {

    private Context context;

    private static GzipHttpClient instance;

    private GzipHttpClient(Context context) {
        this.context = context;
    }

    /**
     * The Context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static synchronized GzipHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new GzipHttpClient(context);
        }
        return instance;
    }

    public static void gzipStream(InputStream is, OutputStream os)
            throws IOException {
        GZIPOutputStream go = new GZIPOutputStream(os);
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            go.write(buffer, 0, len);
        }
        // finish() writes the gzip trailer, and close() then also closes os.
        go.finish();
        go.close();
    }

    /**
     * Compresses the whole array in memory; gzipStream has already closed os, and closing a
     * byte-array stream has no effect, so the flush and close calls change nothing.
     */
    public static byte[] gzipCompress(byte[] data) throws IOException {

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        gzipStream(is, os);
        byte[] result = os.toByteArray();
        os.flush();
        os.close();
        is.close();
        return result;
    }

    /**
     * Returns the fully inflated bytes, or null when is is null or the data is not valid gzip;
     * closing gis also closes is.
     */
    public static byte[] gzipDecompress(InputStream is) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        if (is != null) {
            try {
                gis = new GZIPInputStream(is);
                baos = new ByteArrayOutputStream();
                int count;
                byte data[] = new byte[1024];
                while ((count = gis.read(data)) > 0) {
                    baos.write(data, 0, count);
                }
                Logger.logDebug("Unzip -> done");
                gis.close();
                baos.close();
                return baos.toByteArray();

            } catch (IOException e) {
                Logger.logErrorWithTag("unzip_error", e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Decodes with the platform default charset and returns null for null input or any read
     * failure; the stream is not closed here.
     */
    public String readString(InputStream is) {
        if (is != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                return new String(baos.toByteArray());
            } catch (Exception e) {

            }

        }
        return null;
    }

    /**
     * synchronized, so calls on the shared instance run one at a time, retry pauses included; a
     * blank url or blank data returns null without sending a request.
     */
    public synchronized String postData(String url, String data) {
        if (url == null || url.trim().equals("")) {
            return null;
        }
        if (data == null || data.trim().equals("")) {
            return null;
        }

        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        // 首次检测若某个接口不可用，换备用host重试一次，否则失败

        int repeatTimes = 0;
        // repeatTimes counts failed attempts on the current host; isAlreadyChangeToBackupHost
        // records that the single host swap has already happened.
        boolean isAlreadyChangeToBackupHost = false;
        while (true) {
            try {
                URL serverUrl = new URL(url);
                connection = (HttpURLConnection) serverUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10 * 1000);
                // The connect timeout is 10 s and the read timeout 2 s; a timeout throws and
                // counts as a failed attempt.
                connection.setReadTimeout(2 * 1000);

                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty("content-type",
                        "application/octet-stream");
                connection.setRequestProperty("csd-g", "1"); // 压缩
                connection.setRequestProperty("csd-ae", "1"); // 加密

                os = connection.getOutputStream();

                byte[] postData = data.getBytes("utf-8");
                byte[] encryData = AesCipher.encrypt(postData);
                byte[] gzData = gzipCompress(encryData);
                os.write(gzData);
                os.flush();
                os.close();

                // Any status other than 200 falls through to the retry logic, the same as an
                // exception.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();

                    if (is != null) {
                        byte[] responseData = gzipDecompress(is); // 解压
                        if (responseData != null) {
                            responseData = AesCipher.decrypt(responseData);// 解密
                        }

                        // A 200 reply that cannot be unzipped or decrypted returns null at once,
                        // with no retry.
                        String responseString = null;
                        if (responseData != null) {
                            try {
                                responseString = new String(responseData, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        is.close();
                        connection.disconnect();
                        // Returning here still runs the finally block, which disconnects and
                        // closes the streams again.
                        return responseString;
                    }
                }

                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            repeatTimes++;

            // Trace: attempts 1 and 2 use the given URL, and after the second failure the host is
            // swapped and the counter reset. Attempts 3 and 4 use the new host, and the fourth
            // failure returns null before sleeping, so there are at most four requests and three 2
            // s pauses.
            if (repeatTimes == 2) {
                if (isAlreadyChangeToBackupHost) {
                    return null;
                }

                // If the flag already says backup, this swap goes back to the primary host, so the
                // direction depends on what earlier calls left in the shared flag.
                if (ServerUrls.useBackupServer) {
                    ServerUrls.useBackupServer = false;
                    // Only the login host or the CDN host is replaced; a URL that contains neither
                    // is left unchanged and retried as it is.
                    if (url.contains(ServerUrls.backupLoginHost)) { // 换回主login host
                        url = url.replace(ServerUrls.backupLoginHost, ServerUrls.loginHost);
                    } else { // 换回主cdn host
                        url = url.replace(ServerUrls.backupCdnHost, ServerUrls.cdnHost);
                    }
                } else {
                    ServerUrls.useBackupServer = true;
                    if (url.contains(ServerUrls.loginHost)) { // 换成backup的login host
                        url = url.replace(ServerUrls.loginHost, ServerUrls.backupLoginHost);
                    } else { // 换成backup的cdn host
                        url = url.replace(ServerUrls.cdnHost, ServerUrls.backupCdnHost);
                    }
                }
                repeatTimes = 0;
                isAlreadyChangeToBackupHost = true;
            }
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                // An interrupt during the pause gives up and returns null.
                return null;
            }
        }
    }


}
