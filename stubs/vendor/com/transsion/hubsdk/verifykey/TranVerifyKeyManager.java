package com.transsion.hubsdk.verifykey;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor hub SDK's key check, which only the vendor's devices can answer. It
 * always refuses: it logs the refusal and grants nothing.
 */
public class TranVerifyKeyManager {
    private static final String TAG = "TranVerifyKeyManager";

    public static boolean verify(Context context) {
        Log.w(TAG, "key check refused for " + context.getPackageName() + ": no vendor key service");
        return false;
    }
}
