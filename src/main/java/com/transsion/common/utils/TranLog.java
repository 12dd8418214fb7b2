package com.transsion.common.utils;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one app tag, prefixed with the caller's tag.
 */
public class TranLog {
    private static final String APP_TAG = "TranLwp";

    public static void d(String tag, String msg) {
        Log.d(APP_TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(APP_TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(APP_TAG, tag + ": " + msg);
    }

    public static void v(String tag, String msg) {
        Log.v(APP_TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(APP_TAG, tag + ": " + msg);
    }
}
