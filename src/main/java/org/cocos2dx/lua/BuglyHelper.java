package org.cocos2dx.lua;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyHelper {
    static final String APP_ID = "YOUR_BUGLY_APP_ID";
	static Activity s_context;

    public static void init(Activity context) {
		CrashReport.initCrashReport(context, APP_ID, false);
		s_context = context;
    }

	/**
	 * catched a exception.
	 * 
	 * @param category
	 *            the exception category
	 * @param name
	 *            the exception name
	 * @param reason
	 *            the exception reason
	 * @param callStack
	 *            the exception call stack
	 * @param extraInfo
	 *            the exception extra info
	 * @param terminateApp
	 *            terminate the application if specified true.
	 */
	public static void reportException(int category, String name, String reason, String callStack,
			String extraInfo, boolean terminateApp) {
		String detail = String.format("category: %d\nname: %s\nreason: %s\ncallStack: %s\nextraInfo: %s",
				category, name, reason, callStack, extraInfo);
		// The formatted report is wrapped in a Throwable so it can be posted as a caught
		// exception; its stack trace points here, and the original call stack only survives as
		// text.
		Throwable e = new Throwable(detail);
		CrashReport.postCatchedException(e);

		if (terminateApp) {
			// Requires init to have run first, otherwise s_context is null. Clearing the field
			// afterwards means a second terminating report would also hit a null.
			s_context.finish();
			s_context = null;
		}
	}

}
