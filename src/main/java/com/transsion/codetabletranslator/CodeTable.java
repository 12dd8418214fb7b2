/*
 * Translates code keys into values from a table fetched encrypted from a server, cached in a
 * private file and held in an in-memory map. init runs readLocalTable, which decrypts the cached
 * file with the AES key that KeyVault unwraps and schedules a fetch when nothing was read or the
 * 12-hour interval has passed. requestCodeTable runs on a single-thread executor, sends a fresh
 * AES key under RSA with the stored table version, and on success stores file, version, time and
 * key before rebuilding the map. getCodeValue rechecks the interval on every lookup and falls back
 * to the key itself. Three locks keep map access, fetches and scheduling apart.
 */
package com.transsion.codetabletranslator;

import lib.track.base.log.AthenaLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.transsion.athena.config.data.model.CryptoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipInputStream;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeTable {
    /**
     * Static and shared by every instance: picks the test public key and host in requestCodeTable
     * and lets a system property override the interval in isUpdateDue; it is read at each call.
     */
    public static boolean testMode = false;
    /**
     * Read only by init, so it must be set before init to get the synchronous load.
     */
    public static boolean initSync = false;
    /**
     * Raw map from key to value strings, read and rebuilt only under mapLock.
     */
    public HashMap codeMap = new HashMap();
    public Context context;
    /**
     * One worker thread, so scheduled fetches run one after another.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public KeyVault keyVault = null;
    /**
     * mapLock guards codeMap, updateLock lets only one requestCodeTable run at a time, and
     * timeLock guards lastUpdateTime below.
     */
    public final Object mapLock = new Object();
    public final Object updateLock = new Object();
    public final Object timeLock = new Object();

    /**
     * When a fetch was last scheduled in memory, unlike the lastUpdateTime preference, which
     * records a finished server reply.
     */
    public volatile long lastUpdateTime = 0;

    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            requestCodeTable();
        }
    };

    public CodeTable(Context context) {
        this.context = context;
        keyVault = new KeyVault(context);
    }

    /**
     * Returns a random 128-bit key as 32 uppercase hex characters, two per byte; callers keep the
     * first 16.
     */
    private String generateAesKey() throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        //AES(128/192/256)
        kgen.init(128);
        SecretKey secretKey = kgen.generateKey();
        byte[] raw = secretKey.getEncoded();

        //byte[]转换为十六进制
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < raw.length; i++) {
            // Masking turns a signed byte into 0 to 255, for example -1 into 255, so toHexString
            // gives ff rather than ffffffff.
            int value = raw[i] & 0xFF;
            String hexString = Integer.toHexString(value);
            // A value below 16 gives one digit, for example 0x0A gives a, which is padded to 0A to
            // keep two characters per byte.
            if (hexString.length() == 1) {
                sb.append("0").append(hexString.toUpperCase());
            } else {
                sb.append(hexString.toUpperCase());
            }
        }
        return sb.toString();
    }

    /**
     * Expects a JSON array of objects and puts every key and value of every object into codeMap,
     * later objects overwriting earlier duplicates. The map is cleared only when the array is
     * non-empty, so an empty array keeps the current table.
     */
    private void parseCodeTableJson(String json) {
        try {
            synchronized (mapLock) {
                // mapLock is held through the whole parse, so getCodeValue waits for the rebuild
                // rather than reading a half-filled map.
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    codeMap.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = jsonObject.getString(key);
                        codeMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Decrypts with the given secret, then reads the plaintext as Base64 of a zip archive and
     * keeps the bytes of its first entry, turned into a string with the platform charset, as the
     * JSON table. A null or empty decryption skips unzipping and parsing; a failure before parsing
     * is logged and leaves the map as it was.
     */
    private void applyEncryptedTable(String cipherText, String secret) {
        try {
            String plaintext = CryptoUtils.decrypt(secret, cipherText);
            if (plaintext != null && plaintext.length() != 0) {
                // 下面的代码用来解压缩
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] data = Base64.decode(plaintext.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ZipInputStream zipInputStream = new ZipInputStream(bais);
                // Only the first entry is read; any further entries are ignored.
                zipInputStream.getNextEntry();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = zipInputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                plaintext = baos.toString();
            }
            Log.w("CodeTable", "unzip str:" + plaintext);
            if (plaintext != null && !plaintext.equals("")) {
                parseCodeTableJson(plaintext);
            }
        } catch (Exception e) {
            Log.w("CodeTable", "updateCodeTableMap exception");
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }

    }

    /**
     * Joins the file's lines without separators, so line breaks in the stored text are dropped
     * before decryption.
     */
    private void readLocalTable() {
        String cipherText = "";
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        StringBuilder cipherTextBuilder = new StringBuilder();
        try {
            File tmpTableFile = new File(context.getFilesDir(), "encryptcodetable");
            if (tmpTableFile.exists()) {
                inputStream = context.openFileInput("encryptcodetable");
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    cipherTextBuilder.append(line);
                }
                // KeyVault hands back the stored 16 characters Base64-encoded with a trailing
                // newline, and substring keeps just the 16; an empty result makes substring throw,
                // which the catch logs without applying the table.
                String akey = keyVault.decryptAesKey().substring(0, 16);
                applyEncryptedTable(cipherTextBuilder.toString(), akey);
            }
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e2) {
                AthenaLog.logger.e(Log.getStackTraceString(e2));
            }
        }
        cipherText = cipherTextBuilder.toString();
        // A fetch is scheduled when no text was read or the interval is due; a file that was read
        // but could not be decrypted waits for the interval.
        if (cipherText.equals("") || isUpdateDue()) {
            scheduleUpdate();
        }
    }

    /**
     * Returns whether the whole cipher text reached the file, its buffered end flushed on close.
     */
    private boolean saveLocalTable(String cipherText) {
        boolean saved = false;
        BufferedWriter writer = null;
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput("encryptcodetable", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(cipherText);
            // Set before the finally block, so a failing close, which flushes the buffered end,
            // turns it back to false.
            saved = true;
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                saved = false;
                AthenaLog.logger.e(Log.getStackTraceString(e2));
            }
        }
        return saved;
    }

    /**
     * Compares now with the last server reply stored in preferences; the default interval is
     * 43200000 ms, that is 12 hours, and a missing time reads as 0, which makes the first check
     * due.
     */
    private boolean isUpdateDue() {
        long now_time = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences("codeTableParams", Context.MODE_PRIVATE);
        long lastUpdateTime = sp.getLong("lastUpdateTime", 0);
        long update_interval = 43200000L;
        if (testMode) {
            try {
                // In test mode the debug.codetable.update_interval system property, reached by
                // reflection because SystemProperties is not public API, replaces the interval in
                // milliseconds; an unparsable value is caught and the 12-hour default stays.
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method method = systemProperties.getMethod("get", new Class[]{String.class});
                String property = (String) method.invoke(null, new Object[]{"debug.codetable.update_interval"});
                if (property != null && !property.equals("")) {
                    update_interval = Long.parseLong(property);
                }
            } catch (Exception e) {
                AthenaLog.logger.e(Log.getStackTraceString(e));
            }
        }
        return now_time - lastUpdateTime > update_interval;
    }

    private void recordUpdateTime() {
        long now_time = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences("codeTableParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putLong("lastUpdateTime", now_time);
        // apply writes asynchronously, so the new time is visible at once to later reads in this
        // process.
        edt.apply();
    }

    /**
     * Within 30000 ms of the last scheduled fetch the call returns; for example calls at 0 ms and
     * 10000 ms queue one fetch only. Check and update share timeLock, so two threads cannot both
     * pass.
     */
    private void scheduleUpdate() {
        synchronized (timeLock) {
            long now_time = System.currentTimeMillis();
            if ((now_time - lastUpdateTime) < 30000L) {
                return;
            }
            lastUpdateTime = now_time;
        }
        executor.execute(updateRunnable);
    }

    /**
     * Returns true only when a new table was stored and applied; the runnable ignores the result.
     * A reply whose message is not success still records the time, so the next attempt waits the
     * full interval, while an empty reply or an exception records nothing and the next due lookup
     * can schedule again after 30 s.
     */
    private boolean requestCodeTable() {
        synchronized (updateLock) {
            Log.i("CodeTable", "begin updateCodeTable request");
            try {
                String akeyInput = generateAesKey();
                // Only 16 of the 32 hex characters are used; this same string is wrapped by
                // KeyVault and used to decrypt the table.
                String akey = akeyInput.substring(0, 16);
                String ikeyBase64 = null;
                if (testMode) {
                    // Test and production use different public keys, chosen by testMode at each
                    // request.
                    ikeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKt6BtdKUWQwNxKc6cazafELq1kSdQXwS5LUBOJHAhSF+01lzSjWIeT5KBcq0oEvYvUAUdEbIfUfQzIDRyywgsESDY5rf9Q3qP8Jm4LwkzmBlR25Cerfvd40ilEsOIVyveNTnRpE3zhllhFTwcYqlEWZf7s0tN4qwWuNm3wX0ExQIDAQAB";
                } else {
                    ikeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuidJErgPItSRXpyO3LUDWHvfMgOY+bEszsLIvDK+Us3i4aviftWJlV1hLaJ8+pH3LNE40GRtGjH27mzLmfmirvaiyTCQYyowh4xz0clWYxwsEVTz9Wt6ulwUHt6VgDGErhmi1Zb6Aq4IcPPVy6W8Ls5TQ+0Fs/fUcIqqkn+ueywIDAQAB";
                }
                PublicKey ikey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(KeyDecoder.decodeKey(ikeyBase64)));
                String cipher = RsaEncryptor.encrypt(akey, (RSAPublicKey) ikey);
                JSONObject params = new JSONObject();
                SharedPreferences sp = context.getSharedPreferences("codeTableParams", Context.MODE_PRIVATE);
                // The stored version, or default before any table was saved, is sent with the
                // RSA-encrypted key.
                String cver = sp.getString("tableVersion", "default");
                params.put("version", cver);
                params.put("password", cipher);
                String raw_url;
                if (testMode) {
                    raw_url = "https://test.codetable.example/OSCode/queryByVersion";
                } else {
                    raw_url = "https://api.codetable.example/OSCode/queryByVersion";
                }
                HttpJsonClient jsonClient = new HttpJsonClient(raw_url);
                String result = jsonClient.postJson(params);
                if (result != null && !result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    // get throws when message, version or data is missing, which lands in the
                    // catch below.
                    String ret = jsonObject.get("message").toString();
                    if (ret.equals("success")) {
                        String newVersion = jsonObject.get("version").toString();
                        Log.i("CodeTable", "get new version code table:" + newVersion);
                        String cipher_data = jsonObject.get("data").toString();
                        // The file, the key and the version must change together: readLocalTable
                        // decrypts the stored file with the stored key, so saving one without the
                        // other breaks the next startup load. A failed save keeps the old version,
                        // so the next fetch asks for the whole table again.
                        if (!saveLocalTable(cipher_data)) {
                            return false;
                        }
                        SharedPreferences.Editor edt = sp.edit();
                        edt.putString("tableVersion", newVersion);
                        edt.apply();
                        recordUpdateTime();
                        keyVault.encryptAesKey(akey);
                        applyEncryptedTable(cipher_data, akey);
                        return true;
                    } else {
                        recordUpdateTime();
                        Log.w("CodeTable", "get code table:" + ret);
                    }
                } else {
                    Log.w("CodeTable", "get code table fail");
                }
            } catch (Exception e2) {
                AthenaLog.logger.e(Log.getStackTraceString(e2));
                Log.w("CodeTable", "updateCodeTableByHttp Exception");
            }

            return false;
        }
    }

    /**
     * Rechecks the interval on every lookup, then returns the mapped value or, when the key has no
     * entry, the key itself, so an empty map leaves every key untranslated.
     */
    public String getCodeValue(String key) {
        if (isUpdateDue()) {
            scheduleUpdate();
        }
        synchronized (mapLock) {
            if (codeMap.containsKey(key)) {
                return (String)codeMap.get(key);
            }
        }
        return key;
    }

    public static void setInitSync(boolean sync) {
        initSync = sync;
    }

    public static void setTest(boolean test) {
        testMode = test;
    }

    /**
     * Loads the cached table of the given translator and schedules a fetch when one is due; the
     * async init runs it on a worker thread.
     */
    public static void loadTable(CodeTable codeTable) {
        codeTable.readLocalTable();
    }

    /**
     * The sync path reads and decrypts on the calling thread; the async path returns at once, and
     * lookups made before the load finishes see whatever the map already holds.
     */
    public void init() {
        if (initSync) {
            Log.i("CodeTable", "init table in sync mode");
            readLocalTable();
        } else {
            Log.i("CodeTable", "init table in async mode");
            new Thread(new CodeTableRunner(this)).start();
        }
    }
}
