/*
 * Keeps an RSA key pair in AndroidKeyStore under a fixed alias, created once on first construction
 * and recorded by a preference flag, and uses it to wrap the code table's AES key string in shared
 * preferences. encryptAesKey Base64-decodes the key, encrypts it with the public key and stores
 * the Base64 result. decryptAesKey reverses this with the private key and returns the recovered
 * bytes Base64-encoded. Both lock on the instance, and both report failure by a plain return value
 * rather than an exception.
 */
package com.transsion.codetabletranslator;

import lib.track.base.log.AthenaLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class KeyVault {
    public Context context;
    /**
     * Stays null when loading AndroidKeyStore fails in the constructor; later calls then throw
     * inside their try blocks and return the empty string or false.
     */
    public KeyStore keyStore;

    public KeyVault(Context context) {
        this.context = context;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SharedPreferences sp = this.context.getSharedPreferences("codeTableTranslator", Context.MODE_PRIVATE);
            // The pair is assumed to exist once this preference is true; the key store itself is
            // not queried.
            boolean hasGenKey = sp.getBoolean("hasGenRsaKey", false);
            if (!hasGenKey) {
                generateRsaKey();
            }
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Creates the pair for encryption and decryption with PKCS#1 padding, matching the
     * RSA/ECB/PKCS1Padding cipher used below. The flag is written only after generation succeeds,
     * so a failure is retried on the next construction.
     */
    private void generateRsaKey() throws Exception {
        String KEY_ALIAS = "KEYSTORE_AES_CODE_TABLE";
        KeyPairGenerator kpg = KeyPairGenerator.
                getInstance("RSA", "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder
                (KEY_ALIAS, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT).setDigests(KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512
        ).setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).build();
        kpg.initialize(spec);
        kpg.generateKeyPair();
        SharedPreferences sp = context.getSharedPreferences("codeTableTranslator", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putBoolean("hasGenRsaKey", true);
        edt.apply();
    }

    public String decryptAesKey() {
        try {
            synchronized (this) {
                SharedPreferences sp = context.getSharedPreferences("codeTableTranslator", Context.MODE_PRIVATE);
                // With nothing stored, the empty default goes to decryption, and any failure here
                // ends in the empty string returned below.
                String encryptedAesKey = sp.getString("encryptedAesKey", "");
                String KEY_ALIAS = "KEYSTORE_AES_CODE_TABLE";
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);

                Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                inputCipher.init(Cipher.DECRYPT_MODE, privateKey);

                byte[] encryptionResult = inputCipher.doFinal(Base64.decode(encryptedAesKey, Base64.DEFAULT));
                // DEFAULT encoding ends the text with a newline, which readLocalTable strips by
                // keeping the first 16 characters.
                return Base64.encodeToString(encryptionResult, Base64.DEFAULT);
            }
        } catch (Exception e) {
           AthenaLog.logger.e(Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Returns false on any failure, leaving the previously wrapped key in preferences.
     */
    public boolean encryptAesKey(String aesKey) {
        try {
            synchronized (this) {
                String KEY_ALIAS = "KEYSTORE_AES_CODE_TABLE";
                // The 16 hex characters are all valid Base64, so they decode to 12 bytes;
                // decryptAesKey later re-encodes those 12 bytes as the same 16 characters.
                byte[] decodedKey = Base64.decode(aesKey, Base64.DEFAULT);
                PublicKey publicKey = keyStore.getCertificate(KEY_ALIAS).getPublicKey();
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] encryptionResult = cipher.doFinal(decodedKey);
                String encodedData = Base64.encodeToString(encryptionResult, Base64.DEFAULT);
                SharedPreferences sp = context.getSharedPreferences("codeTableTranslator", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = sp.edit();
                edt.putString("encryptedAesKey", encodedData);
                edt.apply();
                return true;
            }
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
        return false;
    }
}
