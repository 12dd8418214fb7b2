package com.transsion.hubsdk.view;

import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the device's window manager as the hub SDK reaches it, which only the vendor's
 * devices provide. This host shows no system windows, so closing them has nothing to close: each
 * request is logged under the tag "TranWindowManagerGlobal" with what it asked to close.
 */
public class TranWindowManagerGlobal {
    private static final String TAG = "TranWindowManagerGlobal";

    public void closeAll(IBinder windowToken, String packageName, String category) {
        Log.i(TAG, "closeAll(" + windowToken + ", " + packageName + ", " + category + ")");
    }
}
