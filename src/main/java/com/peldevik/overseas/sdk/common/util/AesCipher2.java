/*
 * Holds one AES key in a lazily created singleton with one encrypt Cipher and one decrypt Cipher,
 * both set up once from the constructor. The static encryptBase64 and decryptBase64 helpers
 * convert between UTF-8 text and Base64 ciphertext by going through getInstance() and the instance
 * encrypt and decrypt methods. They log failures and return an empty string instead of throwing.
 */
package com.peldevik.overseas.sdk.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密钥是16字节长
 */
public class AesCipher2 {

    private static AesCipher2 instance = null;

    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * The ASCII bytes of KEY become the key, so its length picks the AES key size: 16 characters
     * give a 128-bit key, and lengths other than 16, 24 or 32 make init fail.
     */
    private static String KEY = "YOUR_AES_KEY_16B";

    private AesCipher2() {
        initCiphers();
    }


    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AesCipher2 getInstance() {
        if (instance == null) {
            instance = new AesCipher2();
        }
        return instance;
    }


    public static String encryptBase64(String str) {
        if (str == null) {
            return "";
        }
        String result = "";
        try {
            byte[] byteArray = str.getBytes("utf-8");//getbytes用什么编码，决定decryptByte，new String()应该用同样的编码。
            byte[] encrypedStr = AesCipher2.getInstance().encrypt(byteArray);
            // An empty input string makes encrypt return null, which makes encodeToString throw,
            // so the catch leaves result as "".
            result = Base64.encodeToString(encrypedStr, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.logErrorWithTag("SE.DO_ENCRYPT_BASE64(...)", e.getLocalizedMessage());
        }
        return result;
    }


    public static String decryptBase64(String str) {
        if (str == null) {
            return "";
        }
        String result = "";
        try {
            // Bad Base64, a wrong key or corrupt padding all end in the catch, so callers get ""
            // rather than null for every failure.
            byte[] decryptByte = Base64.decode(str, Base64.DEFAULT);
            byte[] base64Byte = AesCipher2.getInstance().decrypt(decryptByte, 0, decryptByte.length);
            result = new String(base64Byte, "utf-8");
        } catch (Exception e) {
            Logger.logErrorWithTag("SE.DO_DECRYPT_BASE64(...)", e.getLocalizedMessage());
        }

        return result;
    }


    private void initCiphers() {
        try {
            byte[] raw = KEY.getBytes("ASCII");
            keySpec = new SecretKeySpec(raw, "AES");

            encryptCipher = Cipher.getInstance("AES");
            // doFinal returns each Cipher to this initialised state, which lets the same two
            // objects serve every later call.
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);

        } catch (Exception e) {
            // If init fails, the cipher fields stay null; encrypt and decrypt then hit a
            // NullPointerException inside their try blocks and return null.
            Logger.logErrorWithTag("init() - ", e.getLocalizedMessage());
        }
    }


    public byte[] encrypt(byte[] bl) {
        byte[] result = null;

        if (bl != null && bl.length > 0) {
            try {
                result = encryptCipher.doFinal(bl);
            } catch (Exception e) {
                Logger.logErrorWithTag("SE.encrypt(...)", e.getLocalizedMessage());
            }
        }
        return result;
    }


    public byte[] decrypt(byte[] bl, int offset, int count) {
        byte[] result = null;
        if (bl != null && count > 0) {
            try {
                result = (byte[]) decryptCipher.doFinal(bl, offset, count);
            } catch (Exception e) {
                Logger.logErrorWithTag("SE.decrypt(...)", e.getLocalizedMessage());
            }
        }
        return result;
    }
}
