package com.transsion.livewallpaper.gradient.colorpicker.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A rounded bar that the subclass paints from the colour set with setColor, and a selector that
 * the finger moves along it. selectorPosition is the selector's place, 0 at the left end and 1 at
 * the right. It needs no colour picker: it works on its own colour.
 */
public abstract class AbstractSlider extends FrameLayout {
    public Paint colorPaint;
    public Paint borderPaint;
    public float selectorPosition = 1.0f;
    public Drawable selectorDrawable;
    public int borderSize = 2;
    public int borderColor = Color.BLACK;
    public int color = Color.WHITE;
    public ImageView selector;

    public AbstractSlider(Context context) {
        super(context);
        onCreate();
    }

    public AbstractSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
        onCreate();
    }

    public AbstractSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
        onCreate();
    }

    public AbstractSlider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttrs(attrs);
        onCreate();
    }

    /**
     * The colour that the selector's place picks.
     */
    public abstract int assembleColor();

    /**
     * Reads the selector drawable and the border from the layout's attributes.
     */
    public abstract void getAttrs(AttributeSet attrs);

    /**
     * Sets the bar's paint from the current colour.
     */
    public abstract void updatePaint(Paint colorPaint);

    /**
     * Called once, after the first layout.
     */
    public abstract void onInflateFinished();

    private void onCreate() {
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(borderColor);
        setWillNotDraw(false);
        selector = new ImageView(getContext());
        selector.setImageDrawable(selectorDrawable);
        addView(selector, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onInflateFinished();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = borderSize / 2f;
        RectF bar = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = bar.height() / 2;
        canvas.drawRoundRect(bar, radius, radius, colorPaint);
        if (borderSize > 0) {
            canvas.drawRoundRect(bar, radius, radius, borderPaint);
        }
    }

    /**
     * Down, move and up move the selector; other events are not taken.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!isEnabled() || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        onTouchReceived(event);
        return true;
    }

    /**
     * Moves the selector under the finger, kept inside the bar, and sets selectorPosition.
     */
    public void onTouchReceived(MotionEvent event) {
        float travel = Math.max(1f, getWidth() - selector.getWidth());
        float left = Math.max(0f, Math.min(travel, event.getX() - selector.getWidth() / 2f));
        selectorPosition = left / travel;
        selector.setX(left);
    }

    public int getColor() {
        return color;
    }

    /**
     * The colour the bar is painted from; notifyColor repaints it.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Repaints the bar from the current colour.
     */
    public void notifyColor() {
        updatePaint(colorPaint);
        invalidate();
    }

    /**
     * Puts the selector at the current colour's saturation and tints it with that colour.
     */
    public void notifySelectorPositionAndColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        selectorPosition = hsv[1];
        selector.setX(selectorPosition * Math.max(0, getWidth() - selector.getWidth()));
        updateSelectorColor(color);
    }

    public void updateSelectorColor(int color) {
        selector.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
