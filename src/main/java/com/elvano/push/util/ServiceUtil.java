/*
 * Static startService entry points; the one-argument form forwards -1 as the notifyId argument.
 */
package com.elvano.push.util;

import android.content.Context;

public class ServiceUtil {

	public final static String KEY_NOTIFY_ID = "notifyId";

	public static void startService(Context context) {
		startService(context, -1);
	}

	public static void startService(Context context, int notifyId) {
	}

}
