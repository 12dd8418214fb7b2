/*
 * Dims everything inside its bounds except one rectangle, the hole, which a mask view reports
 * through onPositionChanged; each report stores the hole and requests a redraw, and draw clips the
 * hole out before painting the wrapped cover.
 */
package com.android.wallpaperpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.transsion.resource.ui.TranMaskView;

/**
 * The AOD placement screen's dimming: draws the cover drawable over its bounds except the AOD
 * square, which it follows as a {@link TranMaskView.ViewListener}.
 */
public class CoverDrawable extends Drawable implements TranMaskView.ViewListener {
    private final Drawable mCover;
    /**
     * Empty until the first callback, so until then the cover fills the whole bounds.
     */
    private final Rect mHole = new Rect();

    public CoverDrawable(Drawable cover) {
        mCover = cover;
    }

    @Override
    public void onPositionChanged(int left, int top, int right, int bottom) {
        mHole.set(left, top, right, bottom);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the clipped-out hole from limiting whatever the canvas draws next.
        canvas.save();
        canvas.clipOutRect(mHole);
        mCover.setBounds(getBounds());
        mCover.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mCover.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mCover.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mCover.getOpacity();
    }
}
