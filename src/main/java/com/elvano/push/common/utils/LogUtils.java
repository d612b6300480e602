/*
 * Sends debug messages to logcat at error level under the "upush" tag and appends them to a
 * per-day file under Constants.CACHE_PATH. Every print method checks a flag read once at class
 * load, so nothing is printed unless the "upush" tag is loggable at DEBUG at that moment. save
 * itself has no such check and writes whenever it is called.
 */
package com.elvano.push.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogUtils {

    /**
     * Read only once, so changing the log property later has no effect while this class stays
     * loaded.
     */
    private static boolean sAllowed = Log.isLoggable("upush", Log.DEBUG);

    public static void print(final String msg) {
        if (sAllowed && !TextUtils.isEmpty(msg)) {
            Log.e("upush", msg);
            save(msg.getBytes());
        }
    }

    public static void print(final byte[] buffer) {
        if (sAllowed && buffer != null && buffer.length > 0) {
            Log.e("upush", new String(buffer));
            save(buffer);
        }
    }

    public static void printByte(String key, final byte[] buffer) {
        if (sAllowed && buffer != null && buffer.length > 0) {
            StringBuffer sb = new StringBuffer(key);
            sb.append(":");
            // Each byte widens to a signed int, so 0xFF prints as -1; for example key "k" with
            // bytes {1, -2} gives "k:1,-2,".
            for (int i : buffer) {
                sb.append(i).append(",");
            }
            Log.e("upush", sb.toString());
            save(sb.toString().getBytes());
        }
    }
    
    public static void printByte(final byte[] buffer) {
        printByte("", buffer);
    }

    public static void save(final byte[] data) {
        FileOutputStream out = null;
        try {
            File dir = new File(Constants.CACHE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String date = Tools.getTime() + ":";
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            String filename = s.format(new Date()) + ".log";

            // The name comes from today's date, so each day gets its own file; opening in append
            // mode keeps earlier lines.
            File file = new File(dir, filename);
            out = new FileOutputStream(file, true);

            out.write(date.getBytes());
            out.write(data, 0, data.length);
            out.write(new byte[] {'\r', '\n' });
        } catch (Exception e) {
            Log.e("upush", "write log to file error");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
