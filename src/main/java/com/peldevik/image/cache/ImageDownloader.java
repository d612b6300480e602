/*
 * Fetches a bitmap over HTTP and reports the outcome to an ImageCallback. download stores the
 * callback and context, then starts a DownloadTask and a three-second TimeoutTimer. Whichever
 * finishes first calls notifyResult, which stops the other and clears the callback. A new download
 * replaces the stored callback, task and timer.
 */
package com.peldevik.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
	DiskCache diskCache;
	MemoryCache memoryCache;
	/**
	 * Static, so one timer reference is shared by every ImageDownloader instance.
	 */
	private static CountDownTimer timer = null;
	private ImageCallback callback=null;
	private DownloadTask task = null;
	 Context context=null;
	public ImageDownloader(DiskCache diskCache, MemoryCache memoryCache) {
		this.diskCache = diskCache;
		this.memoryCache = memoryCache;
	}

	final void notifyResult(DownloadStatus status, Bitmap bitmap) {
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			// isCancelled prevents a second cancel when notifyResult is reached from the task's
			// own onCancelled.
			if (!task.isCancelled()) {
				task.cancel(true);
			}
		}
		// Reported once: the cancel above brings the task back here with DOWNLOAD_CANCEL.
		ImageCallback reported = callback;
		callback = null;
		if (reported != null) {
			reported.onResult(status, bitmap);
		}
	}

	/**
	* 从指定的URL中获取图片
	*/
	public Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			  	URL ul = new URL(url);
			    connection =(HttpURLConnection) ul.openConnection();
			    connection.setRequestMethod("GET");
			    // Connect and read limits of 5 seconds each exceed the 3-second timer set in
			    // download, so the timer can report failure before either limit is hit.
			    connection.setConnectTimeout(5*1000);
			    connection.setReadTimeout(5*1000);
			    connection.connect();
			    int code=connection.getResponseCode();
			    // Only status 200 is decoded; any other code falls through to return null.
			    if(code==200){
			      InputStream inputStream = connection.getInputStream();
			      try {
			      Bitmap bit=BitmapFactory.decodeStream(inputStream); 
			      return bit;
			      } finally {
			        inputStream.close();
			      }
			      }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	public void download(Context context, String url,ImageCallback callback) {
		  this.callback=callback;
		  this.context=context;
		  // reports a failure if the download has not finished after three seconds
		  timer = new TimeoutTimer(this, 3000, 1000);
		  task = new DownloadTask(this);
		  task.execute(url);
		  timer.start();
	}
}
