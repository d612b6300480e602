/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * the empty string if the algorithm or encoding is unavailable.
 */
package com.peldevik.sdk.plug.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, and single digits get a leading
            // zero, so byte 0x0A becomes "0a".
            if (Integer.toHexString(0xFF & hash[i]).length() == 1)
                hex.append("0").append(Integer.toHexString(0xFF & hash[i]));
            else
                hex.append(Integer.toHexString(0xFF & hash[i]));
        }

        return hex.toString();
    }
}
