/*
 * Lazily created singleton whose debug flag is decided once, in the constructor, from the first
 * line of a fixed-name file at the root of external storage. The flag is true only when storage is
 * mounted, the file exists and its first line equals DEBUG_MARKER exactly. Any read error leaves
 * it false. Creating or editing the file later has no effect within the same process.
 */
package com.peldevik.overseas.sdk.common.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugSwitch {
    /**
     * These fields are public and not final, so reassigning them changes the check only if done
     * before the first getInstance.
     */
    public static String FILE_NAME = "cmge123qweasdzxc.txt";

    public static String DEBUG_MARKER = "DEBUGISON";

    private static DebugSwitch instance = null;

    private boolean debugOn = false;

    private DebugSwitch() {
        debugOn = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String line = reader.readLine();
                    // readLine drops the line terminator, so a first line holding the marker
                    // followed by a newline matches. Leading or trailing spaces, or different
                    // letter case, do not.
                    if (line != null && !"".equals(line) && DEBUG_MARKER.equals(line)) {
                        debugOn = true;
                    }

                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and read the file once.
     */
    public static synchronized DebugSwitch getInstance() {
        if (instance == null) {
            instance = new DebugSwitch();
        }
        return instance;
    }

    public boolean isDebugOn() {
        return debugOn;
    }
}
