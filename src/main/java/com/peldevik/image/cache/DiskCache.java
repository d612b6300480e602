/*
 * Stores and reads bitmaps as files in a fixed folder on external storage, naming each file by the
 * MD5 hex digest of its URL. Both paths first require the write-storage permission and mounted
 * storage; otherwise load returns null and save does nothing. Errors are printed and swallowed, so
 * callers see a null bitmap or an unwritten file, never an exception.
 */
package com.peldevik.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.peldevik.overseas.sdk.common.util.DeviceStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache{
	private static final String CACHE_DIR= "/picture_cache";

	public Bitmap loadFromDisk(Context context,String url) {
		// The read path also checks the write permission, so without it cached files are never
		// read.
		boolean hasPermission=DeviceStorage.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
		if(!hasPermission){
			return null;
		}
		String status=Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(status)) {
		}else{
			try {
				String p=Environment.getExternalStorageDirectory().getAbsolutePath()+CACHE_DIR;
				File cacheFile = new File(p, hashKey(url));
				if(cacheFile.exists()){
					FileInputStream fileInputStream = new FileInputStream(cacheFile);
					try {
						// decodeStream returns null for a file it cannot decode, which ImageLoader
						// treats as a miss and downloads again.
						Bitmap bmp = BitmapFactory.decodeStream(fileInputStream);
						return bmp;
					} finally {
						fileInputStream.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return null;
	} 

	/**
	 * Builds lowercase hex from the 16 digest bytes: each byte is masked with 0xff to drop its
	 * sign and padded to two digits, so byte 0x0a gives "0a", not "a".
	 */
	public String hashKey(String url) {
		String key = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(url.getBytes("UTF-8"));
			byte[] bs = md.digest();
			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < bs.length) {
				if (Integer.toHexString(0xff & bs[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xff & bs[i]));
				} else
					sb.append(Integer.toHexString(0xff & bs[i]));
				i++;
			}
			key = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return key;
	}
	
	public void saveToDisk(Context context,String url,Bitmap bitmap){
		boolean hasPermission=DeviceStorage.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
		if(!hasPermission){
			return;
		}
		String status=Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(status)) {
		}else{
			try {
			  String p=Environment.getExternalStorageDirectory().getAbsolutePath()+CACHE_DIR;
				File dir = new File(p);
				// mkdirs also creates missing parent folders; its result is not checked, so a
				// failure surfaces as the stream constructor throwing.
				if (!dir.exists() || dir.isDirectory() == false) {
					dir.mkdirs();//创建一个文件夹
				}
				String fileName = hashKey(url);
				File file = new File(dir, fileName);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					// Always written as JPEG at quality 100 whatever the source format, so any
					// transparency is lost.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				} finally {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				 
			}
		}
	}
}
