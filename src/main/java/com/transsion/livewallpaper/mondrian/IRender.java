package com.transsion.livewallpaper.mondrian;

import android.graphics.RectF;

/**
 * Render Canvas
 */
public interface IRender {
    /**
     * Draws a block of the given colour within the bounds of rect.
     */
    void render(int color, RectF rect);
}
