/*
 * Turns JSON text into JsonSection objects, taken either from the top-level value or from the
 * value under the key that each class names through getSectionName(). Every method creates
 * instances with the class's no-argument constructor and lets fromJson fill them. Null text,
 * malformed JSON or a class that cannot be instantiated gives a null result; other runtime
 * exceptions from fromJson are not caught.
 */
package com.peldevik.overseas.sdk.common.util;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.overseas.sdk.common.info.JsonSection;

public class JsonParser {

    public static <T extends JsonSection> T parseObject(Class<T> clazz, String jsonText) {
        if (jsonText == null) {
            return null;
        }

        T resultObj = null;
        try {
            JSONObject jObj = new JSONObject(jsonText);
            // newInstance needs an accessible no-argument constructor; without one,
            // IllegalAccessException or InstantiationException ends in a null result.
            resultObj = clazz.newInstance();
            resultObj.fromJson(jObj);
            Logger.logDebug("Response Jason is all parsed without exceptions");
            return resultObj;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static JsonSection[] parseArray(Class<? extends JsonSection> clazz, String jsonText) {
        if (jsonText == null) {
            return null;
        }

        JsonSection[] resultObj = null;

        try {
            JSONArray jArr = new JSONArray(jsonText);
            // Array.newInstance builds an array of the concrete class, so callers can cast the
            // result to that type; "[]" yields an empty array, not null.
            resultObj = (JsonSection[]) Array.newInstance(clazz, jArr.length());
            for (int i = 0; i < jArr.length(); i++) {
                JsonSection oneObject = (JsonSection) clazz.newInstance();

                // getJSONObject throws when an element is not an object, which discards the whole
                // array and returns null.
                oneObject.fromJson(jArr.getJSONObject(i));
                resultObj[i] = oneObject;
            }
            return resultObj;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static <T extends JsonSection> T parseNestedObject(Class<T> clazz, String jsonText) {
        if (jsonText == null) {
            return null;
        }

        T resultObj = null;
        try {
            JSONObject jObj = new JSONObject(jsonText);
            // The instance is created first because the key to look up comes from its
            // getSectionName().
            resultObj = clazz.newInstance();

            // isNull is true both for a missing key and for an explicit JSON null, and both cases
            // return null.
            if (!jObj.isNull(resultObj.getSectionName())) {
                resultObj.fromJson(jObj.getJSONObject(resultObj.getSectionName()));
                return resultObj;
            } else {
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static JsonSection[] parseNestedArray(Class<? extends JsonSection> clazz, String jsonText) {
        if (jsonText == null) {
            return null;
        }

        JsonSection[] resultObj = null;

        try {
            JSONObject jObj = new JSONObject(jsonText);
            // This instance is used only to read the section name; each element gets its own
            // instance below.
            JsonSection dummySection = clazz.newInstance();

            if (!jObj.isNull(dummySection.getSectionName())) {
                // org.json throws instead of returning null when the value is not an array, so
                // that case ends in the catch with a null result.
                JSONArray jArr = jObj.getJSONArray(dummySection.getSectionName());
                if (jArr != null) {
                    resultObj = (JsonSection[]) Array.newInstance(clazz, jArr.length());

                    for (int i = 0; i < jArr.length(); i++) {
                        JsonSection oneObject = (JsonSection) clazz.newInstance();

                        oneObject.fromJson(jArr.getJSONObject(i));
                        resultObj[i] = oneObject;
                    }
                    return resultObj;
                } else {
                    return null;
                }
            } else {
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }
}
