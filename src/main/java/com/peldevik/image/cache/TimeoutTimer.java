/*
 * Reports a failed download when its time runs out, through the owner's notifyResult, which also
 * cancels the download task. Its ticks do nothing.
 */
package com.peldevik.image.cache;

import android.os.CountDownTimer;

class TimeoutTimer extends CountDownTimer {

    final ImageDownloader owner;
   
    TimeoutTimer(ImageDownloader owner, long millisInFuture,
				long countDownInterval) {
		    super(millisInFuture, countDownInterval);
		 	this.owner=owner;
	}

    @Override
    public void onFinish() {
       owner.notifyResult(DownloadStatus.DOWNLOAD_FAIL, null);
    }

    @Override
    public void onTick(long millisUntilFinished) {
       
    }
}
