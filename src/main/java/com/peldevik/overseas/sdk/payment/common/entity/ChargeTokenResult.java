/*
 * Reads a charge id, charge URL and token from JSON keys "a", "b" and "c". It has no output form,
 * since toJson and getSectionName return null.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

/**
 * 获取第三方充值平台token url
 *
 */
public class ChargeTokenResult implements JsonSection {

    public static final String KEY_CHARGE_ID = "a";
    public static final String KEY_CHARGE_URL = "b";
    public static final String KEY_CHARGE_TOKEN = "c";
    private String chargeId;
    private String chargeUrl;
    private String chargeToken;
    /**
     * Creates a new instance of ChargeTokenResult.
     */
    public ChargeTokenResult(){
        super();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonData = null;
        return jsonData;
    }

    @Override
    public void fromJson(JSONObject argJSON) {
        // A null argument leaves all three fields null.
        if (argJSON == null) {
            return;
        }
        try {
            // A missing or null id becomes "", while a missing URL or token becomes null, so
            // getChargeUrl and getChargeToken may return null.
            this.chargeId = argJSON.isNull(KEY_CHARGE_ID) ? "" : argJSON
                    .getString(KEY_CHARGE_ID);
            this.chargeUrl = argJSON.isNull(KEY_CHARGE_URL) ? null : argJSON.getString(KEY_CHARGE_URL);
            this.chargeToken = argJSON.isNull(KEY_CHARGE_TOKEN) ? null : argJSON.getString(KEY_CHARGE_TOKEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSectionName() {
        return null;
    }

    /**
     * @return String chargeId
     */
    public String getChargeId() {
        return chargeId;
    }

    /**
     * @return String chargeUrl
     */
    public String getChargeUrl() {
        return chargeUrl;
    }

    /**
     * @return String chargeToken
     */
    public String getChargeToken() {
        return chargeToken;
    }
}
