/*
 * Stand-in for json.JSONObject of com.elvano.android.framework, the maker's in-house framework
 * (outside code). It hands on to fastjson's JSONObject.
 */
package com.elvano.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        com.alibaba.fastjson.JSONArray array = super.getJSONArray(key);
        return array == null ? null : new JSONArray(array);
    }
}
