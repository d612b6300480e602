/*
 * Stand-in for the Twitter kit's Result (outside login SDK); the caller reads the active session
 * instead of its data.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
}
