package com.transsion.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TranLwpAppTest {
    @Test
    public void startSetsContextsRefusesKeyAndOpensPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(TranLwpApp.class, app.getClass());
        assertSame(app, Common.getInstance().getContext());
        assertSame(app, TranLwpApp.getContext());
        assertSame(app, CoreUtil.getContext());
        assertEquals(1, ShadowLog.getLogsForTag("TranVerifyKeyManager").size());

        SPRepository sp = SPRepository.getInstance();
        assertEquals(7, sp.getInt("missing", 7));
        sp.putString("preview_wallpaper_path", "/data/a.jpg");
        assertEquals("/data/a.jpg", sp.getString("preview_wallpaper_path", ""));
        assertEquals(new ArrayList<String>(), sp.getDataList("color_history"));
        sp.setDataList("color_history", new ArrayList<>(Arrays.asList("#FF000000", "#FFFFFFFF")));
        assertEquals(Arrays.asList("#FF000000", "#FFFFFFFF"), sp.getDataList("color_history"));
        assertNull(sp.getString("wallpaper_path", null));
    }
}
