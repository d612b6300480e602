/*
 * Receives the status of an ImageLoader request, with the bitmap on success and null on failure or
 * cancel.
 */
package com.peldevik.image.cache;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onResult(DownloadStatus status,Bitmap bitmap);
}
