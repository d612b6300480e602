/*
 * Keeps a few identifiers and settings consistent across several stores. These are an encrypted
 * file on external storage, an encrypted Base64 string in the private preference file, and, for
 * the subscriber id and project id, a live source. getImsi and getProjectId pick a value in the
 * order file, preference, live source, then copy the winner into the other stores so later calls
 * agree. File access needs WRITE_EXTERNAL_STORAGE granted and mounted storage; otherwise only
 * preferences are used. Small helpers add MD5 hex, a two-second call throttle and an auto-login
 * flag.
 */
package com.peldevik.overseas.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.peldevik.overseas.sdk.common.info.ContactInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class DeviceStorage {

    private static final String PROJECT_ID_KEY = "projectID";

    private static final String IMSI_KEY = "imsi";

    /**
     * Static timestamp shared by every allowCall caller; it changes only when a call is allowed.
     */
    private static long lastCallTime = 0;

    /**
     * Starts from the device subscriber id, or "" without READ_PHONE_STATE; getSubscriberId may
     * itself return null. A non-empty file value wins and is copied into preferences. Otherwise a
     * stored preference wins over the device value, and the result is written to the file. For
     * example, after reinstalling with the file still present, the file value is returned even if
     * the device now reports another one.
     */
    public static String getImsi(Context context) {

        String imsi = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        }
        String newfilePath = "";
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            newfilePath = Environment.getExternalStorageDirectory() + "/" + "Android/data/" + "code/" + "OIMSI" + ".DAT";
        }
        // A value stored on the sdcard takes precedence over the preference and the device value
        boolean imsiReadFromFile = false;
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File linfo = new File(newfilePath);
            if (linfo.exists() && linfo.length() > 0) {
                String temp = readEncryptedFile(context, newfilePath);
                if (temp != null && !"".equals(temp)) {
                    imsiReadFromFile = true;
                    imsi = temp;
                    Logger.logErrorWithTag("Get imsi From sdcard new file", "imsi = " + imsi);
                    saveEncryptedPref(context, IMSI_KEY, imsi);
                }
            }
        }

        if (!imsiReadFromFile) {
            String temp = readEncryptedPref(context, IMSI_KEY);
            if (temp != null && !"".equals(temp)) {
                // A stored preference overrides the device value, so a changed device id is not
                // picked up while a preference exists.
                imsi = temp;
            } else {
                if (imsi != null && !"".equals(imsi)) {
                    saveEncryptedPref(context, IMSI_KEY, imsi);
                }
            }

            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (imsi != null && !"".equals(imsi)) {
                    saveEncryptedFile(context, imsi, newfilePath);
                }
            }
        }

        return imsi;
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is always 32 characters.
     * Null or empty input, or any exception, gives "".
     */
    public static String md5Hex(String val) {
        String result = "";
        if (val == null || "".equals(val)) {
            return result;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(val.getBytes("utf-8"));
            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints "ff".
                // Values below 16 get a leading zero, so 10 prints "0a".
                int val2 = ((int) md5Bytes[i]) & 0xff;
                if (val2 < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val2));
            }
            result = hexValue.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes only when storage is usable, and otherwise does nothing. The file holds
     * contactInfo.toString(), which loadContacts later passes to ContactInfo.parse, so the two
     * formats must stay in step.
     */
    public static void saveContacts(Context context, ContactInfo contactInfo) {
        String newfilePath = "";
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            newfilePath = Environment.getExternalStorageDirectory() + "/" + "Android/data/" + "code/" + context.getPackageName() + "/" + "TWPQE" + ".DAT";
            saveEncryptedFile(context, contactInfo.toString(), newfilePath);
            Logger.logError("save-update contacts info - " + contactInfo.toString());
        }
    }

    /**
     * The file is overwritten whenever storage is usable and newInfo is non-empty. The preference
     * is written only when it is currently empty, so an existing preference value is kept.
     */
    public static void saveImsi(Context context, String newInfo) {
        String temp;
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (newInfo != null && !"".equals(newInfo)) {
                temp = Environment.getExternalStorageDirectory() + "/" + "Android/data/" + "code/" + "OIMSI" + ".DAT";
                saveEncryptedFile(context, newInfo, temp);
            }
        }
        temp = readEncryptedPref(context, IMSI_KEY);
        if (temp == null || "".equals(temp)) {
            if (newInfo != null && !"".equals(newInfo)) {
                saveEncryptedPref(context, IMSI_KEY, newInfo);
            }
        }
    }

    /**
     * commit writes synchronously. isAutoLogin reads the same file and key with a default of true.
     */
    public static void setAutoLogin(Context context, boolean flag) {
        context.getSharedPreferences("cmge_ondq", Context.MODE_PRIVATE).edit().putBoolean("autologin", flag).commit();
    }

    /**
     * Allows at most one call per 2000 ms window, measured strictly. The first call passes because
     * lastCallTime starts at 0. With an allowed call at t = 0, a call at t = 2000 is refused and a
     * call at t = 2001 passes and resets the window.
     */
    public static boolean allowCall() {
        long currentTime = System.currentTimeMillis();
        boolean result = false;
        if (currentTime - lastCallTime > 2000) {
            lastCallTime = currentTime;
            result = true;
        }
        return result;
    }

    /**
     * Returns false for empty content or path, and when permission, mounted storage or non-empty
     * ciphertext is missing. An existing file is deleted and recreated. If anything throws, the
     * file is deleted so no partial file remains.
     */
    public static boolean saveEncryptedFile(Context context, String content, String filePath) {
        boolean result = false;
        if (content == null || "".equals(content) || filePath == null || "".equals(filePath)) {
            return false;
        }

        File linfo = new File(filePath);

        try {
            byte[] newinfo = content.getBytes("utf-8");
            newinfo = AesCipher2.getInstance().encrypt(newinfo);

            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && newinfo != null && newinfo.length > 0) {
                File parent = linfo.getParentFile();
                // mkdirs creates the whole missing directory chain under external storage.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (linfo.exists()) {
                    linfo.delete();
                }
                linfo.createNewFile();
                FileOutputStream linfoOut = new FileOutputStream(linfo);
                linfoOut.write(newinfo);
                linfoOut.flush();
                linfoOut.close();
                result = true;
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("saveAccount(...) - ", e.getLocalizedMessage());
            if (linfo.exists()) {
                linfo.delete();
            }
        }
        return result;
    }

    /**
     * Tries the meta-data as a string first. Numeric meta-data is stored as an int, so getString
     * returns null and the getInt fallback yields its digits. When the key is absent, getInt
     * returns 0 and the result is "0". A missing meta-data bundle throws inside the try and gives
     * "".
     */
    public static String readProjectIdFromManifest(Context context) {
        String result = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            result = metaData.getString("CPROJECT_ID");
            if(result == null || "".equals(result)) {
                result = "" + metaData.getInt("CPROJECT_ID");
            }
            Logger.logError("Find Project Id in Manifest File = " + result);
        } catch (final Exception e) {
            Logger.logError("metadata exception");
            result = "";
        }
        return result;
    }

    /**
     * Returns null without permission or mounted storage, when the file is missing, or on failure.
     * Only what a single read returns, at most 2048 bytes, is decrypted, so stored content must
     * encrypt to no more than that.
     */
    public static String readEncryptedFile(Context context, String filePath) {
        String content = null;
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream linfoFIS;
                byte[] linfoAllBytes = new byte[2048];
                try {
                    linfoFIS = new FileInputStream(file);
                    int linfoLength = linfoFIS.read(linfoAllBytes, 0, linfoAllBytes.length);
                    byte[] linfoBytes = null;
                    if (linfoLength != -1 && linfoLength > 0) {
                        linfoBytes = AesCipher2.getInstance().decrypt(linfoAllBytes, 0, linfoLength);
                        if (linfoBytes != null && linfoBytes.length > 0) {
                            content = new String(linfoBytes, "utf-8");
                        }
                    }
                    linfoFIS.close();
                } catch (Exception e) {
                    Logger.logErrorWithTag("getContentFromFile(...) - ", e.getLocalizedMessage());
                }
            }
        }
        return content;
    }

    /**
     * Blank content returns early, so an existing preference is never cleared here. Ciphertext is
     * Base64-encoded with the DEFAULT flag, matching readEncryptedPref.
     */
    public static void saveEncryptedPref(Context context, String key, String content) {
        if (StringUtils.isBlank(content)) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("cmge_ondq", Context.MODE_PRIVATE);
        try {
            byte[] newinfo = content.getBytes("utf-8");
            newinfo = AesCipher2.getInstance().encrypt(newinfo);

            content = Base64.encodeToString(newinfo, Base64.DEFAULT);
            pref.edit().putString(key, content).commit();
            Logger.logError("Save " + key + " to XML");
        } catch (Exception e) {
            Logger.logErrorWithTag("saveContentToXML(...) - ", e.getLocalizedMessage());
        }
    }

    /**
     * Follows the same order as getImsi. The manifest value is read first but used only when
     * neither the file nor the preference holds a value. The result is also written back to the
     * preference when that was empty, and to the file.
     */
    public static String getProjectId(Context context) {
        String projectID = readProjectIdFromManifest(context);
        String newfilePath = "";
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            newfilePath = Environment.getExternalStorageDirectory() + "/" + "Android/data/" + "code/" + context.getPackageName() + "/" + "TWPID" + ".DAT";
        }
        // Order of preference: sdcard file, stored preference, manifest meta-data
        boolean scrRead = false;
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File linfo = new File(newfilePath);
            if (linfo.exists() && linfo.length() > 0) {
                String temp = readEncryptedFile(context, newfilePath);
                if (temp != null && !"".equals(temp)) {
                    projectID = temp;
                    scrRead = true;
                    Logger.logErrorWithTag("Get Project Id From new sdcard File", "project id = " + projectID);
                    saveEncryptedPref(context, PROJECT_ID_KEY, projectID);
                }
            }
        }
        if (!scrRead) {
            String temp = readEncryptedPref(context, PROJECT_ID_KEY);
            if (temp == null || "".equals(temp)) {
                if (projectID != null && !"".equals(projectID)) {
                    saveEncryptedPref(context, PROJECT_ID_KEY, projectID);
                }
            } else {
                projectID = temp;
            }
            if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (projectID != null && !"".equals(projectID)) {
                    saveEncryptedFile(context, projectID, newfilePath);
                }
            }
        }
        return projectID;
    }

    /**
     * Returns null when the key is absent. If decoding or decryption throws, content still holds
     * the stored Base64 text, and that text is returned.
     */
    public static String readEncryptedPref(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("cmge_ondq", Context.MODE_PRIVATE);
        String content = pref.getString(key, null);
        if (content != null) {
            try {
                byte[] newinfo = Base64.decode(content, Base64.DEFAULT);
                newinfo = AesCipher2.getInstance().decrypt(newinfo, 0, newinfo.length);
                content = new String(newinfo, "utf-8");
                Logger.logError("Get " + key + " From XML");
            } catch (Exception decryptExcpt) {
                Logger.logErrorWithTag("getContentFromXML(...) - ", decryptExcpt.getLocalizedMessage());
            }
        }
        return content;
    }

    /**
     * Returns a default-constructed ContactInfo when storage is unusable or no file content is
     * read; otherwise returns what ContactInfo.parse gives.
     */
    public static ContactInfo loadContacts(Context context) {
        String contactsContents = "";
        ContactInfo contactInfo = new ContactInfo();
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String newfilePath = Environment.getExternalStorageDirectory() + "/" + "Android/data/" + "code/" + context.getPackageName() + "/" + "TWPQE" + ".DAT";
            contactsContents = readEncryptedFile(context, newfilePath);
            if (contactsContents != null && !"".equals(contactsContents)) {
                contactInfo = ContactInfo.parse(contactsContents);
            }
        }
        Logger.logError("get contacts info - " + contactInfo.toString());
        return contactInfo;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Defaults to true until setAutoLogin stores a value.
     */
    public static boolean isAutoLogin(Context context) {
        return context.getSharedPreferences("cmge_ondq",
                Context.MODE_PRIVATE).getBoolean("autologin", true);
    }
}
