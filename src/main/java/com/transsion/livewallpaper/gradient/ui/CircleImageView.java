/*
 * Draws the image cut to a circle. onDraw first fills the circle with the background colour, then
 * clips the canvas to that circle while the image draws, then strokes the ring on top. The
 * three-argument constructor reads the fill and ring settings from styled attributes, while the
 * one-argument constructor keeps the field defaults. setCircleBackgroundColor repaints at once,
 * and attachBrightnessSlider only keeps the slider.
 */
package com.transsion.livewallpaper.gradient.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.transsion.common.R;
import com.transsion.livewallpaper.gradient.colorpicker.sliders.BrightnessSlideBar;

/**
 * An image shown in a circle, over a fill colour (civ_circle_background_color) and inside a ring
 * (civ_border_width, civ_border_color); with civ_border_overlay the ring lies over the image's
 * edge instead of around it.
 */
public class CircleImageView extends ImageView {
    public int mBorderColor = Color.BLACK;
    public int mBorderWidth = 0;
    public boolean mBorderOverlay = false;
    public int mCircleBackgroundColor = Color.TRANSPARENT;
    /**
     * The saturation slider that shows this circle's colour.
     */
    public BrightnessSlideBar mBrightnessSlider;
    public final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path mCircle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        // Each attribute missing from the layout falls back to the field's default, which is
        // passed as the second argument.
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, mBorderWidth);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, mBorderColor);
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, mBorderOverlay);
        mCircleBackgroundColor = a.getColor(R.styleable.CircleImageView_civ_circle_background_color,
                mCircleBackgroundColor);
        // Recycling must come after every read, because the TypedArray cannot be used once it is
        // recycled.
        a.recycle();
    }

    public void setCircleBackgroundColor(int color) {
        mCircleBackgroundColor = color;
        invalidate();
    }

    public void attachBrightnessSlider(BrightnessSlideBar brightnessSlider) {
        mBrightnessSlider = brightnessSlider;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is the middle of the padded content area: width 100 with left padding 10 and
        // right 0 gives cx 55, halfway between 10 and 100.
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Without overlay the image circle shrinks by the ring's width so the ring sits around it:
        // outer 45 and border 5 give inner 40.
        float inner = mBorderOverlay ? outer : outer - mBorderWidth;
        mBackgroundPaint.setColor(mCircleBackgroundColor);
        canvas.drawCircle(cx, cy, inner, mBackgroundPaint);
        // The path is rebuilt on each draw so it follows changes of size or padding.
        mCircle.reset();
        mCircle.addCircle(cx, cy, inner, Path.Direction.CW);
        // Save and restore keep the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // A stroke is centred on its radius, so outer minus half the width puts the ring's
            // outer edge at outer: outer 45 and width 4 draw at 43, covering 41 to 45.
            canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
