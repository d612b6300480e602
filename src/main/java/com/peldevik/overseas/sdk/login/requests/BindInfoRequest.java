/*
 * Request section "BindInfo" that writes name, value, target, kind and code under keys "a" to "e",
 * in that order. A string is left out when it is null or empty, and kind is left out when it
 * equals Integer.MIN_VALUE, so these defaults mean "not set". The fields are public and can change
 * between construction and toJson. A JSONException makes toJson return null.
 */
package com.peldevik.overseas.sdk.login.requests;

import com.peldevik.overseas.sdk.common.info.JsonSection;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoRequest implements JsonSection {
    private final String keyOne = "a";
    private final String keyTwo = "b";
    private final String keyThree = "c";
    private final String keyFour = "d";
    private final String keyFive = "e";
    public String name = "";
    public String value = "";
    public String target = "";
    /**
     * Integer.MIN_VALUE marks kind as absent; any other int, including 0 or a negative number, is
     * written under "d".
     */
    public int kind = Integer.MIN_VALUE;
    public String code = "";
    public static final String TYPE = "BindInfo";
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_5 = 5;
    public static final int CODE_435 = 435;

    public BindInfoRequest(String name, String value, String target, int kind, String code) {
        this.name = name;
        this.value = value;
        this.target = target;
        this.kind = kind;
        this.code = code;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (name != null) {
                if (!"".equals(name)) {
                    jsonObject.put(keyOne, name);
                }
            }
            if (this.value != null) {
                if (!"".equals(value)) {
                    jsonObject.put(keyTwo, value);
                }
            }
            if (target != null) {
                if (!"".equals(target)) {
                    jsonObject.put(keyThree, target);
                }
            }
            // Kind 3 with name "x" and the other strings empty gives {"a":"x","d":3}.
            if (kind != Integer.MIN_VALUE) {
                jsonObject.put(keyFour, kind);
            }
            if (code != null) {
                if (!"".equals(code)) {
                    jsonObject.put(keyFive, code);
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

    @Override
    public String getSectionName() {
        return TYPE;
    }
}
