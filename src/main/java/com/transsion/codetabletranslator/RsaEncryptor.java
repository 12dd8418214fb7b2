/*
 * Encrypts UTF-8 text with an RSA public key using PKCS#1 v1.5 padding. It splits the input into
 * key-sized blocks and joins their ciphertext before passing it to KeyDecoder.encodeToString.
 * Errors are logged and yield an empty string.
 */
package com.transsion.codetabletranslator;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import lib.track.base.log.AthenaLog;

public abstract class RsaEncryptor {

    public static String encrypt(String content, RSAPublicKey publicKey) {
        String data = "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int keySize = publicKey.getModulus().bitLength();
            data = KeyDecoder.encodeToString(processInBlocks(cipher, Cipher.ENCRYPT_MODE, content.getBytes("UTF-8"), keySize));
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
        return data;
    }

    // RSA can only process a limited number of bytes per call, so the input is handled in chunks
    private static byte[] processInBlocks(Cipher cipher, int mode, byte[] input, int keySize) throws IOException {
        // For a 2048-bit key, a block is 256 bytes when decrypting and 256 - 11 = 245 bytes when
        // encrypting, since PKCS#1 padding takes 11 bytes.
        int max_length = keySize / 8;
        if (mode != Cipher.DECRYPT_MODE) {
            max_length -= 11;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i = 0;
        byte[] cache;
        try {
            // A 500-byte input with 245-byte blocks loops three times, for 245, 245 and 10 bytes,
            // giving 768 bytes of ciphertext.
            while (input.length > max_length * i) {
                if (input.length - max_length * i > max_length) {
                    cache = cipher.doFinal(input, i * max_length, max_length);
                } else {
                    cache = cipher.doFinal(input, i * max_length, input.length - max_length * i);
                }
                outputStream.write(cache, 0, cache.length);
                ++i;
            }
        } catch (Exception e) {
            // An error stops the loop, and the blocks written so far are still returned.
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
        byte[] result = outputStream.toByteArray();
        outputStream.close();
        return result;
    }
}
