package com.transsion.hubsdk.api.app;

import android.content.ComponentName;

/**
 * Stand-in for the vendor hub SDK's activity task service. The device reports the activity on
 * top of the task stack; here a run or a test sets it with {@link #setTopActivityComponent}, and
 * none is reported until then.
 */
public class TranActivityTaskManager {
    private static volatile ComponentName sTopActivity;

    public ComponentName getTopActivityComponent() {
        return sTopActivity;
    }

    /**
     * The device side: the activity now on top, or null for none.
     */
    public static void setTopActivityComponent(ComponentName topActivity) {
        sTopActivity = topActivity;
    }
}
