/*
 * Stores and reads push-client settings in a per-package SharedPreferences file named "upush_"
 * plus the package name, and gathers device, network, locale and package facts through Android
 * system services. Some values are also cached in static fields: the server address list, the last
 * HTTP IP time, the push state and the per-app user ids. Lists are flattened into delimited
 * strings before storage: server addresses as "host_port" entries joined by "|", and recent
 * message ids joined by "_". setConnectIPPort raises a flag that callers read and clear through
 * isConnectIPPortReset and setConnectIPPortReset. A device token round-trips through a file named
 * "config" under Constants.CACHE_PATH.
 */
package com.elvano.push.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 此类中，常常会碰到所说的pre
 * 即getSharedPreferences()方法返回的SP对象
 *
 */
public final class Tools {

    /**
     * Current server address list, replaced as a whole by setConnectIPPort; getConnectIPPort hands
     * out this same list object rather than a copy.
     */
    private static ArrayList<IpPort> connectIPPort = new ArrayList<>();
    /**
     * Starts true so the first reader sees the list as fresh; every setConnectIPPort sets it
     * again, and only setConnectIPPortReset clears it.
     */
    private static boolean connectIPPortReset = true;
    /**
     * In-memory cache of the "lastHttpIPTime" preference; 0 means not loaded, so getLastHttpIPTime
     * goes back to storage while it is 0.
     */
    private static long lastHttpIPTime = 0;
    /**
     * -1 means unknown, so the first setPushState always writes, because neither 1 nor 0 equals
     * -1.
     */
    private static int pushState = -1; // 1启动状态，0关闭状态
    /**
     * Maps app id to user id in memory only; the Context overload of setUser also persists the
     * user, but under a single "userId" key that is not keyed by app id.
     */
    private static Map<String, String> appId2User = new HashMap<String, String>();

    public static ArrayList<IpPort> getConnectIPPort() {
        return connectIPPort;
    }

    /**
     * The flag is raised before the swap so that isConnectIPPortReset reports the change; the
     * given list is stored as is.
     */
    public static void setConnectIPPort(ArrayList<IpPort> connectIPPort) {
        connectIPPortReset = true;
        Tools.connectIPPort = connectIPPort;
    }

    public static boolean isConnectIPPortReset() {
        return connectIPPortReset;
    }

    public static void setConnectIPPortReset(boolean connectIPPortReset) {
        Tools.connectIPPortReset = connectIPPortReset;
    }

