package com.transsion.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.transsion.core.CoreUtil;

/**
 * Facts about the app that the SDK runs in, read through {@link CoreUtil#getContext()}.
 */
public class AppUtil {
    /**
     * The app's version name as its package declares it; "" when the package is not installed.
     */
    public static String getVersionName() {
        Context context = CoreUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
