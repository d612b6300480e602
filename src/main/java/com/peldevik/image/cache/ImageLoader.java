/*
 * Resolves an image URL through memory, then disk, then the network, with all three layers owned
 * by one loader instance. A memory or disk hit calls back at once on the calling thread. A miss
 * hands off to ImageDownloader, which calls back later.
 */
package com.peldevik.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoader {
    private MemoryCache memoryCache = new MemoryCache();
    private DiskCache diskCache = new DiskCache();
    private ImageDownloader downloader = new ImageDownloader(diskCache, memoryCache);

    // Looks up memory first, then disk, then downloads from the network
    public  void load (Context context,String url,ImageCallback callback){
    	Bitmap bitmap = memoryCache.get(url);
    	if (bitmap != null) {
    		System.out.println("从内存中加载");
    		callback.onResult(DownloadStatus.DOWNLOAD_SUCCESS,bitmap);
    		return;
    	}
    	bitmap = diskCache.loadFromDisk(context, url);
    	if (bitmap != null) {
    		System.out.println("从本地加载");
    		// A disk hit also goes into memory, so the next request skips the file read.
    		memoryCache.put(url, bitmap);
    		callback.onResult(DownloadStatus.DOWNLOAD_SUCCESS,bitmap);
    		return;
    	}
    	// The application context is passed so the download does not keep a reference to the
    	// caller's activity.
    	downloader.download(context.getApplicationContext(), url, callback);
    	System.out.println("从网络加载");
    }
}
