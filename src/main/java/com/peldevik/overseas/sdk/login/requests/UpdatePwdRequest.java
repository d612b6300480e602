/*
 * Request section "UpdatePwd" that writes account, old password and new password under "a", "b"
 * and "c". Unlike the other requests it does no empty check, so an empty string is sent as "". A
 * JSONException makes toJson return null.
 */
package com.peldevik.overseas.sdk.login.requests;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdRequest implements JsonSection {
    private final String keyOne = "a";
    private final String keyTwo = "b";
    private final String keyThree = "c";
    private String account = "";
    private String oldPassword = "";
    private String newPassword = "";
    public static final String TYPE = "UpdatePwd";


    public UpdatePwdRequest(String account, String oldPassword, String newPassword) {
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            // JSONObject.put with a null value removes the key, so a null account leaves no "a"
            // rather than failing.
            jsonObject.put(keyOne, account);

            jsonObject.put(keyTwo, oldPassword);

            jsonObject.put(keyThree, newPassword);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }

    @Override
    public String getSectionName() {
        return TYPE;
    }
}
