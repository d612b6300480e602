/*
 * Stand-in for JsonUtils of com.elvano.android.framework, the maker's in-house framework (outside
 * code). It hands on to fastjson.
 */
package com.elvano.android.framework;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.json.JSONObject;

public class JsonUtils {

    public static <T> T parseObject(byte[] utf8Json, Class<T> clazz) {
        return JSON.parseObject(utf8Json, clazz);
    }

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject parsed = JSON.parseObject(text);
        return parsed == null ? null : new JSONObject(parsed);
    }
}
