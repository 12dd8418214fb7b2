/*
 * Drives CodeTable against a local CodeTableServer, with an AndroidKeyStore provider installed in
 * the process. It covers the first fetch, a restart from the cache, a refresh once the interval
 * has passed, empty replies with a 30 s retry, and loss of the device key. setUp starts a server
 * that reports version "7" and serves two JSON objects of codes, and makes initialisation
 * synchronous. start waits on the table's executor so that background work has run before any
 * assertion. The table's version and last fetch time live in the "codeTableParams" preferences,
 * and the wrapped key lives in "codeTableTranslator".
 */
package com.transsion.codetabletranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.transsion.stubs.codetable.CodeTableServer;
import com.transsion.stubs.keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CodeTableTest {
    /**
     * Thirteen hours, used by age to push the last fetch past the refresh interval.
     */
    private static final long HOURS_13 = 13 * 3600_000L;
    private Application app;
    private CodeTableServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        CodeTableServer.tapKeyGenerator();
        // Codes from both JSON objects end up in one table: E1, E2 and E3.
        server = CodeTableServer.start("7", "[{\"E1\":\"one\",\"E2\":\"two\"},{\"E3\":\"three\"}]");
        CodeTable.setTest(false);
        CodeTable.setInitSync(true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void fetchPostsVersionAndKeyThenStoresAndTranslates() throws Exception {
        CodeTable table = start(true);

        // An unknown code comes back unchanged.
        assertEquals("one", table.getCodeValue("E1"));
        assertEquals("three", table.getCodeValue("E3"));
        assertEquals("E9", table.getCodeValue("E9"));
        JSONObject request = server.requests.get(0);
        // With no stored version, the first request posts "default".
        assertEquals("default", request.getString("version"));
        // The posted key is 128 bytes once Base64-decoded.
        assertEquals(128, Base64.decode(request.getString("password"), Base64.DEFAULT).length);
        // A successful fetch stores the server's version, writes the encrypted table file and
        // saves the wrapped key.
        assertEquals("7", params().getString("tableVersion", null));
        assertTrue(new File(app.getFilesDir(), "encryptcodetable").exists());
        assertFalse(prefs("codeTableTranslator").getString("encryptedAesKey", "").isEmpty());
    }

    @Test
    public void restartLoadsCacheInBothModesAndFetchesOnlyWhenDue() throws Exception {
        start(true);
        // The restarted table translates from the cache. No second request is made because the
        // interval has not passed.
        CodeTable restarted = start(true);
        assertEquals("two", restarted.getCodeValue("E2"));
        assertEquals(1, server.requests.size());

        age();
        CodeTable.setInitSync(false);
        CodeTable async = new CodeTable(app);
        async.init();
        async.getCodeValue("E1");
        // In async mode the table fills in the background; this polls for up to 10 s, then drains
        // the executor so the due fetch has finished.
        for (long end = System.currentTimeMillis() + 10_000; async.codeMap.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        await(async);
        assertEquals("two", async.getCodeValue("E2"));
        // Due: the stored version is posted and the server, holding no newer one, refuses.
        assertEquals(2, server.requests.size());
        assertEquals("7", server.requests.get(1).getString("version"));
        // The fetch time is renewed even though the server refused.
        assertTrue(System.currentTimeMillis() - params().getLong("lastUpdateTime", 0) < 60_000);
        assertEquals("7", params().getString("tableVersion", null));
    }

    @Test
    public void emptyReplyKeepsTableAndRetriesAfterThirtySeconds() throws Exception {
        start(true);
        server.emptyReplies = true;
        // The aged time stays in preferences because an empty reply does not count as a fetch.
        long aged = age();
        CodeTable table = start(true);

        // The due fetch was made. Its empty reply leaves the cached table in use.
        assertEquals(2, server.requests.size());
        assertEquals("one", table.getCodeValue("E1"));
        assertEquals(aged, params().getLong("lastUpdateTime", 0));
        // A lookup right after the failed fetch does not retry.
        table.getCodeValue("E1");
        await(table);
        assertEquals(2, server.requests.size());
        // Moving the in-memory fetch time back 30 s makes the next lookup fetch again, while the
        // stored time stays at the aged value.
        table.lastUpdateTime -= 30_000L;
        table.getCodeValue("E1");
        await(table);
        assertEquals(3, server.requests.size());
    }

    @Test
    public void keyVaultWrapsKeyWithDeviceRsaPair() throws Exception {
        KeyVault vault = new KeyVault(app);
        // An empty string means no key is stored yet.
        assertEquals("", vault.decryptAesKey());
        assertTrue(vault.encryptAesKey("0123456789ABCDEF"));

        String wrapped = prefs("codeTableTranslator").getString("encryptedAesKey", "");
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("KEYSTORE_AES_CODE_TABLE", null));
        // The vault Base64-decodes the key before wrapping it with RSA/PKCS1. Re-encoding with
        // DEFAULT adds the trailing newline, which decryptAesKey also returns.
        assertEquals("0123456789ABCDEF\n",
                Base64.encodeToString(rsa.doFinal(Base64.decode(wrapped, Base64.DEFAULT)), Base64.DEFAULT));
        assertEquals("0123456789ABCDEF\n", new KeyVault(app).decryptAesKey());
    }

    @Test
    public void lostDeviceKeyLeavesCodesUntranslated() throws Exception {
        start(true);
        // Cleared preferences make the vault generate a new pair, which cannot unwrap the old key.
        prefs("codeTableTranslator").edit().clear().commit();
        CodeTable table = start(true);
        // The table cannot be read, so codes stay untranslated. No fetch is made because the
        // interval has not passed.
        assertEquals("E1", table.getCodeValue("E1"));
        assertEquals(1, server.requests.size());
    }

    private CodeTable start(boolean sync) throws Exception {
        CodeTable.setInitSync(sync);
        CodeTable table = new CodeTable(app);
        table.init();
        await(table);
        return table;
    }

    private static void await(CodeTable table) throws Exception {
        // Returns once a no-op task on the table's executor has run, within 30 s; the tests rely
        // on it running after the table's own queued work.
        table.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }

    /** Moves the last fetch 13 h back, past the 12 h interval; returns the time set. */
    private long age() {
        long aged = System.currentTimeMillis() - HOURS_13;
        params().edit().putLong("lastUpdateTime", aged).commit();
        return aged;
    }

    private SharedPreferences params() {
        return prefs("codeTableParams");
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
