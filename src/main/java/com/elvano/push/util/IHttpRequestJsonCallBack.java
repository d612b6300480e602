/*
 * Single-method callback through which a JSONObject result is delivered.
 */
package com.elvano.push.util;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {

	public void callBack(JSONObject json);
	
}
