/*
 * Static helpers that render a view into a bitmap and write images and streams to files on
 * external storage. Paths are built by appending the directory string directly to the external
 * storage root, so the directory needs a leading slash, as in /pics. Methods that catch exceptions
 * log or print them and signal failure by returning null or false.
 */
package com.peldevik.overseas.sdk.login.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageFileUtil {

	/**
	 * The view is measured without constraints, then drawn into a bitmap the size of the default
	 * display. A null view gives null.
	 */
	public static Bitmap captureView(Activity activity, View view, boolean fullScreen) {
		Bitmap bitmap = null;

		if (view == null) {
		}
		else {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(w, h);
			int height = activity.getWindowManager().getDefaultDisplay().getHeight();
			
			// ARGB_4444 takes two bytes per pixel, so a 1080 by 1920 display gives a bitmap of
			// about 4 MB.
			bitmap = Bitmap.createBitmap(activity.getWindowManager().getDefaultDisplay().getWidth(), height, Bitmap.Config.ARGB_4444);
			Canvas brush = new Canvas(bitmap);
			// Shifting the canvas by the view's scroll offset puts the scrolled-to content at the
			// bitmap's origin.
			brush.translate(-view.getScrollX(), -view.getScrollY());

			view.draw(brush);
			
		}

		return bitmap;
	}

	public static File saveStreamToFile(InputStream input, String directory, String filename) {
		File resultFile = null;
		// Nothing is written unless external storage is mounted; in that case null is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory().toString()
					+ directory, filename);

			try {
				File parent = file.getParentFile();

				if (!parent.exists()) {
					parent.mkdirs();
				}
				// Any existing file is replaced by deleting it and creating an empty one before
				// the copy.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				int readLen = 0;
				final byte[] bff = new byte[4096];
				BufferedInputStream bin = new BufferedInputStream(input);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
				// Closing the buffered wrapper also closes the caller's input stream.
				while ((readLen = bin.read(bff, 0, bff.length)) != -1) {
					bos.write(bff, 0, readLen);
				}

				bos.flush();

				bin.close();
				bos.close();
				resultFile = file;
			}
			catch (Exception e) {
				Logger.logError(e.getLocalizedMessage());

				// After a failed copy the partly written file is removed, so no truncated file is
				// left behind.
				if (file.exists()) {
					file.delete();
				}
			}
		}

		return resultFile;
	}

	public static OutputStream openExternalOutputStream(Context context, String directory, String filename) {
		OutputStream outputStream = null;
		// Returns null unless write permission is granted and storage is mounted; the caller owns
		// the returned stream and must close it.
		if (!DeviceStorage.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		}
		else {
			try {
				File file = new File(Environment.getExternalStorageDirectory().toString()
						+ directory, filename);

				File parent = file.getParentFile();

				if (!parent.exists()) {
					parent.mkdirs();
				}
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				outputStream = new BufferedOutputStream(new FileOutputStream(file));
			}
			catch (Exception e) {
				Logger.logError(e.getLocalizedMessage());
			}
		}

		return outputStream;
	}

	public static String getFileNameFromUrl(String urlString) {
		String filename = null;
		try {
			URL url = new URL(urlString);
			// Takes the last path segment of the URL, so a path of /img/a.png gives a.png. Any
			// query string stays attached to the name because getFile includes it, and a malformed
			// URL gives null.
			filename = new File(url.getFile()).getName();
		}
		catch (MalformedURLException e) {
		}
		return filename;
	}

	public static boolean saveScreenshotToCamera(Activity activity, View view) {
		boolean result = false;

		if (!DeviceStorage.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return result;
		}

		Bitmap bitmap = captureView(activity, view, true);
		if (bitmap == null) {
			return result;
		}

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return result;
		}

		String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file is named after the app's label plus .png, so each save overwrites the previous
		// screenshot.
		path = path + "/" + (String) activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()) + ".png";
		
		File soundFile = new File(path);
		try {
			// PNG is lossless and ignores the quality value; result is the success flag returned
			// by compress.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(soundFile));
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (!result) {
			result = false;
		}

		return result;
	}

	public static boolean externalFileExists(String directory, String filename) {
		File file = new File(Environment.getExternalStorageDirectory().toString()
				+ directory, filename);

		// Checks only whether the file exists, without looking at mount state or permissions.
		return file.exists();
	}
}
