package com.transsion.common.utils;

import com.badlogic.gdx.Gdx;

import java.util.Random;

/**
 * A random on-screen origin for layers placed at "rand", so the AOD content does not stay on the
 * same pixels. The origin is drawn once and shared by every layer until reset, which the layer
 * control calls when the AOD turns the screen off.
 */
public class RandUtil {
    private static final Random sRandom = new Random();
    private static float sOriginX = -1f;
    private static float sOriginY = -1f;

    /**
     * A left edge in the left half of the screen.
     */
    public static synchronized float getOriginX() {
        if (sOriginX < 0f) {
            sOriginX = sRandom.nextFloat() * Gdx.graphics.getWidth() / 2f;
        }
        return sOriginX;
    }

    /**
     * A bottom edge in the middle half of the screen.
     */
    public static synchronized float getOriginY() {
        if (sOriginY < 0f) {
            sOriginY = Gdx.graphics.getHeight() * (0.25f + sRandom.nextFloat() / 2f);
        }
        return sOriginY;
    }

    /**
     * Makes the next calls draw a new origin.
     */
    public static synchronized void reset() {
        sOriginX = -1f;
        sOriginY = -1f;
    }
}
