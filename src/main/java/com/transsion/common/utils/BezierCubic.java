package com.transsion.common.utils;

import com.badlogic.gdx.math.Interpolation;

/**
 * Cubic bezier easing between (0,0) and (1,1) with the control points (x1,y1) and (x2,y2), as
 * the theme's interpolator arrays give them: for a time fraction it finds the curve point whose
 * x is that fraction and returns its y.
 */
public class BezierCubic extends Interpolation {
    private final float mX1;
    private final float mY1;
    private final float mX2;
    private final float mY2;

    /**
     * points holds x1, y1, x2, y2.
     */
    public BezierCubic(float[] points) {
        this(points[0], points[1], points[2], points[3]);
    }

    public BezierCubic(float x1, float y1, float x2, float y2) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    @Override
    public float apply(float a) {
        if (a <= 0f || a >= 1f) {
            return a <= 0f ? 0f : 1f;
        }
        return curve(solveT(a), mY1, mY2);
    }

    /**
     * One coordinate of the curve at parameter t, for control values c1 and c2.
     */
    private static float curve(float t, float c1, float c2) {
        float u = 1f - t;
        return 3f * u * u * t * c1 + 3f * u * t * t * c2 + t * t * t;
    }

    /**
     * The parameter t whose x is the given fraction, by bisection: x grows with t for control x
     * values inside 0..1.
     */
    private float solveT(float x) {
        float low = 0f;
        float high = 1f;
        float t = x;
        for (int i = 0; i < 30; i++) {
            float value = curve(t, mX1, mX2);
            if (Math.abs(value - x) < 1e-5f) {
                break;
            }
            if (value < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2f;
        }
        return t;
    }
}
