/*
 * Turns push payloads into system notifications and handles taps on them. resolveContent reads a
 * JSON object of type "1". If the object has no action, it is given one that opens the game. It
 * then shows a notification whose PendingIntent, built by getPendingIntent, broadcasts
 * OPEN_NOTIFY_RECEVICED back to this package. When that broadcast arrives, onReceive checks the
 * app id and package name and reports state 2 for the message through PushInterface.pushC2S. It
 * then runs the stored action (launch the game or open a web page) and forwards any extra string
 * as a GAME_MESSAGE_RECEIVED broadcast.
 */
package com.elvano.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.push.common.utils.LogUtils;
import com.elvano.push.common.utils.Tools;
import com.elvano.push.util.NotifyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UPushReceiver extends BroadcastReceiver {

	private static final String TAG = "UPush";

	public static final String MESSAGE_RECEIVED = "com.elvano.upush.action.MESSAGE_RECEIVED";
	public static final String DEVICE_TOKEN_RECEIVED = "com.elvano.upush.action.DEVICE_TOKEN_RECEIVED";
	public static final String ACTION_MESSAGE_RECEIVED = "com.elvano.upush.action.ACTION_MESSAGE_RECEIVED";
	public static final String GAME_MESSAGE_RECEIVED = "com.elvano.upush.action.GAME_MESSAGE_RECEIVED";
	public static final String OPEN_NOTIFY_RECEVICED = "com.elvano.upush.action.ACTION_OPEN_NOTIFY_RECEIVED";

	public static final String KEY_GAME_MESSAGE = "key_game_message";
	public static final String KEY_MESSAGE = "key_message";
	public static final String KEY_DEVICE_TOKEN = "key_device_token";
	public static final String KEY_MESSAGE_ID = "key_message_id";
	/**
	 * Same string as KEY_MESSAGE_ID, so both constants read and write the same bundle entry.
	 */
	public static final String KEY_PROTO_MESSAGE_ID = "key_message_id";
	public static final String KEY_APPID = "key_appid";
	public static final String KEY_PACKAGE_NAME = "key_package_name";
	public static final String KEY_USER_ID = "key_user_id";
	public static final String KEY_ACTION_TYPE = "key_action_type";
	public static final String KEY_WEB_URL = "key_web_url";
	public static final String KEY_EXTRAS = "key_extra";
	public static final int INTENT_REQUEST_CODE = 1009;
	private static int notifyId = 101;
	private static final String TYPE_NOTIFY = "notify";
	private static final String TYPE_MESSAGE = "message";

	public static final String ACTION_TYPE_OPEN_GAME = "open_game";
	public static final String ACTION_TYPE_OPEN_WEB = "web";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception is caught and printed, so a malformed broadcast does not crash the
		// receiver; this includes a missing bundle or package name in the open-notify branch.
		try {
			LogUtils.print("[UpushReceiver] onReceive - " + intent.getAction());

			if (MESSAGE_RECEIVED.equals(intent.getAction()) || DEVICE_TOKEN_RECEIVED.equals(intent.getAction())) {

			} else if (OPEN_NOTIFY_RECEVICED.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				int appId = bundle.getInt(KEY_APPID);
				String packageName = bundle.getString(KEY_PACKAGE_NAME);
				// A tap is acted on only when the stored app id and package name match this app;
				// getPendingIntent writes both from the same sources compared here.
				if (appId == Tools.getAppId(context) && packageName.equals(context.getPackageName())) {
					// getPendingIntent writes this key last with proto_msgId, so the id read here
					// is the one passed into resolveContent, not the "id" field of msg.
					int proto_messageId = bundle.getInt(KEY_MESSAGE_ID);
					String userId = bundle.getString(KEY_USER_ID);
					// State 2 marks a tapped notification, while ApolloPackageReader reports state
					// 1 when a push arrives; the receipt is sent before the action runs.
					int state = 2;
					PushInterface.pushC2S(context, userId, proto_messageId, state);
					startIntent(context, bundle);
				}
			} else {
				LogUtils.print("unknown action：" + intent.getAction());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void resolveContent(Context context, JSONObject json, int proto_msgId, String userId) {

		// Only type "1" produces a notification; a missing, empty or other type is logged and
		// dropped.
		String type = json.optString("type", "");
		if (TextUtils.isEmpty(type)) {
			LogUtils.print("type is empty");
		} else if (type.equals("1")) {
			JSONObject msg = json.optJSONObject("msg");
			if (msg == null) {
				LogUtils.print("json msg is null ");
				return;
			}

			JSONObject action = msg.optJSONObject("action");

			// A missing action becomes {"type":"open_game"} and is written back into msg, so by
			// default a tap launches the game.
			if (action == null) {
				action = new JSONObject();
				try {
					action.put("type", ACTION_TYPE_OPEN_GAME);

					msg.put("action", action);

				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
			// optInt gives 0 and optString gives an empty string when a field is absent, so
			// missing fields reach showNotify as 0 or "" rather than null.
			int notifyid = msg.optInt("id");
			String content = msg.optString("content");
			String banner = msg.optString("icon");
			String sound = msg.optString("sound");
			String title = msg.optString("title");

			PendingIntent pendingIntent = getPendingIntent(context, msg, action, proto_msgId, userId);
			NotifyUtil.showNotify(context, notifyid, title, content, banner, sound, pendingIntent);

		} else {
			LogUtils.print("unknow type, type = " + type);
		}
	}

	public PendingIntent getPendingIntent(Context context, JSONObject msg, JSONObject action, int proto_msgId,
			String userId) {
		int msgId = msg.optInt("id", 0);
		String extra = msg.optString("extra");
		String actionType = action.optString("type");
		String url = action.optString("url");
		Intent notifyIntent = new Intent(OPEN_NOTIFY_RECEVICED);
		Bundle extras = new Bundle();
		// Restricting the broadcast to this package means only this app's receiver gets the tap,
		// where onReceive handles it.
		notifyIntent.setPackage(context.getPackageName());
		extras.putInt(KEY_MESSAGE_ID, msgId);
		extras.putString(KEY_ACTION_TYPE, actionType);
		extras.putString(KEY_WEB_URL, url);
		extras.putInt(KEY_APPID, Tools.getAppId(context));
		extras.putString(KEY_PACKAGE_NAME, context.getPackageName());
		extras.putString(KEY_USER_ID, userId);

		// An empty extra is left out, so on tap getString returns null and startIntent skips
		// extraAction.
		if (!TextUtils.isEmpty(extra)) {
			extras.putString(KEY_EXTRAS, extra);
		}
		
		// Overwrites the msg id put earlier under the same key; onReceive reports this value to
		// the server.
		extras.putInt(KEY_MESSAGE_ID, proto_msgId);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notifyIntent.putExtras(extras);
		// The message id is the request code, so each notification keeps its own extras under
		// FLAG_UPDATE_CURRENT.
		PendingIntent piResult = PendingIntent.getBroadcast(context, proto_msgId, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return piResult;
	}

	/**
	 * Only logs the requested action; no activity is started.
	 */
	private void startIntent(Context context, String extra, String url, String actionType) {
		LogUtils.print("actionType:" + actionType + "; webUrl:" + url + "; extra:" + extra);
		Intent intent = null;
		if (!ACTION_TYPE_OPEN_GAME.equals(actionType) && !ACTION_TYPE_OPEN_WEB.equals(actionType)) {
			LogUtils.print("unknown actionType:" + actionType);
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	private Intent getActivityIntent(Context context, String extr) {
		Intent i = (Intent) context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(KEY_EXTRAS, extr);
		return i;
	}

	/**
	 * Runs the action first and then forwards the extra. The extra is sent even when the action
	 * type is unknown and nothing is opened.
	 */
	private void startIntent(Context context, Bundle extras) {
		String url = extras.getString(KEY_WEB_URL);
		String actionType = extras.getString(KEY_ACTION_TYPE);
		String extra = extras.getString(KEY_EXTRAS);

		LogUtils.print("actionType:" + actionType + "; webUrl:" + url + "; extra:" + extra);

		if (ACTION_TYPE_OPEN_GAME.equals(actionType)) {
			openGameAction(context);
		} else if (ACTION_TYPE_OPEN_WEB.equals(actionType)) {
			openWebAction(context, url);
		} else {
			LogUtils.print("unknown actionType:" + actionType);
		}
		if (extra != null) {
			extraAction(context, extra);
		}

	}

	/**
	 * Both flags are needed: NEW_TASK because the receiver's context is not an activity, and
	 * RESET_TASK_IF_NEEDED so an existing game task is brought forward instead of stacked.
	 */
	public void openGameAction(Context context) {
		Class<?> launcherActivity = Tools.getLauncherActivityNameByPackageName(context, context.getPackageName());
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setClass(context, launcherActivity);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(mainIntent);
	}

	public void openWebAction(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * The app id and package name are attached so receivers of the game message can filter it the
	 * same way onReceive filters taps.
	 */
	public void extraAction(Context context, String extr) {
		Intent intent = new Intent();
		intent.setAction(GAME_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(KEY_GAME_MESSAGE, extr);
		intent.putExtra(KEY_APPID, Tools.getAppId(context));
		intent.putExtra(KEY_PACKAGE_NAME, context.getPackageName());
		context.sendBroadcast(intent);
	}

}
