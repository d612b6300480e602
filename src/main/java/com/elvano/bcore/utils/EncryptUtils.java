package com.elvano.bcore.utils;

/**
 * The hosts that BCoreUrls keeps as Base64 text stay as they are: no decoder is written here, so
 * the text is handed back unchanged.
 */
public class EncryptUtils {

	/**
	 * Returns text unchanged, null included.
	 */
	public static String deBase64fromString(String text) {
		return text;
	}
}
