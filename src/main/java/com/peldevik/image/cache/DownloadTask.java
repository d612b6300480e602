/*
 * Runs one image download off the main thread for an ImageDownloader and hands the result back to
 * it. doInBackground fetches through the owner; onPostExecute, on the main thread, stores a
 * non-null bitmap in both caches before reporting success, and a null bitmap reports failure.
 */
package com.peldevik.image.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class DownloadTask extends AsyncTask<String, Integer, Bitmap> {
    final ImageDownloader owner;
    private  String url;
    DownloadTask(ImageDownloader owner){
    	this.owner=owner;
    }

    @Override
    protected Bitmap doInBackground(String... param) {
      return  fetchBitmap(param);
    }

    protected Bitmap fetchBitmap(String... param) {
        // The URL is kept so the main-thread callback can use it as the cache key.
        url = param[0];
        return owner.downloadBitmap(url);
    }
    @Override
    protected void onCancelled() {
    	// Cancellation triggered inside notifyResult comes back here; notifyResult reports only once.
    	owner.notifyResult(DownloadStatus.DOWNLOAD_CANCEL, null);
    	super.onCancelled();
    }
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
    	if (bitmap == null) {
    		owner.notifyResult(DownloadStatus.DOWNLOAD_FAIL, null);
		}else{
			if(url!=null&&!url.equals("")){
				System.out.println("从网络加载图片啦.....");
				// Saved to disk, then to memory, then reported, so a later load of the same URL
				// finds it without downloading.
				owner.diskCache.saveToDisk(owner.context.getApplicationContext(),url, bitmap);
				owner.memoryCache.put(url, bitmap);
				owner.notifyResult(DownloadStatus.DOWNLOAD_SUCCESS, bitmap);
			}
		}	
    } 

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    protected void onProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

}
