/*
 * Tests how Utils turns the OS flavour, set through TranSystemProperties under `PROP_OS_TYPE`,
 * into theme choices and an accent colour. The property is reset after each test so that no test
 * inherits another test's flavour.
 */
package com.transsion.widgetslib.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.widgetslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @After
    public void clearOsType() {
        // Resets the property so that a flavour set in one test does not carry into the next.
        TranSystemProperties.set(Utils.PROP_OS_TYPE, "");
    }

    @Test
    public void osFlavourPicksTheResourceAndUnknownCountsAsHios() {
        TranSystemProperties.set(Utils.PROP_OS_TYPE, "XOS");
        // "XOS" comes back from getOsType as lowercase "xos".
        assertEquals("xos", Utils.getOsType());
        // getAppTheme returns the argument for the current flavour: the second for xos, the third
        // for itel, and the first otherwise.
        assertEquals(2, Utils.getAppTheme(1, 2, 3));
        TranSystemProperties.set(Utils.PROP_OS_TYPE, "itel");
        assertEquals(3, Utils.getAppTheme(1, 2, 3));
        TranSystemProperties.set(Utils.PROP_OS_TYPE, "other");
        // An unrecognised flavour is reported as the first entry of `mOsType`, and themes then
        // choose the first argument.
        assertEquals(Utils.mOsType[0], Utils.getOsType());
        assertEquals(1, Utils.getAppTheme(1, 2, 3));
    }

    @Test
    public void accentComesFromTheThemeElseFromTheFlavour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TranSystemProperties.set(Utils.PROP_OS_TYPE, "xos");
        // Before any colour style is applied to the theme, the accent comes from the xos flavour.
        assertEquals(0xFF00A86B, Utils.getOsPlatformBasicColor(activity));
        // Once the hios colour style is applied, the accent is read from the theme instead of the
        // flavour.
        Utils.adaptDyColor(activity, false, R.style.OSDefaultColorHIOS);
        assertEquals(activity.getColor(R.color.os_platform_basic_color_hios), Utils.getOsPlatformBasicColor(activity));
        // Without force the colour the theme already has stays.
        Utils.adaptDyColor(activity, false, R.style.OSDefaultColorITELOS);
        assertEquals(activity.getColor(R.color.os_platform_basic_color_hios), Utils.getOsPlatformBasicColor(activity));
    }
}
