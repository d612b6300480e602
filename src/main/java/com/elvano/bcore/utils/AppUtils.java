package com.elvano.bcore.utils;

import android.content.Context;

import com.elvano.bcore.module.config.ConfigHandler;

public class AppUtils {

	/** The channel id from the BCore settings ("channel_id"), "0" when none is set. */
	public static String getChannelId(Context context) {
		// A channel_id set to null also gives "0".
		return ConfigHandler.getInstance().getConfigInfo("channel_id", "0");
	}
}
