/*
 * Wraps android.util.Log with a switch per level. Each tag is built from a fixed prefix, an
 * optional caller tag, and the calling method's simple class name, method name and line, all read
 * from the stack. Every public method checks mDebug together with its level flag before calling
 * getLogInfo, so a disabled level skips the stack walk.
 */
package com.transsion.resource.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class LogUtils {
	public static boolean mD = true;
	public static boolean mE = true;
	public static boolean mI = true;
	public static boolean mV = true;
	public static boolean mW = true;
	/**
	 * Evaluated once at class load, and "true |" makes it true whatever the level flags hold.
	 * Clearing mDebug at runtime turns off every level, because the fields are public and
	 * non-final.
	 */
	public static boolean mDebug = true | (mD | mE | mI | mV | mW);

	public static void d(String msg) {
		if (mDebug & mD)
			Log.d(getLogInfo(""), msg);
	}

	public static void d(String tag, String msg) {
		if (mDebug & mD)
			Log.d(getLogInfo(tag), msg);
	}

	public static void e(String msg) {
		if (mDebug & mE)
			Log.e(getLogInfo(""), msg);
	}

	public static void e(String tag, String msg) {
		if (mDebug & mE)
			Log.e(getLogInfo(tag), msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		if (mDebug & mE)
			Log.e(getLogInfo(tag), msg, e);
	}

	public static void e(String msg, Throwable e) {
		if (mDebug & mE)
			Log.e(getLogInfo(""), msg, e);
	}

	/**
	 * The fixed stack depth holds only while each public logging method calls getLogInfo directly.
	 * Routing through an extra helper would name the wrong frame.
	 */
	private static String getLogInfo(String tag) {
		// Index 4 skips getStackTrace, getLogInfo and the logging method to reach the caller
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		String caller = String.format(Locale.ENGLISH, "%s.%s(L:%d)",
				ste.getClassName().substring(ste.getClassName().lastIndexOf(".") + 1), ste.getMethodName(),
				ste.getLineNumber());
		// TextUtils.isEmpty treats both null and "" as no tag. The same call with tag "X" gives
		// "TranLiveWallpaperX:Foo.bar(L:42)".
		return TextUtils.isEmpty(tag) ? "TranLiveWallpaper" + caller : "TranLiveWallpaper" + tag + ":" + caller;
	}
	
	public static void i(String msg) {
		if (mDebug & mI) {
			Log.i(getLogInfo(""), msg);
		}
	}

	public static void i(String tag, String msg) {
		if (mDebug & mI)
			Log.i(getLogInfo(tag), msg);
	}

	/**
	 * Logs at verbose level under the mV switch, with "log4" as the tag.
	 */
	public static void log4d(String msg) {
		if (mDebug & mV)
			Log.v(getLogInfo("log4"), msg);
	}

	public static void v(String msg) {
		if (mDebug & mV) {
			Log.v(getLogInfo(""), msg);
		}
	}

	public static void v(String tag, String msg) {

		if (mDebug & mV)
			Log.v(getLogInfo(tag), msg);
	}

	public static void w(String msg) {
		if (mDebug & mW) {
			Log.w(getLogInfo(""), msg);
		}
	}

	public static void w(String tag, String msg) {
		if (mDebug & mW)
			Log.w(getLogInfo(tag), msg);
	}

}
