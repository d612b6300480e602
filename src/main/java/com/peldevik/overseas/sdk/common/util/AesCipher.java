/*
 * Holds one process-wide AES encrypt cipher and one decrypt cipher, built once in a static
 * initializer from the ASCII bytes of KEY, and offers byte-array encrypt and decrypt over them.
 * Null or empty input returns null without touching a cipher. Any failure is logged and also
 * returns null, so callers must check the result. Both methods share the same static Cipher
 * objects across all callers.
 */
package com.peldevik.overseas.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static String KEY = "YOUR_AES_KEY_16B";

    private static Cipher DECRYPT_CIPHER;

    private static Cipher ENCRYPT_CIPHER;

    static {
        try {
            // AES accepts 16, 24 or 32 key bytes, and the ASCII byte count of KEY decides which
            // applies. If setup throws, the remaining cipher fields stay null. Later calls then
            // fail inside their try blocks and return null.
            final byte[] keyBytes = KEY.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            // The bare "AES" transformation leaves the mode and padding to the provider's
            // defaults, and both ciphers must use the same transformation to round-trip.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ENCRYPT_CIPHER = cipher;

            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            DECRYPT_CIPHER = cipher;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] decrypt(byte[] buf) {
        byte[] result = null;

        if (buf != null && buf.length != 0) {
            try {
                result = DECRYPT_CIPHER.doFinal(buf);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e.getLocalizedMessage());
            }
        }
        return result;
    }

    public static byte[] encrypt(byte[] buf) {
        byte[] result = null;

        if (buf != null && buf.length != 0) {
            try {
                result = ENCRYPT_CIPHER.doFinal(buf);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(e.getLocalizedMessage());
            }
        }

        return result;
    }
}
