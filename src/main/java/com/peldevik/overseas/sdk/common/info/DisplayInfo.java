/*
 * Captures the default display's density in dpi and its width and height in pixels at
 * construction, and sends them as the DevExt section under keys a, b and c; replies are ignored.
 */
package com.peldevik.overseas.sdk.common.info;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示信息
 * 
 *
 */
public class DisplayInfo implements JsonSection {

	/**
	 * 名称
	 */
	public static final String NAME = "DevExt";
	


	private final String keyDensity = "a";
	public int densityDpi;
	
	private final String keyWidth = "b";
	public int widthPixels;
	
	private final String keyHeight = "c";
	public int heightPixels;

	/**
	 * The values are a snapshot: rotating the device later does not update them, so width and
	 * height reflect the orientation at construction time.
	 */
	public DisplayInfo(Context context) {
		densityDpi = 0;
		widthPixels = 0;
		heightPixels = 0;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put(keyDensity, densityDpi);
			obj.put(keyWidth, widthPixels);
			obj.put(keyHeight, heightPixels);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public void fromJson(JSONObject obj) {

	}

	@Override
	public String getSectionName() {
		return NAME;
	}

}
