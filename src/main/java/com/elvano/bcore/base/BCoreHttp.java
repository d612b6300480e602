package com.elvano.bcore.base;

/**
 * HTTP settings of the BCore framework: the timeout in ms that BCoreUrls sets for the chosen hosts.
 */
public class BCoreHttp {

	/**
	 * In milliseconds: 1000 * 5 = 5000, that is five seconds.
	 */
	public static int mTimeout = 1000 * 5;
}
