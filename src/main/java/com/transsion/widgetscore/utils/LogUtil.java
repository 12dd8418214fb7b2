package com.transsion.widgetscore.utils;

import android.util.Log;

/**
 * The widget library's log: messages go to logcat, under the caller's tag or the library's own.
 */
public class LogUtil {
    private static final String TAG = "OSWidgets";

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs under the library's tag.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
