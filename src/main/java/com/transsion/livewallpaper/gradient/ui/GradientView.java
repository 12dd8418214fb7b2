/*
 * Fills a circle centred in the view with a green-to-blue sweep gradient and turns it to the angle
 * given to setAngle. onMeasure keeps the standard measurement and derives the circle's radius from
 * the measured sides. onDraw builds a new gradient on every pass, rotates it about the centre by
 * the stored angle and paints the circle. setAngle only stores the angle and asks for a redraw, so
 * the sweep is animated by calling it repeatedly.
 */
package com.transsion.livewallpaper.gradient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 360 dynamic gradient
 */
public class GradientView extends View {
    public int mAngle = 0;
    public Paint mPaint;
    public float mRadius;

    public GradientView(Context context) {
        super(context);
        init();
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] colors = new int[] {Color.GREEN, Color.BLUE};
        // Stops 0 and 1 spread the two colours over a full turn, so blue meets green in a single
        // sharp seam at the start angle.
        Shader shader = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, new float[] {0, 1});
        Matrix matrix = new Matrix();
        // The angle is in degrees and turns about the same point as the gradient centre, so the
        // sweep spins in place instead of shifting sideways.
        matrix.preRotate(mAngle,
            getWidth() / 2,
            getHeight() / 2);
        shader.setLocalMatrix(matrix);
        mPaint.setShader(shader);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int ox = Math.max(getMeasuredHeight(), getMeasuredWidth());
        int oy = Math.min(getMeasuredHeight(), getMeasuredWidth());
        // ox holds the longer side and oy the shorter, so the root is always real. For example,
        // 1000 and 600 give (2000 - 800) / 2 = 600 in either orientation.
        mRadius = (float) (ox * 2 - Math.sqrt(ox * ox - oy * oy)) / 2;
    }

    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }
}
