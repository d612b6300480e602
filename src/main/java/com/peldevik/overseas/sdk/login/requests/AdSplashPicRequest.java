/*
 * Request section "AdSplashPic" that serializes an account and a token under keys "a" and "b". A
 * null or empty value is left out of the object, and a JSONException makes toJson return null
 * rather than a partial object.
 */
package com.peldevik.overseas.sdk.login.requests;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSplashPicRequest implements JsonSection {
    private String account = "";
    private String token = "";
    private final String keyOne = "a";
    private final String keyTwo = "b";

    public static final String TYPE = "AdSplashPic";

    public AdSplashPicRequest(String account, String token) {
        this.account = account;
        this.token = token;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            // Account "u1" with token "" gives {"a":"u1"}, and two empty values give {}.
            if (account != null) {
                if (!"".equals(account)) {
                    result.put(keyOne, account);
                }
            }
            if (token != null) {
                if (!"".equals(token)) {
                    result.put(keyTwo, token);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }

    @Override
    public String getSectionName() {
        return TYPE;
    }
}
