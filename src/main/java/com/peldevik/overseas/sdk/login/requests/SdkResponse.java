/*
 * Reads a reply section. fromJson copies the values under keys "a" to "d" into four public string
 * fields, using "" for missing keys, and then sets parsed. Callers can use isParsed to tell a
 * filled object from one left at its defaults, since a null object leaves parsed false. Both
 * toJson and getSectionName return null.
 */
package com.peldevik.overseas.sdk.login.requests;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONObject;

public class SdkResponse implements JsonSection {
    private final String keyOne = "a";
    private final String keyTwo = "b";
    private final String keyThree = "c";
    private final String keyFour = "d";

    private boolean parsed = false;

    public String firstValue = "";
    public String secondValue = "";
    public String thirdValue = "";
    public String fourthValue = "";

    public SdkResponse() {

    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optString turns a non-string value into text, so the number 7 under "a" becomes
                // "7".
                firstValue = jsonObject.optString(keyOne, "");
                secondValue = jsonObject.optString(keyTwo, "");
                thirdValue = jsonObject.optString(keyThree, "");
                fourthValue = jsonObject.optString(keyFour, "");
            } catch (Exception e) {
                // If a read throws, parsed stays false, but any field read before the failure
                // keeps its new value.
                return;
            }
            parsed = true;
        }
    }

    @Override
    public String getSectionName() {
        return null;
    }

    public boolean isParsed() {
        return parsed;
    }
}
