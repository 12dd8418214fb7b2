package com.transsion.core;

import android.content.Context;

/**
 * Holds the application context for the bundled SDK pieces, which have no component of their own.
 * The app sets it when it starts.
 */
public class CoreUtil {
    private static Context sContext;

    /**
     * Keeps the application context of the given context.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Returns null until {@link #init(Context)} has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
