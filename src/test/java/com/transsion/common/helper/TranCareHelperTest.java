/*
 * Starts and stops a custom-resource wallpaper through WallpaperHost with GL calls shadowed, then
 * checks every event recorded in Athena.sSent. sSent is static and is cleared first so that only
 * this run's events are read. Each recorded call holds the event id at index 1 and a Bundle at
 * index 4. The tags are collected so the first and last can be checked.
 */
package com.transsion.common.helper;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.view.TranCustomResWallpaperService;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import transsion.log.Athena;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class TranCareHelperTest {
    @Test
    public void appliedWallpaperTagsReachTheLoggingService() throws Exception {
        Athena.sSent.clear();
        WallpaperHost applied = new WallpaperHost(TranCustomResWallpaperService.class, false);
        applied.stop();

        List<String> tags = new ArrayList<>();
        for (Object[] call : Athena.sSent) {
            assertEquals(TranCareHelper.EVENT_ID, call[1]);
            Bundle bundle = (Bundle) call[4];
            // Logged with the package and the type that the app's start gave.
            assertEquals("com.transsion.livewallpaper", bundle.getString("pkg"));
            assertEquals("custom", bundle.getString("type"));
            tags.add(bundle.getString("tag"));
        }
        // The first tag is "cre" and the last is "des". Any events between them only need to carry
        // the same id, package and type.
        assertEquals("cre", tags.get(0));
        assertEquals("des", tags.get(tags.size() - 1));
    }
}
