/*
 * Outcome of an image load, passed to ImageCallback by the loader, the downloader and its timeout.
 */
package com.peldevik.image.cache;

public enum DownloadStatus {
	DOWNLOAD_SUCCESS, DOWNLOAD_FAIL, DOWNLOAD_CANCEL
}
