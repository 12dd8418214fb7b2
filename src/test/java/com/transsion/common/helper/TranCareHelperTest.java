package com.transsion.common.helper;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import transsion.log.Athena;

@RunWith(RobolectricTestRunner.class)
public class TranCareHelperTest {
    @Test
    public void trackingTagReachesTheLoggingService() {
        Athena.sSent.clear();
        // The app's start (TranLwpApp) has set the package and type.
        TranCareHelper.getInstance().setStaticTrackData("cre");
        Object[] call = Athena.sSent.get(0);
        assertEquals(1, Athena.sSent.size());
        assertEquals(TranCareHelper.EVENT_ID, call[1]);
        assertEquals("cre", call[2]);
        Bundle bundle = (Bundle) call[4];
        assertEquals("com.transsion.livewallpaper", bundle.getString("pkg"));
        assertEquals("custom", bundle.getString("type"));
        assertEquals("cre", bundle.getString("tag"));
    }
}
