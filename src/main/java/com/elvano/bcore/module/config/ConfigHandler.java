package com.elvano.bcore.module.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The BCore framework's settings (e.g. sp_url_type, game_type, pay_mode, channel_id), handed in by
 * the host; a setting it did not hand in reads as the caller's default.
 */
public class ConfigHandler {

	private static final ConfigHandler mInstance = new ConfigHandler();

	private final Map<String, String> mConfig = new HashMap<String, String>();

	public static ConfigHandler getInstance() {
		return mInstance;
	}

	public synchronized void setConfigInfo(Map<String, String> config) {
		// Replaces every setting. A key missing from config is dropped, not kept from an earlier
		// call.
		mConfig.clear();
		mConfig.putAll(config);
	}

	public synchronized String getConfigInfo(String key, String defValue) {
		String value = mConfig.get(key);
		// A key set to null also reads as defValue.
		return value == null ? defValue : value;
	}
}
