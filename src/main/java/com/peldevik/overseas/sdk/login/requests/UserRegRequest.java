/*
 * Request section "UserReg" that writes account, password and email under "a", "b" and "c". A null
 * or empty value is skipped, and a JSONException makes toJson return null rather than a partial
 * object.
 */
package com.peldevik.overseas.sdk.login.requests;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegRequest implements JsonSection {
    public static final String TYPE = "UserReg";
    private final String keyOne = "a";
    private final String keyTwo = "b";
    private final String keyThree = "c";
    private String account = "";
    private String password = "";
    private String email = "";

    public UserRegRequest(String account, String password, String email) {
        this.account = account;
        this.password = password;
        this.email = email;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Account "p", password "q" and email "" give {"a":"p","b":"q"}.
            if (account != null) {
                if (!"".equals(account)) {
                    jsonObject.put(keyOne, account);
                }
            }
            if (password != null) {
                if (!"".equals(password)) {
                    jsonObject.put(keyTwo, password);
                }
            }
            if (email != null) {
                if (!"".equals(email)) {
                    jsonObject.put(keyThree, email);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }

    /**
     * Returns the fixed section name "UserReg", the same value as TYPE.
     */
    public String getSectionName() {
        return TYPE;
    }

}
