/*
 * Draws a radio indicator: a ring 2dp wide, in the unchecked fill colour, or in the colour
 * Utils.getOsPlatformBasicColor returns with a filled dot inside when checked. Because the
 * drawable is stateful, its host view passes its drawable state to onStateChange. That method
 * records whether state_checked is present and redraws only when the value changes, and draw reads
 * the stored flag. Alpha and colour filter act through the one shared paint.
 */
package com.transsion.widgetslib.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.widgetslib.R;
import com.transsion.widgetslib.util.Utils;

/**
 * Radio indicator of single-choice rows: a gray ring, or an accent ring around an accent dot when
 * the view that shows it is checked. It follows the view's checked state.
 */
public class OSRadioDrawable extends Drawable {
    private static final int[] CHECKED = {android.R.attr.state_checked};

    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int mSize;
    public final float mStrokeWidth;
    public final int mUncheckedColor;
    public final int mCheckedColor;
    public boolean mChecked;

    public OSRadioDrawable(@NonNull Context context) {
        // Both intrinsic sizes come from this one dimension, so the indicator is square unless its
        // bounds are set otherwise.
        mSize = context.getResources().getDimensionPixelSize(R.dimen.os_ctm_checked_box_wh);
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                context.getResources().getDisplayMetrics());
        mUncheckedColor = context.getColor(R.color.os_fill_quaternary_color);
        mCheckedColor = Utils.getOsPlatformBasicColor(context);
    }

    public static Drawable getInstance(@NonNull Context context) {
        return new OSRadioDrawable(context);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The ring is stroked on its centre line, so half the stroke comes off the radius to keep
        // it inside the bounds; 24px bounds with a 6px stroke give radius 12 - 3 = 9, with the
        // outer edge at 12.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - mStrokeWidth / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckedColor);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            // The dot reuses the colour set above, now filled, at half the ring's radius.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius / 2f, mPaint);
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // True when the state array holds state_checked.
        boolean checked = StateSet.stateSetMatches(CHECKED, state);
        // Returning false when nothing changed tells the caller no redraw is needed.
        if (checked == mChecked) {
            return false;
        }
        mChecked = checked;
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since only the circles are painted and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
