/*
 * Checks that Robolectric starts the app as TranLwpApp. It also checks that startup hands the
 * application to Common, CoreUtil and TranLwpApp itself, logs once under "TranVerifyKeyManager"
 * and sets up SPRepository.
 */
package com.transsion.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.transsion.common.Common;
import com.transsion.common.repository.SPRepository;
import com.transsion.core.CoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TranLwpAppTest {
    @Test
    public void startSetsContextsRefusesKeyAndOpensPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this fails if the
        // manifest points elsewhere.
        assertEquals(TranLwpApp.class, app.getClass());
        assertSame(app, Common.getInstance().getContext());
        assertSame(app, TranLwpApp.getContext());
        assertSame(app, CoreUtil.getContext());
        // Exactly one entry is expected, so a second key check during startup would fail this.
        assertEquals(1, ShadowLog.getLogsForTag("TranVerifyKeyManager").size());
        // SPRepository was initialised, so a read finds its preferences.
        assertEquals(7, SPRepository.getInstance().getInt("missing", 7));
    }
}
