package com.transsion.widgetslib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;

import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.widgetslib.R;

import java.util.Locale;

/**
 * Device facts and unit conversions of the widget library. The OS flavour and the device's
 * feature flags come from the vendor system properties; the flags are read once, when the class
 * loads.
 */
public class Utils {
    /** Property naming the OS flavour, one of {@link #mOsType}. */
    public static final String PROP_OS_TYPE = "ro.os.type";
    /** Android's low-RAM ("Go") device property. */
    public static final String PROP_LOW_RAM = "ro.config.low_ram";
    /** Properties telling whether the device has the 4D vibration motor, and its optimised effect. */
    public static final String PROP_4D_VIBRATE = "ro.os.4d_vibrate.support";
    public static final String PROP_4D_VIBRATE_OPT = "ro.os.4d_vibrate.opt_support";

    /** The OS flavours: Hios, XOS, itel. An unknown or unset flavour counts as the first. */
    public static final String[] mOsType = {"hios", "xos", "itel"};

    /** A low-RAM device on Android 13 or later: effects such as damping are left out. */
    public static final boolean VERSION_T_GO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && Boolean.parseBoolean(TranSystemProperties.get(PROP_LOW_RAM));
    public static final boolean IS_4D_VIBRATE_SUPPORT = "1".equals(TranSystemProperties.get(PROP_4D_VIBRATE));
    public static final boolean IS_4D_VIBRATE_OPT_SUPPORT = "1".equals(TranSystemProperties.get(PROP_4D_VIBRATE_OPT));
    public static final boolean ATLEAT_O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /**
     * The device's OS flavour, as spelled in {@link #mOsType}.
     */
    public static String getOsType() {
        String type = TranSystemProperties.get(PROP_OS_TYPE);
        for (String os : mOsType) {
            if (os.equalsIgnoreCase(type)) {
                return os;
            }
        }
        return mOsType[0];
    }

    /**
     * Picks the resource made for the device's OS flavour.
     */
    public static int getAppTheme(int hiosTheme, int xosTheme, int itelTheme) {
        String type = getOsType();
        if (mOsType[1].equals(type)) {
            return xosTheme;
        }
        return mOsType[2].equals(type) ? itelTheme : hiosTheme;
    }

    /**
     * Sets the activity's theme for the device's OS flavour; call it before the activity's views
     * are inflated.
     */
    public static void setAppTheme(Activity activity, int hiosTheme, int xosTheme, int itelTheme) {
        activity.setTheme(getAppTheme(hiosTheme, xosTheme, itelTheme));
    }

    /**
     * Lays the colour style over the activity's theme; with force false, attributes the theme
     * already sets keep their values.
     */
    public static void adaptDyColor(Activity activity, boolean force, int colorStyle) {
        activity.getTheme().applyStyle(colorStyle, force);
    }

    /**
     * The accent colour: the theme's os_platform_basic_color, else the OS flavour's default.
     */
    public static int getOsPlatformBasicColor(Context context) {
        int[] attrs = {R.attr.os_platform_basic_color};
        TypedArray flavour = context.obtainStyledAttributes(getAppTheme(R.style.OSDefaultColorHIOS,
                R.style.OSDefaultColorXOS, R.style.OSDefaultColorITELOS), attrs);
        TypedArray theme = context.obtainStyledAttributes(attrs);
        int color = theme.getColor(0, flavour.getColor(0, 0));
        theme.recycle();
        flavour.recycle();
        return color;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Scaled pixels to pixels with the system's display metrics and font scale.
     */
    public static int sp2px(int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Whether the default locale writes right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
