package com.transsion.widgetslib.view.interpolators;

import android.view.animation.Interpolator;

/**
 * Eases in along a quadratic curve and out along its mirror: slow start, fastest at the middle,
 * slow end.
 */
public class OSEaseInQuadOutCurve2Interpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 2 * input * input;
        }
        float rest = 1 - input;
        return 1 - 2 * rest * rest;
    }
}
