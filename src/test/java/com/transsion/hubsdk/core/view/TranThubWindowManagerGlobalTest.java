/*
 * Checks that TranThubWindowManagerGlobal passes closeAll to its window manager service and keeps
 * going when that service throws or is null. Each call that reaches the default service adds one
 * entry under the tag "TranWindowManagerGlobal".
 */
package com.transsion.hubsdk.core.view;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;

import com.transsion.hubsdk.view.TranWindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TranThubWindowManagerGlobalTest {
    @Test
    public void closeAllReachesWindowManagerAndSwallowsItsFailure() {
        TranThubWindowManagerGlobal windows = new TranThubWindowManagerGlobal();
        IBinder token = new Binder();
        windows.closeAll(token, "pkg", "aod");
        // The default service logs the token and both strings as they were passed.
        assertEquals("closeAll(" + token + ", pkg, aod)",
                ShadowLog.getLogsForTag("TranWindowManagerGlobal").get(0).msg);

        windows.setService(new TranWindowManagerGlobal() {
            @Override
            public void closeAll(IBinder windowToken, String packageName, String category) {
                throw new IllegalStateException("window manager died");
            }
        });
        windows.closeAll(token, "pkg", "aod");
        windows.setService(null);
        windows.closeAll(token, "pkg", "aod");
        // Neither the throwing service nor the null one adds a log entry or lets an exception out,
        // so only the first call is counted.
        assertEquals(1, ShadowLog.getLogsForTag("TranWindowManagerGlobal").size());
    }
}
