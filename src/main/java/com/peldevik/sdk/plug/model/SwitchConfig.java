/*
 * Signed request and reply model for the remote switch check. The two-argument constructor stamps
 * the current time and package name, toJson signs and serializes the request, parseJson fills
 * fields from the server reply, and isValid checks that reply's signature against a recomputed
 * hash.
 */
package com.peldevik.sdk.plug.model;

import android.content.Context;

import com.peldevik.sdk.plug.util.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {

    /**
     * 应用的包名
     */
    private String packageName = "";

    /**
     * 加密后的验证字符串
     */
    private String md5 = "";

    /**
     * 时间戳
     */
    private String timestamp = "";

    /**
     * 系统类型标识
     */
    private final int sdkVersion = 1;

    /**
     * 开关标识
     */
    private final String sdkTag = "cmgeSdkSwitch";

    public SwitchConfig() {
    }

    public SwitchConfig(Context context, String projectId) {
        Date curTime = new Date();
        // Fourteen digits, year through seconds, in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        timestamp = simpleDateFormat.format(curTime);
        packageName = context.getPackageName();
        this.projectId = projectId;
    }

    /**
     * 从服务器取得的网页地址
     */
    private String customerUrl = "";

    /**
     * 游戏编号
     */
    private String projectId = "";

    /**
     * 验证用的字符串
     */
    private String computedMd5 = "";

    /**
     * 配置项
     */
    private int switchType = 0;

    /**
     * @return the switchType
     */
    public int getSwitchType() {
        return switchType;
    }

    /**
     * json的key
     */
    private String userKey = "user";
    private String timestampKey = "timesTp";
    private String osKey = "os";
    private String packageNameKey = "packageName";
    private String md5Key = "md5str";
    private String typeKey = "type";
    private String customerUrlKey = "customerUrl";
    private String projectIdKey = "projectId";

    /**
     * 解析json
     *
     * @param json json对象
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            // Fields are assigned in order, so if a key is missing the ones before it keep their
            // new values and the rest keep their old ones.
            timestamp = json.getString(timestampKey);
            packageName = json.getString(packageNameKey);
            md5 = json.getString(md5Key);
            switchType = json.getInt(typeKey);
            customerUrl = json.getString(customerUrlKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the customerUrl
     */
    public String getCustomerUrl() {
        return customerUrl;
    }

    /**
     * 验证数据是否合法
     */
    public boolean isValid() {
        boolean res = false;
        String src = "";
        if (md5 == null || md5.length() <= 0) {
            return false;
        }
        // For timestamp T, package p and type 2 the hashed text is
        // cmgeSdkSwitch#T#1#p#2#SWITCH_SIGN_SALT; the comparison that follows ignores letter case.
        src = sdkTag + "#" + timestamp + "#" + sdkVersion + "#" + packageName + "#" + switchType + "#SWITCH_SIGN_SALT";
        computedMd5 = Md5Util.md5(src);
        if (md5.equalsIgnoreCase(computedMd5)) {
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * 生成Json对象，失败时返回null
     */
    public JSONObject toJson() {
        JSONObject json = null;
        String src = "";
        // Unlike isValid, switchType is not part of this signature; the result also overwrites
        // md5.
        src = sdkTag + "#" + timestamp + "#" + sdkVersion + "#" + packageName + "#" + "SWITCH_SIGN_SALT";
        md5 = Md5Util.md5(src);
        json = new JSONObject();
        try {
            json.put(userKey, sdkTag);
            json.put(timestampKey, timestamp);
            json.put(osKey, sdkVersion);
            json.put(packageNameKey, packageName);
            json.put(md5Key, md5);
            json.put(typeKey, switchType);
            // projectId is only sent here and is never read back by parseJson.
            json.put(projectIdKey, projectId);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        if (json != null) {
            return json;
        } else {
            return null;
        }
    }
}
