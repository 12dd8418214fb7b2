/*
 * Static helpers for overscroll damping: one returns a scale factor that shrinks as a scroll
 * passes its limit, the other maps a distance to an eased, capped offset.
 */
package com.transsion.widgetslib.view.swipmenu;

public class OverScroll {

    public static float dampedScroll(float scroll, float scrollLimit, int viewSize) {
        if (Float.compare(scrollLimit, 0f) == 0) {
            return 0f;
        }
        float scaleFactor = (float) Math.pow((1.0f - (Math.abs(scroll) - Math.abs(scrollLimit)) / viewSize), 4);
        return scaleFactor * 0.6f;
    }


    public static int dampedScroll(float distance, int viewSize) {
        if (Float.compare(distance, 0f) == 0) {
            return 0;
        }
        final float f = distance / viewSize;
        // The cubic ease-out keeps the sign: distance 250 over size 500 gives f 0.5 and curve
        // 0.875, so the result is round(0.875 * 150) = 131; a factor of 1 or more caps at 0.3 of
        // the size.
        final float scrollFactor = f / Math.abs(f) * overScrollInfluenceCurve(Math.abs(f));
        if (Math.abs(scrollFactor) >= 1f) {
            return Math.round((scrollFactor / Math.abs(scrollFactor)) * 0.3f * viewSize);
        }
        return Math.round(scrollFactor * 0.3f * viewSize);
    }

    private static float overScrollInfluenceCurve(float f) {
        f -= 1.0f;
        return f * f * f + 1.0f;
    }

}
