/*
 * Stand-in for json.JSONArray of com.elvano.android.framework, the maker's in-house framework
 * (outside code). It hands on to fastjson's JSONArray.
 */
package com.elvano.android.framework.json;

import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray(List<Object> list) {
        super(list);
    }
}
