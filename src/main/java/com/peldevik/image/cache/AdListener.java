/*
 * Receives each AdEvent raised by the ad dialog and its countdown timer.
 */
package com.peldevik.image.cache;

public abstract interface  AdListener {
	void onAdEvent(AdEvent event);
}
