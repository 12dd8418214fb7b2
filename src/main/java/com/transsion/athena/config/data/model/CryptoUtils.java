package com.transsion.athena.config.data.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Athena SDK's cipher for data that a server sends encrypted with a shared secret: AES in CBC
 * mode with PKCS#5 padding, keyed by the secret's UTF-8 bytes (16 characters give AES-128). The
 * cipher text is Base64 of the 16-byte IV followed by the encrypted bytes.
 */
public class CryptoUtils {
    /**
     * Returns the UTF-8 text that cipherText holds; throws when the secret does not open it.
     */
    public static String decrypt(String secret, String cipherText) throws Exception {
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
