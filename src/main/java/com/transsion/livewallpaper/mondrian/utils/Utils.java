/*
 * Numeric easing and interpolation helpers for animation, plus two system queries: the class name
 * of the top activity and whether the keyguard is locked.
 */
package com.transsion.livewallpaper.mondrian.utils;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;

import com.transsion.hubsdk.api.app.TranActivityTaskManager;

public class Utils {

    /**
     * Cubic ease from 0 to 1 over [0, 1]: t = 0.25 gives 0.0625 and t = 0.75 gives 0.9375, with
     * both halves meeting at 0.5.
     */
    public static float easeInOutCubic(float t) {
        return t < 0.5 ? 4.0f * t * t * t : (t - 1.0f) * (2.0f * t - 2.0f) * (2.0f * t - 2.0f) + 1.0f;
    }

    public static float linear(float p) {
        return p;
    }

    public static float inOut(float p) {
        // Triangle shape that rises to 1 at 0.5 and falls back, so 0.25 and 0.75 both give 0.5.
        return p <= 0.5f ? p * 2 : 2 - p * 2;
    }

    public static float lerp(float a1, float a2, float fraction) {
        // A fraction of 0 gives a1 and a fraction of 1 gives a2; values outside [0, 1] extrapolate
        // past them.
        return a1 + fraction * (a2 - a1);
    }

    public static String getTopActivityName() {
        String topActivityName = null;
        TranActivityTaskManager activityTaskManager = new TranActivityTaskManager();
        ComponentName topActivity = null;
        try {
            topActivity = activityTaskManager.getTopActivityComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topActivity != null) {
            topActivityName = topActivity.getClassName();
        }
        // Null when the lookup throws or finds no top activity.
        return topActivityName;
    }

    public static boolean isLockScreenOn(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager.isKeyguardLocked()) {
            return true;
        }
        return false;
    }
}
