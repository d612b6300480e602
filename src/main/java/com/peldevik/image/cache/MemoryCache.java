/*
 * Keeps bitmaps by URL behind soft references, so the garbage collector may clear them under
 * memory pressure. The map is created on the first put.
 */
package com.peldevik.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存处理类，采用先在内存中查找
 */
public class MemoryCache{
	private HashMap cache;

	public Bitmap get(String url) {
		Bitmap bitmap = null;
		if (cache != null&&cache.containsKey(url)){
			SoftReference reference = (SoftReference) cache.get(url);
			// A cleared reference yields null, which callers treat as a miss even though the key
			// stays in the map.
			bitmap = (Bitmap)reference.get();
		}
		return bitmap;
	}

	public void put(String url, Bitmap bitmap) {
		if (cache == null)
			cache = new HashMap();
		SoftReference reference = new SoftReference(bitmap);
		cache.put(url, reference);
	}

}
