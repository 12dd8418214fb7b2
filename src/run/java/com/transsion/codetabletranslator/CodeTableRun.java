package com.transsion.codetabletranslator;

import android.app.Application;
import android.content.Context;

import com.transsion.stubs.codetable.CodeTableServer;
import com.transsion.stubs.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * Runs the code table translator against the code-table server stand-in (README, "Start the
 * app"): the first start fetches the table and translates -Dcodes with it; a restart translates
 * them from the cache alone; when the 12 h interval is due the server refuses (it holds no newer
 * version); then it answers empty. After each step it prints the translations, the stored version
 * and fetch time, the server's request count and what the code logged.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeTableRun {
    private Application app;
    private CodeTableServer server;
    private int logged;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install();
        CodeTableServer.tapKeyGenerator();
        server = CodeTableServer.start(System.getProperty("version", "2"), System.getProperty("table",
                "[{\"E1001\":\"Battery low\",\"E1002\":\"Charging\"},{\"W2001\":\"Wallpaper applied\"}]"));
        System.out.println("code-table server stand-in on 127.0.0.1:" + server.port() + " (the JVM's HTTPS proxy)");
        CodeTable.setInitSync(true);
        step("first start, sync init, no cache", start());
        CodeTable.setInitSync(false);
        step("restart, async init, cache not due", start());
        app.getSharedPreferences("codeTableParams", Context.MODE_PRIVATE).edit()
                .putLong("lastUpdateTime", System.currentTimeMillis() - 13 * 3600_000L).commit();
        step("restart 13 h later, sync init", startSync());
        server.emptyReplies = true;
        app.getSharedPreferences("codeTableParams", Context.MODE_PRIVATE).edit()
                .putLong("lastUpdateTime", System.currentTimeMillis() - 13 * 3600_000L).commit();
        CodeTable table = startSync();
        step("restart 13 h later, server answers empty", table);
        table.getCodeValue("E1001");
        step("asked again at once (30 s throttle)", table);
        table.lastUpdateTime -= 30_000L;
        table.getCodeValue("E1001");
        step("asked again 30 s later", table);
        server.stop();
    }

    private CodeTable startSync() throws Exception {
        CodeTable.setInitSync(true);
        return start();
    }

    /** Creates and inits a translator as a process start would, then waits for its queued fetch. */
    private CodeTable start() throws Exception {
        CodeTable table = new CodeTable(app);
        table.init();
        for (long end = System.currentTimeMillis() + 10_000; table.codeMap.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return table;
    }

    private void step(String title, CodeTable table) throws Exception {
        table.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        System.out.println("== " + title);
        StringBuilder codes = new StringBuilder();
        for (String code : System.getProperty("codes", "E1001,E1002,W2001,X9").split(",")) {
            codes.append(' ').append(code).append(" -> ").append(table.getCodeValue(code)).append(';');
        }
        System.out.println("  translated:" + codes);
        android.content.SharedPreferences sp = app.getSharedPreferences("codeTableParams", Context.MODE_PRIVATE);
        System.out.println("  tableVersion=" + sp.getString("tableVersion", "(none)") + ", lastUpdateTime "
                + (System.currentTimeMillis() - sp.getLong("lastUpdateTime", 0)) / 1000 + " s ago, server requests "
                + server.requests.size() + (server.requests.isEmpty() ? "" : ", last posted version "
                + server.requests.get(server.requests.size() - 1).optString("version")));
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CodeTable");
        for (; logged < logs.size(); logged++) {
            String msg = logs.get(logged).msg;
            System.out.println("  log: " + (msg.length() > 80 ? msg.substring(0, 80) + "..." : msg));
        }
    }
}
