package com.transsion.common.contract;

import android.view.MotionEvent;

/**
 * The wallpaper engine's life cycle and input, forwarded by the engine to its presenter.
 */
public interface IWallpaperLifeCycle {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();

    /**
     * A wallpaper command: its action and the value it carries (pY).
     */
    void onCommand(String action, int value);

    void onTouchEvent(MotionEvent event);

    void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
            int yPixelOffset);
}
