/*
 * Helpers shared by the game-server calls: a stored last-update time, the request signing step,
 * Base64 packing of role lists and a device id string. completeRequest is the step every request
 * goes through. It adds appId and a timestamp in seconds, then getSign signs all body fields
 * present so far with the app key from GSConfig, so callers must add their own fields first.
 * completeRoles and getDeviceId stand alone and keep no state.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.gserver.GSConfig;
import com.elvano.gserver.entity.GSData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GSTools {

    /**
     * Returns 0 when no time has been saved yet.
     */
    public static long getUpdateTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gsdkv2_t",
                Context.MODE_PRIVATE);
        return sp.getLong("up_time", 0);
    }

    public static boolean saveUpdateTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "gsdkv2_t", Context.MODE_PRIVATE).edit();
        // commit writes synchronously and returns whether the write succeeded; that result is
        // handed back to the caller.
        return editor.putLong("up_time", time).commit();
    }

    public static void completeRequest(RequestParams params) {
        if (null != params) {
            params.addBodyParameter("appId", GSConfig
                    .getInstance().getAppId());
            // Seconds, not milliseconds: the millisecond clock is divided by 1000 and truncated.
            params.addBodyParameter("ts", String.valueOf(System.currentTimeMillis() / 1000L));
            // Computed after appId and ts are added, so both are signed; the sign itself is added
            // afterwards and is not part of its own input.
            String sign = getSign(params, GSConfig.getInstance().getAppKey());
            params.addBodyParameter("sign", sign);
            params.addHeader("Accept-Encoding", "gzip");
        }
    }

    public static String completeRoles(List<GSData> list) {
        // A null or empty list gives null rather than an encoded empty array.
        if (null != list && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                GSData data = list.get(i);
                JSONObject obj = GSConvert.data2Obj(data);
                array.put(obj);
            }
            return base64(array.toString());
        }
        return null;
    }

    /**
     * 获取设备id
     *
     * @param context
     * @return [imei/0]_[AndroidId/0]_0
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service nothing is read, not even the Android id.
        if (null == telephonyManager) {
            return "0_0_0";
        } else {
            StringBuffer id = new StringBuffer();
            String imeiStr = "0";
            try {
                // Without the phone-state permission this throws SecurityException; the warning is
                // logged and imeiStr keeps "0". A null result is caught by the empty check below.
                imeiStr = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                Log.w("Tools", "获取imei失败，可能是权限问题");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(imeiStr)) {
                imeiStr = "0";
            }
            id.append(imeiStr).append("_");
            String androidId = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = "0";
            }
            id.append(androidId).append("_");
            // The third field is always the fixed "0".
            id.append("0");
            return id.toString();
        }
    }

    /**
     * Builds "&k=v" strings for all body params with a non-empty name, sorts them as whole
     * strings, joins them, appends appKey and returns the MD5. Example: appId=7 and ts=99 give
     * "&appId=7", "&ts=99", joined as "appId=7&ts=99" plus the key. A null value is joined as the
     * text null, and no params give "".
     */
    private static String getSign(RequestParams param, String appKey) {
        List<NameValuePair> set = param.getBodyParams();
        if (null != set && set.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < set.size(); i ++) {
                String key = set.get(i).getName();
                String value = set.get(i).getValue();
                if (!TextUtils.isEmpty(key)) {
                    list.add("&" + key + "=" + value);
                }
            }

            Collections.sort(list);
            StringBuffer buffer = new StringBuffer();
            for (String it : list) {
                buffer.append(it);
            }
            // substring(1) drops the leading & of the first pair; the app key follows with no
            // separator.
            String key = buffer.substring(1) + appKey;
            return CryptUtils.getMD5(key);
        }
        return "";
    }

    private static String base64(String t) {
        // Base64.DEFAULT wraps its output with newlines, which are stripped so the value stays on
        // one line; getBytes uses the platform default charset.
        String data = Base64.encodeToString(t.getBytes(), Base64.DEFAULT);
        return data.replace("\n", "").replace(" ", "");
    }

}
