/*
 * Request section "UserLogin" that writes account under "a", password under "b", loginType under
 * "c" and extra under "e". Null or empty strings and a loginType of Integer.MIN_VALUE are left
 * out. A non-blank extra is accepted only when loginType equals
 * AppSignature.facebookTokenLoginType; with any other type toJson returns null, as it does on a
 * JSONException.
 */
package com.peldevik.overseas.sdk.login.requests;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRequest implements JsonSection {

    public static final String TYPE = "UserLogin";
    private final String keyOne = "a";
    private final String keyTwo = "b";
    private final String keyThree = "c";
    private final String keyFour = "e";
    private String account = "";
    private String password = "";
    /**
     * Integer.MIN_VALUE stands for "no login type", and the three-argument constructor leaves
     * extra as "", so the extra branch never applies to it.
     */
    private int loginType = Integer.MIN_VALUE;
    private String extra = "";

    public UserLoginRequest(String account, String password, int loginType) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;

    }

    public UserLoginRequest(String account, String password, String extra, int loginType) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;
        this.extra = extra;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            JSONObject built = new JSONObject();
            if (account != null) {
                if (!"".equals(account)) {
                    built.put(keyOne, account);
                }
            }
            if (password != null) {
                if (!"".equals(password)) {
                    built.put(keyTwo, password);
                }
            }
            if (loginType != Integer.MIN_VALUE) {
                built.put(keyThree, loginType);
            }

            // The check trims first, so an extra of only spaces counts as absent, while account
            // and password are skipped only when exactly "". An extra of "tok" with the matching
            // type adds "e":"tok"; the same extra with any other type returns the still-null
            // jsonObject.
            if (extra != null && !extra.trim().equals("")) {
                // the extra value is only allowed for the matching login type
                if (AppSignature.facebookTokenLoginType != loginType) {
                    return jsonObject;
                }
                built.put(keyFour, extra);
            }
            // The built object is published only after every put succeeds, so the early return and
            // the exception path both yield null rather than a partial object.
            jsonObject = built;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }

    public String getSectionName() {
        return TYPE;
    }
}
