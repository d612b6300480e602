package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

	/** null gives "". */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** Each value as text (see toString); null gives an empty map. */
	public static Map<String, String> jsonToMap(JSONObject json) {
		// Always a new map, so callers may change it.
		Map<String, String> map = new HashMap<String, String>();
		if (json != null) {
			// Nested values become their toString text, not nested maps.
			for (Map.Entry<String, Object> entry : json.entrySet()) {
				map.put(entry.getKey(), toString(entry.getValue()));
			}
		}
		return map;
	}
}
