/*
 * Opens a URL in WebActivity. loadWebURL posts to the UI thread of the activity given to
 * setActivity, which must be called first, and passes the URL, a model class name and a non-dialog
 * theme flag as intent extras.
 */
package org.cocos2dx.lua;

import android.content.Intent;

import org.cocos2dx.lua.webURL.WebActivity;

public class FtToolsManager {

	private static AppActivity _activity;

	public static void setActivity(AppActivity activity) {
		_activity = activity;
	}

	public static void loadWebURL(final String url) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(_activity, WebActivity.class);
				intent.putExtra("model", "org.cocos2dx.lua.webURL.WebModel");
				intent.putExtra("url", url);
				intent.putExtra("theme_dialog", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_activity.startActivity(intent);
			}
		});
	}

}