    public static void setConnectIPPortFromPre(Context context) {
        String PREFERENCES_NAME = "upush_" + context.getPackageName();
        LogUtils.print("setConnectIPPortFromPre:PREFERENCES_NAME = " + PREFERENCES_NAME);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!sp.getAll().isEmpty()) {
            try {
                Map<String, ?> allContent = sp.getAll();
                if (allContent.containsKey("ip")) {
                    // The pipe is escaped because split takes a regular expression, in which a
                    // bare "|" matches the empty string.
                    String[] ipPortList = ((String)allContent.get("ip")).split("\\|");
                    ArrayList<IpPort> connectIPPort = new ArrayList<>();
                    for (int i = 0; i < ipPortList.length; i++) {
                        String ipPort = ipPortList[i];
                        if (!ipPort.equals("")) {
                            connectIPPort.add(new IpPort(ipPort.split("_")[0], Integer.parseInt(ipPort.split("_")[1])));
                        }
                    }
                    setConnectIPPort(connectIPPort);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the entries with "|" and writes only when the joined string is non-empty, so an empty
     * list leaves the stored "ip" value untouched. Each entry must have the "host_port" form that
     * setConnectIPPortFromPre parses.
     */
    public static void setIP2Pre(Context context, ArrayList<String> ipPort) {
        String string = "";
        for (int i = 0; i < ipPort.size(); i++) {
            if (!string.equals("")) {
                string += "|";
            }
            string += ipPort.get(i);
        }
        if (!string.equals("")) {
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("setIP2Pre:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ip", string);
            // commit writes synchronously and blocks the calling thread until the file is saved.
            editor.commit();
        }
    }

    /**
     * Reads from preferences only while the cache is 0. Once a non-zero value is loaded, later
     * calls return the field without touching storage. If the key is absent, the result stays 0
     * and storage is read again on the next call.
     */
    public static long getLastHttpIPTime(Context context) {
        LogUtils.print("getLastHttpIPTime:lastHttpIPTime = " + lastHttpIPTime);
        if (lastHttpIPTime == 0) {
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("getLastHttpIPTime:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (!sp.getAll().isEmpty()) {
                try {
                    Map<String, ?> allContent = sp.getAll();
                    if (allContent.containsKey("lastHttpIPTime")) {
                        // The cast needs a value stored with putLong, as setLastHttpIPTime does;
                        // any other stored type throws ClassCastException, which the catch logs
                        // while the cache stays 0.
                        lastHttpIPTime = (long)allContent.get("lastHttpIPTime");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.print("getLastHttpIPTime:lastHttpIPTime1 = " + lastHttpIPTime);
        return lastHttpIPTime;
    }

    /**
     * Always updates the cache but persists only non-zero values. Passing 0 therefore clears the
     * in-memory value, and the next getLastHttpIPTime reloads the last stored time.
     */
    public static void setLastHttpIPTime(Context context, long lastHttpIPTime) {
        Tools.lastHttpIPTime = lastHttpIPTime;
        if (lastHttpIPTime != 0) {
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("setLastHttpIPTime:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("lastHttpIPTime", lastHttpIPTime);
            boolean commit = editor.commit();
            LogUtils.print("setLastHttpIPTime:commit = " + commit);
        }
    }

    /**
     * Reads the single stored "userId", copies it into the in-memory map under the given appId,
     * and returns it; returns "" when the preferences are empty or the key is missing.
     */
    public static String getUser(Context context, String appId) {
        String user = "";
        if (user.equals("")) {
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("getUser:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (!sp.getAll().isEmpty()) {
                try {
                    Map<String, ?> allContent = sp.getAll();
                    if (allContent.containsKey("userId")) {
                        user = (String)allContent.get("userId");
                        setUser(appId, user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return user;
    }

    /**
     * Memory-only lookup that returns "" for an appId never set.
     */
    public static String getUser(String appId) {
        String user = "";
        if (appId2User.containsKey(appId)) {
            user = appId2User.get(appId);
        }
        return user;
    }

    public static void setUser(String appId, String user) {
        appId2User.put(appId, user);
    }

    /**
     * Puts any user into the map, including "", but writes to preferences only when the user is
     * non-empty, so an empty user never erases the stored one. user must not be null, because
     * equals is called on it.
     */
    public static void setUser(Context context, String appId, String user) {
        appId2User.put(appId, user);
        if (!user.equals("")) {
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("setUser:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userId", user);
            editor.commit();
        }
    }

    /**
     * Writes only when the new value differs from the cached pushState, so repeated calls with the
     * same value skip the disk. Example: starting from -1, setPushState(true) stores 1, and a
     * second setPushState(true) does nothing.
     */
    public static void setPushState(Context context, boolean isPush) {
        int result = isPush ? 1 : 0;
        LogUtils.print("result = " + result);
        LogUtils.print("pushState = " + pushState);
        if (result != pushState) {
            pushState = result;
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("setPushState:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("state", pushState);
            boolean commit = editor.commit();
            LogUtils.print("setPushState:commit = " + commit);
        }
    }

    /**
     * Unlike setPushState, this rereads "state" on every call and refreshes the cache. When
     * nothing is stored, the cached value is kept, so a state still at -1 reports false.
     */
    public static boolean getPushState(Context context) {
        LogUtils.print("getPushState");
        boolean result = false;
        LogUtils.print("getPushState:getPushState:pushState11111111 = " + pushState);
        String PREFERENCES_NAME = "upush_" + context.getPackageName();
        LogUtils.print("getPushState:PREFERENCES_NAME = " + PREFERENCES_NAME);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!sp.getAll().isEmpty()) {
            try {
                Map<String, ?> allContent = sp.getAll();
                if (allContent.containsKey("state")) {
                    pushState = (int)allContent.get("state");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = pushState == 1 ? true : false;
        LogUtils.print("getPushState:result = " + result);
        return result;
    }

    // 从xml中读出msgIdList
    public static ArrayList<String> getMsgIdExist(Context context) {
        LogUtils.print("getMsgIdExist");

        String msgIdList = "";
        String PREFERENCES_NAME = "upush_" + context.getPackageName();
        LogUtils.print("getMsgIdExist:PREFERENCES_NAME = " + PREFERENCES_NAME);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!sp.getAll().isEmpty()) {
            try {
                Map<String, ?> allContent = sp.getAll();
                if (allContent.containsKey("msgIdList")) {
                    msgIdList = (String)allContent.get("msgIdList");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.print("getMsgIdExist:msgIdList = " + msgIdList);

        // Example: a stored "12_15_20" becomes ["12", "15", "20"]; a missing key gives an empty
        // list.
        ArrayList<String> msgIdArray = new ArrayList<>();
        if (msgIdList != null && !msgIdList.equals("")) {
            // A stored string of 300 or more characters is ignored and yields an empty list, so
            // the next setMsgId starts the list again from a single id.
            if (msgIdList.length() < 300) {
                String[] arr = msgIdList.split("_");
                for (String temp : arr) {
                    msgIdArray.add(temp);
                }
            }
        }

        return msgIdArray;
    }

    // 若在列表中存在则返回true
    public static boolean isMsgIdExist(Context context, int msgId) {
        LogUtils.print("isMsgIdExist");
        LogUtils.print("isMsgIdExist:msgId = " + msgId);

        boolean isMsgIdExist = false;

        ArrayList<String> msgIdArray = getMsgIdExist(context);
        // Ids are compared as decimal strings, so msgId 7 matches a stored "7" entry.
        if (msgIdArray.contains("" + msgId)) {
            isMsgIdExist = true;
        }

        LogUtils.print("isMsgIdExist:result = " + isMsgIdExist);
        return isMsgIdExist;
    }

    /**
     * Appends msgId to the stored list and drops the entry at index 0, the oldest, once the size
     * exceeds ten. Duplicates are not filtered here, so the same id can be stored twice. Example:
     * a stored "1_2_3_4_5_6_7_8_9_10" plus 11 gives eleven entries; "1" is removed and
     * "2_3_4_5_6_7_8_9_10_11" is written.
     */
    public static void setMsgId(Context context, int msgId) {
        ArrayList<String> msgIdArray = getMsgIdExist(context);
        msgIdArray.add("" + msgId);
        if (msgIdArray.size() > 10) { // 只取十条最新的消息id
            msgIdArray.remove(0);
        }
        String result = "";
        for (String temp : msgIdArray) {
            // Empty entries, such as those produced by doubled underscores in storage, are dropped
            // when the list is joined again.
            if (!temp.equals("")) {
                if (result.equals("")) {
                    result += temp;
                } else {
                    result += "_" + temp;
                }
            }
        }
        LogUtils.print("result = " + result);

        if (!result.equals("")) {
            String PREFERENCES_NAME = "upush_" + context.getPackageName();
            LogUtils.print("setMsgId:PREFERENCES_NAME = " + PREFERENCES_NAME);
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("msgIdList", result);
            boolean commit = editor.commit();
            LogUtils.print("setMsgId:commit = " + commit);
        }
    }

    /**
     * Returns "" when the package lookup fails or yields no info; versionName itself may still be
     * null.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats day of month and time down to milliseconds, for example "05-14:03:27.123", in the
     * default time zone; a new formatter is built on each call.
     */
    public static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-HH:mm:ss.SSS");
        java.util.Date now = new java.util.Date();
        return sdf.format(now);
    }

    /**
     * Returns Build.MODEL, the device model string.
     */
    public static String getBrand() {
        return android.os.Build.MODEL;
    }

    /**
     * Builds "deviceId_androidId_0", putting "0" in place of any part that is missing, empty or
     * denied by a SecurityException; without a telephony service the whole result is "0_0_0".
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telManager) {
            return (new StringBuffer()).append("0").append("_").append("0").append("_").append("0").toString();
        }
        StringBuffer buff = new StringBuffer();
        String deviceId = null;
        try {
            deviceId = telManager.getDeviceId();
        } catch (SecurityException securityException) {
            LogUtils.print(" getDeviceId telManager.getDeviceId 权限不够");
            deviceId = null;
        }
        deviceId = TextUtils.isEmpty(deviceId) ? "0" : deviceId;
        buff.append(deviceId);
        buff.append("_");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = TextUtils.isEmpty(androidId) ? "0" : androidId;
        buff.append(androidId);
        buff.append("_");
        buff.append("0");
        return buff.toString();
    }

    /**
     * Returns the type name for a connected Wi-Fi network and the extra info for other connected
     * networks, which may be null. Returns "network unknown" when there is no manager or no active
     * network, and "network unavailable" when the active network is not connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return "network unknown";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null == info) {
            return "network unknown";
        }
        if (null != info && info.isConnected()) {
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                return info.getTypeName();
            } else {
                return info.getExtraInfo();
            }
        }
        return "network unavailable";
    }

    /**
     * Returns false only when an active network exists and reports that it is not connected; a
     * missing manager or any thrown exception counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // 没有活动网络信息时视为已连接
                if (networkInfo != null && !networkInfo.isConnected()) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Example: a release of "13" gives "Android13", and an empty release gives "Android1.0".
     */
    public static String getAndroidVerion() {
        String version = android.os.Build.VERSION.RELEASE;
        return new StringBuilder().append("Android").append(
                TextUtils.isEmpty(version) ? "1.0" : version).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Always returns "-1" without querying telephony.
     */
    public static String getPhoneNumber(Context context) {
        return "-1";
    }

    public static String getDeviceUser(Context context) {
        return android.os.Build.USER;
    }

    /**
     * Maps the leading mobile country and network code digits of the subscriber id to a carrier
     * label. Example: "460011234567890" starts with "46001" and gives "chinaUnicom". An unmatched,
     * empty or unreadable id leaves "other".
     */
    public static String getNetOperator(Context context) {
        String netType = "other";
        TelephonyManager telephonyManager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            String simOperator = null;
            try {
                simOperator = telephonyManager.getSubscriberId();
            } catch (SecurityException securityException) {
                LogUtils.print(" getNetOperatortelephonyManager.getSubscriberId 权限不够");
                simOperator = null;
            } catch (Exception e) {
                e.printStackTrace();
                simOperator = null;
            }
            if (!TextUtils.isEmpty(simOperator)) {
                if (simOperator.startsWith("46000") || simOperator.startsWith("46002")
                        || simOperator.startsWith("46007")) {
                    netType = "chinaMobile";
                } else if (simOperator.startsWith("46001") || simOperator.startsWith("46006")) {
                    netType = "chinaUnicom";
                } else if (simOperator.startsWith("46003") || simOperator.startsWith("46005")) {
                    netType = "chinaTelecom";
                } else if (simOperator.startsWith("46020")) {
                    netType = "chinaTietong";
                }
            }
        }
        return netType;
    }

    // 逐行解析assets中的xml文件
    public static Map<String, String> readXML(Context context, String fileName) {
        // Parses each line as its own XML document, so an element must open and close on one line;
        // for example, <appKey>abc</appKey> stores "appKey" -> "abc". Reading stops at the first
        // empty line or at end of file, and a later duplicate key overwrites an earlier one. On
        // any error the pairs collected so far are returned.
        Map<String, String> result = new HashMap<>();
        try {
            InputStream inStream = context.getAssets().open(fileName);

            String str = null;
            BufferedReader br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));

            str = br.readLine();
            while (!TextUtils.isEmpty(str)) {

                ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("UTF-8"));
                // 获取解析xml的解析器(SDK中自带的)
                XmlPullParser parser = Xml.newPullParser();
                // 解析
                parser.setInput(in, "UTF-8");

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) { // 整个xml结束
                    switch (eventType) {
                        case XmlPullParser.START_TAG: // 开始元素
                            String key = parser.getName();
                            // nextText advances to the matching end tag, so an element that
                            // contains child tags throws and ends the whole read.
                            String value = parser.nextText();
                            result.put(key, value);
                            break;
                        case XmlPullParser.END_TAG: // 结束元素
                            break;
                    }
                    eventType = parser.next(); // 获取下一个事件类型
                }

                str = br.readLine();
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the package of the first service that answers the "com.elvano.push.action.send"
     * action, in PackageManager's order, or null when none is found or the query throws.
     */
    public static String getFirstPushServiceInSystem(Context context) {
        String pkgName = null;
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction("com.elvano.push.action.send");
            List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
            if (resolveInfo != null && resolveInfo.size() >= 1) {
                ResolveInfo pushService = resolveInfo.get(0);
                pkgName = pushService.serviceInfo.packageName;
            }
        } catch (Exception e) {
            pkgName = null;
        }
        return pkgName;
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    /**
     * Reads the integer meta-data "UPUSH_APPID" from the application manifest. Returns 0 when the
     * key is absent, or on any exception, including the one thrown when the application has no
     * metaData bundle.
     */
    public static int getAppId(Context context) {
        int appId = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getInt("UPUSH_APPID");
        } catch (Exception e) {
            e.printStackTrace();
            appId = 0;
        }
        return appId;
    }

    /**
     * Creates the cache directory if needed, then overwrites "config" with the token's bytes in
     * the platform default charset; failures are only logged.
     */
    public static void saveDeviceToken(String deviceToken) {
        File dir = new File(Constants.CACHE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "config");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(deviceToken.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads all of "config" in 1024-byte chunks and trims surrounding whitespace; returns "" when
     * the file does not exist or reading throws.
     */
    public static String getDeviceToken() {
        File dir = new File(Constants.CACHE_PATH);
        File file = new File(dir, "config");
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            StringBuffer sb = new StringBuffer();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fis.read(buffer);
                if (read == -1) {
                    break;
                }
                sb.append(new String(buffer, 0, read));
            }
            return sb.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Takes the first launcher activity that the package manager lists for packageName and loads
     * it with Class.forName, which uses this class's loader; returns null when no activity matches
     * or the class cannot be loaded.
     */
    public static Class<?> getLauncherActivityNameByPackageName(Context context, String packageName) {
        Class<?> className = null;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String name = resolveinfo.activityInfo.name;
            try {
                className = Class.forName(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return className;
    }

}
