package com.transsion.livewallpaper.mondrian;

import android.graphics.RectF;

/**
 * Render Canvas
 */
public interface IRender {
    /**
     * Draws the element at index within the bounds of rectF.
     */
    void render(int index, RectF rectF);
}
