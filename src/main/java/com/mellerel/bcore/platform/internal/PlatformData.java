package com.mellerel.bcore.platform.internal;

import com.elvano.android.framework.JsonUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The values the game and the channel handed in: login (the channel's login result), role and pay
 * values. The channel templates get them as game data, the stats reports as parameters.
 */
public class PlatformData {

	private static final PlatformData mInstance = new PlatformData();

	private final Map<String, String> mLoginData = new HashMap<String, String>();
	private final Map<String, String> mRoleData = new HashMap<String, String>();
	private final Map<String, String> mPayData = new HashMap<String, String>();

	public static PlatformData getInstance() {
		return mInstance;
	}

	/** Drops the login values (after a logout). */
	public synchronized void clear() {
		// Role and pay values are kept.
		mLoginData.clear();
	}

	public synchronized void updateLoginData(String json) {
		// Replaces all login values, whereas role and pay updates only add or overwrite keys.
		mLoginData.clear();
		mLoginData.putAll(StringUtil.jsonToMap(JsonUtils.parseObject(json)));
	}

	public synchronized void updateRoleData(Map<String, Object> params) {
		putAll(mRoleData, params);
	}

	public synchronized void updatePayData(Map<String, Object> params) {
		putAll(mPayData, params);
	}

	public synchronized Map<String, String> getGameData() {
		// On a shared key the later map wins, pay over role over login. For example, a key in both
		// login and pay reads the pay value.
		Map<String, String> data = new HashMap<String, String>(mLoginData);
		data.putAll(mRoleData);
		data.putAll(mPayData);
		return data;
	}

	/**
	 * Not synchronized itself, but getGameData is, and it returns a fresh copy.
	 */
	public Map<String, String> getStatsData() {
		return getGameData();
	}

	private static void putAll(Map<String, String> to, Map<String, Object> from) {
		if (from != null) {
			for (Map.Entry<String, Object> entry : from.entrySet()) {
				to.put(entry.getKey(), StringUtil.toString(entry.getValue()));
			}
		}
	}
}
