/*
 * Callback that reports a success flag with a JSON message string.
 */
package com.peldevik.overseas.sdk.login.account;

public interface ResultCallback {
	public void onResult(boolean success, String jsonMessage);
}
