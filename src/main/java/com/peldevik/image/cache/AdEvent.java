/*
 * Outcomes of an ad dialog, passed to an AdListener by AdDialog and its timer.
 */
package com.peldevik.image.cache;

public enum AdEvent {
	ADVERTISEMENT_DISPLAY_SUCCESS, ADVERTISEMENT_CLICK_SUCCESS, ADVERTISEMENT_FAIL, ADVERTISEMENT_CANCEL
}
