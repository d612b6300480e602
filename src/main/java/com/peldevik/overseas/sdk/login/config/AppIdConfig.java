/*
 * Implements JsonSection so a config loader can pass in the whole server JSON object;
 * getSectionName decides which nested key fromJson reads.
 */
package com.peldevik.overseas.sdk.login.config;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;
import com.peldevik.overseas.sdk.common.util.Logger;

import org.json.JSONObject;

/**
 * Reads the server config section "l" and, when it holds a non-empty "a" value, copies it into
 * AppSignature.vkAppId; the section is never serialized back.
 */
public class AppIdConfig implements JsonSection {

    private final String configKey = "l";
    private final String valueKey = "a";
    /**
     * Stays "" until a section is found; after that it can be null, because optString gets null as
     * its fallback.
     */
    public String appId = "";

    public AppIdConfig() {
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void fromJson(JSONObject paramJSONObject) {
        if (paramJSONObject != null) {
            // opt returns null for a missing key, which the next check handles; a value that is
            // not a JSONObject makes the cast throw ClassCastException.
            JSONObject appIdObj = (JSONObject) paramJSONObject
                    .opt(getSectionName());
            if (appIdObj != null) {
                appId = appIdObj.optString(valueKey, null);
                // An empty or missing value leaves any earlier AppSignature.vkAppId untouched.
                if (appId != null && !"".equals(appId)) {
                    AppSignature.vkAppId = appId;
                    Logger.logError("Get VK APPID - "
                            + AppSignature.vkAppId + " from server");
                }
            }
        }
    }

    @Override
    public String getSectionName() {
        return configKey;
    }
}
