/*
 * Builds and posts local notifications subject to two stored daily time windows. showNotify
 * returns at once inside the no-push window and applies default sound settings only outside the
 * silence window. It then fetches an optional large icon and posts from the icon callback, so the
 * notification appears only once loadLargeIcon reports a bitmap or null.
 */
package com.elvano.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.push.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyUtil {
	private static final String TAG = NotifyUtil.class.getSimpleName();
	
	public static void showNotify(final Context context,
			final int notifyId,
			String title,
			String content,
			String icon,
			String sound,
			PendingIntent pendingIntent) {
		// isShowNotify is true outside the stored no-push window, so a current time inside that
		// window posts nothing.
		if (!isShowNotify(context)) {
			return;
		}
		if (TextUtils.isEmpty(title)) {
			title = ReadManifestData.getAppName(context);
		}
		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setTicker(title);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(true);
		mBuilder.setOngoing(false);

		// loadSound calls back before returning, so the defaults are on the builder before the
		// icon step; inside the silence window no defaults are set at all.
		if (isSilenceNotify(context)) {
			loadSound(context, sound, new LoadFinishCallback<String>() {
				@Override
                public void LoadFinish(String t) {
				    setDefaultSound(context, t, mBuilder);
	            }
			});
		}
		loadLargeIcon(context, icon, new LoadFinishCallback<Bitmap>() {
			@Override
            public void LoadFinish(Bitmap bitmap) {
				// The small icon is set in the same callback that posts, so every posted
				// notification carries the app icon.
				mBuilder.setSmallIcon(ReadManifestData.getAppIconId(context));
                setDefaultLargeIcon(context, bitmap,notifyId,mNotificationManager,mBuilder);
            }
		});
	}

	private static void loadSound(Context context, String sound, LoadFinishCallback<String> loadFinishCallback) {
		// An empty sound gives an empty string, which makes setDefaultSound apply only
		// Notification.DEFAULT_ALL.
		if (TextUtils.isEmpty(sound)) {
			loadFinishCallback.LoadFinish("");
		}else {
			loadFinishCallback.LoadFinish("aaa");
		}
	}
	
	private static void setDefaultSound(final Context context, String sound, final NotificationCompat.Builder mBuilder) {
		if (TextUtils.isEmpty(sound)) {
			mBuilder.setDefaults(
					Notification.DEFAULT_ALL);
		}else {
			Uri uri = Uri.parse(sound);
			mBuilder.setDefaults(
					Notification.DEFAULT_ALL);
			mBuilder.setSound(uri);
		}
	}

	private static void loadLargeIcon(Context context, String icon, final LoadFinishCallback<Bitmap> loadFinishCallback) {
		if (TextUtils.isEmpty(icon)) {
			loadFinishCallback.LoadFinish(null);
		}else {
			if (!icon.startsWith("http://") && !icon.startsWith("https://")) {
				icon = ("http://" + icon);
			}
			// All slashes are removed before the split, so the array has one element and the file
			// name is the whole URL without slashes, for example "http:hosta.png" under
			// files/upush/icon.
			final String[] iconSplit = icon.replace("/", "").split("/");
			String downloadPath = context.getFilesDir().getPath() + "/upush/icon/"
					+ iconSplit[iconSplit.length - 1];
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.download(icon, downloadPath, new RequestCallBack<File>() {
				@Override
				public void onSuccess(File response) {
					super.onSuccess(response);
					InputStream in = null;
					try {
						in = new FileInputStream(response);
					} catch (Exception e) {
					}
					// A file that cannot be opened reports null, and the failure and cancel paths
					// also report null, so the callback runs on each outcome the download reports.
					if (in != null) {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						loadFinishCallback.LoadFinish(bitmap);
					}else {
						loadFinishCallback.LoadFinish(null);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					loadFinishCallback.LoadFinish(null);
				}
				@Override
				public void onCancelled() {
					super.onCancelled();
					loadFinishCallback.LoadFinish(null);
				}
			});
			
			LogUtils.print("no impl");
		}
	}
	
	private static void setDefaultLargeIcon(final Context context, Bitmap bitmap,int notifyId,NotificationManager mNotificationManager, NotificationCompat.Builder mBuilder) {
		// With no downloaded bitmap, the app icon resource from the manifest is decoded instead;
		// if that also fails, the large icon is left unset.
		if (bitmap == null) {
			bitmap = BitmapFactory
					.decodeResource(context.getResources(), ReadManifestData.getAppIconId(context));
		}
		if (bitmap != null) {
			mBuilder.setLargeIcon(bitmap);
		}
		mNotificationManager.notify(notifyId, mBuilder.build());
		LogUtils.print("notifyId="+notifyId);
	}
	
	private static boolean isShowNotify(final Context context) {
		String jsonStr = ShareDBUtil.getNoPushTime(context);
		LogUtils.print("jsonStr="+jsonStr);
		return isCurrentTimeInPeriod(jsonStr);
	}
	
	private static boolean isSilenceNotify(final Context context) {
		String jsonStr = ShareDBUtil.getSilenceTime(context);
		LogUtils.print("jsonStr="+jsonStr);
		return isCurrentTimeInPeriod(jsonStr);
	}
	
	/**
	 * Returns true unless the current time lies inside the window from start (inclusive) to end
	 * (exclusive); empty or unparsable JSON also gives true.
	 */
	private static boolean isCurrentTimeInPeriod(String jsonStr){
		boolean isInPeroid = true;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				// Missing keys read as 0, so an empty object makes start equal end at 00:00 and no
				// time falls inside.
				int startHour = json.optInt(JsonKey.KEY_START_HOUR);
				int startMinue = json.optInt(JsonKey.KEY_START_MINUTE);
				
				int endHour = json.optInt(JsonKey.KEY_END_HOUR);
				int endMinue = json.optInt(JsonKey.KEY_END_MINUE);
				Calendar calendar = Calendar.getInstance();
				int mHour = calendar.get(Calendar.HOUR_OF_DAY);
				int mMinuts = calendar.get(Calendar.MINUTE);
				// A start later than the end means the window crosses midnight: for 22:00 to
				// 07:00, 23:15 and 06:59 are inside, while 07:00 is not.
				if (startHour > endHour || (startHour==endHour&&startMinue>endMinue)) {
					if (mHour > startHour || mHour < endHour) {
						isInPeroid = false;
					}else if (mHour == startHour && mMinuts>=startMinue) {
						isInPeroid = false;
					}else if (mHour == endHour && mMinuts < endMinue) {
						isInPeroid = false;
					}
				}else {
					// Within one hour only the minutes matter, so 12:10 to 12:50 contains 12:10
					// through 12:49.
					if (startHour == endHour) {
						if (mHour == startHour 
								&& mMinuts >= startMinue 
								&& mMinuts < endMinue) {
							isInPeroid = false;
						}else if (mHour == endHour 
								&& mMinuts >= startMinue
								&& mMinuts < endMinue) {
							isInPeroid = false;
						}
					}else if (mHour > startHour 
							&& mHour < endHour) {
						isInPeroid = false;
					}else if (mHour == startHour && mMinuts>=startMinue) {
						isInPeroid = false;
					}else if (mHour == endHour && mMinuts < endMinue) {
						isInPeroid = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isInPeroid;
	}

	/**
	 * Looks up a resource of type "id" by name in the app's package; getIdentifier returns 0 when
	 * none exists.
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(
				name, "id", context.getPackageName());
	}
	
	public static int getId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(
				name, defType, context.getPackageName());
	}
	
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		// A BitmapDrawable's own bitmap is returned directly.
		if (drawable instanceof BitmapDrawable) {        
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;        
			if(bitmapDrawable.getBitmap() != null) {            
				return bitmapDrawable.getBitmap();        
			}    
		}    
		// Nine-patch drawables are drawn into a new bitmap at their intrinsic size, with alpha
		// unless opaque; any other drawable, or a bitmap drawable without a bitmap, gives null.
		if(drawable instanceof NinePatchDrawable){      
			bitmap = Bitmap        
					.createBitmap(
							drawable.getIntrinsicWidth(),        
							drawable.getIntrinsicHeight(),        
							drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888      
			: Bitmap.Config.RGB_565);    Canvas canvas = new Canvas(bitmap);        
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable      
					.getIntrinsicHeight());        
			drawable.draw(canvas);        
			return bitmap;   
		 }        
		return bitmap;    
	}
	
	public interface LoadFinishCallback<T> {
		public void LoadFinish(T t);
	}
}
