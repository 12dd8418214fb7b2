/*
 * Checks that the hub SDK trancare wrapper forwards stores, reads, config, file and enable calls
 * to TranTrancareManager and returns its answers. It also checks that callbacks registered through
 * the wrapper are called until they are unregistered. Calls with no return value are checked only
 * through the messages logged under the tag "TranTrancareManager". The second test keeps all
 * callback output in one list and compares it before and after unregistering.
 */
package com.transsion.hubsdk.core.trancare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.transsion.hubsdk.api.trancare.ITranCloudEngineCallback;
import com.transsion.hubsdk.api.trancare.TranTrancareCallback;
import com.transsion.hubsdk.trancare.trancare.TranTrancareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranThubTrancareManagerTest {
    /**
     * JUnit makes a new instance of the test class for each test method, so each test gets a fresh
     * wrapper.
     */
    private final TranThubTrancareManager mTrancare = new TranThubTrancareManager();

    @Test
    public void callsReachTheServiceAndReturnItsAnswers() throws Exception {
        mTrancare.putAsStringInternal("clock", "style", "digital");
        mTrancare.putAsLongArrayInternal("clock", "colors", new long[] {1L, 2L});
        mTrancare.putAsBooleanInternal("weather", "style", true);
        assertEquals("digital", mTrancare.getAsStringInternal("clock", "style", false));
        assertArrayEquals(new long[] {1L, 2L}, mTrancare.getAsLongArrayInternal("clock", "colors", false));
        assertTrue(mTrancare.getAsBooleanInternal("weather", "style", false));
        // "missing" was never stored under "clock", so the default of 9 comes back.
        assertEquals(9L, mTrancare.getAsLongDefInternal("clock", "missing", false, 9L));

        TranTrancareManager.putDefaultConfig("clock_list", "a\nb");
        mTrancare.putConfigInternal("hours", "12");
        assertEquals("12", mTrancare.getConfigStaticInternal(RuntimeEnvironment.getApplication(), "hours"));
        assertEquals("a,b", mTrancare.getFileContentInternal("clock_list", ","));
        assertEquals("12", new String(Files.readAllBytes(Paths.get(mTrancare.getFilePathInternal("hours")))));
        // A value written with putConfigInternal is not a default config, so the default lookup
        // for "hours" stays empty.
        assertNull(mTrancare.getDefaultConfigInternal("hours"));

        // Only the combined key "clock/style" is enabled, so the name lookup is true while "clock"
        // alone and id 42 stay false.
        TranTrancareManager.setEnabled("clock/style", true);
        assertTrue(mTrancare.getEnabledAsNameInternal("clock", "style", false));
        assertFalse(mTrancare.getEnabledInternal("clock", false));
        assertFalse(mTrancare.isEnabledInternal(42L));

        mTrancare.feedBackInternal("fine", true);
        mTrancare.serverLogInternal(42L, "preset", 1, new Bundle());
        mTrancare.serverLogInternal(3, "content");
        mTrancare.appRequestInternal(5);
        List<String> received = new ArrayList<>();
        // Collects every message under the tag so the checks below do not depend on the order of
        // calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TranTrancareManager")) {
            received.add(item.msg);
        }
        assertTrue(received.contains("feedBack(fine, true)"));
        // An empty Bundle prints as "Bundle[{}]".
        assertTrue(received.contains("serverLog(42, preset, 1, Bundle[{}])"));
        assertTrue(received.contains("serverLog(version)(3, content)"));
        assertTrue(received.contains("appRequest(5)"));
    }

    @Test
    public void callbacksAreCalledBackUntilUnregistered() {
        List<String> calls = new ArrayList<>();
        ITranCloudEngineCallback engine = (property, success, msg) -> calls.add(property + "=" + msg);
        TranTrancareCallback log = () -> calls.add("tid");
        mTrancare.regCloudEngineCallbackInternal("lock", "aod", engine);
        mTrancare.regTranLogCallbackInternal(log);
        // The same log callback is registered twice, but the expected list holds one "tid", so it
        // runs only once.
        mTrancare.regTranLogCallbackInternal(log);
        mTrancare.putAsLongInternal("lock", "size", 3L);
        // Nothing is registered for "other", so this put adds no entry.
        mTrancare.putAsLongInternal("other", "size", 4L);
        TranTrancareManager.setEnabled("lock", true);
        assertEquals(List.of("size=3", "tid"), calls);

        // The engine callback was registered for "lock" and "aod" but is removed by "aod" alone,
        // and this still stops it.
        mTrancare.unregCloudEngineCallbackInternal("aod", engine);
        mTrancare.unregTranLogCallbackInternal(log);
        mTrancare.putAsLongInternal("lock", "size", 5L);
        TranTrancareManager.setEnabled("lock", false);
        // Neither the put nor the setEnabled call adds anything after unregistering.
        assertEquals(List.of("size=3", "tid"), calls);
    }
}
