package com.transsion.codetabletranslator;

import android.util.Base64;

/**
 * Base64 text of the keys and cipher text that the translator exchanges with its server.
 */
public class KeyDecoder {
    /**
     * Decodes Base64 key text, such as an X.509 public key; line breaks are ignored.
     */
    public static byte[] decodeKey(String key) {
        return Base64.decode(key, Base64.DEFAULT);
    }

    /**
     * Encodes bytes, such as RSA cipher text, as Base64 on one line.
     */
    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
