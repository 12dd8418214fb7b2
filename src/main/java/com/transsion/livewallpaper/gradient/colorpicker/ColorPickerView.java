package com.transsion.livewallpaper.gradient.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.transsion.livewallpaper.gradient.colorpicker.flag.FlagView;
import com.transsion.livewallpaper.gradient.colorpicker.listeners.ColorEnvelopeListener;
import com.transsion.livewallpaper.gradient.colorpicker.listeners.ColorPickerViewListener;
import com.transsion.livewallpaper.gradient.colorpicker.preference.ColorPickerPreferenceManager;

/**
 * A colour wheel: the hue goes round the centre and the saturation out from it, white at the
 * centre and the full colour at the rim. A touch moves the selector and picks the colour under
 * it for the listener; the flag view, when set, floats above the selector showing that colour.
 */
public class ColorPickerView extends FrameLayout {
    public ColorPickerPreferenceManager preferenceManager;
    public ColorPickerViewListener colorListener;
    public FlagView flagView;
    public Point selectedPoint;
    public int selectedColor = Color.WHITE;
    public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferenceManager = ColorPickerPreferenceManager.getInstance(context);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        selectorPaint.setColor(Color.DKGRAY);
        setWillNotDraw(false);
    }

    public void setFlagView(FlagView flagView) {
        this.flagView = flagView;
        flagView.setVisibility(INVISIBLE);
        addView(flagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColorListener(ColorPickerViewListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * The selector's point, or null before anything is picked.
     */
    public Point getSelectedPoint() {
        return selectedPoint;
    }

    public int getColor() {
        return selectedColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        huePaint.setShader(new SweepGradient(w / 2f, h / 2f, new int[] {Color.RED, Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        saturationPaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1f, Math.min(w, h) / 2f),
                Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, huePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, saturationPaint);
        if (selectedPoint != null) {
            canvas.drawCircle(selectedPoint.x, selectedPoint.y, 4 * selectorPaint.getStrokeWidth(), selectorPaint);
        }
    }

    /**
     * The colour at a point: its angle round the centre gives the hue, its distance the saturation.
     */
    public int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        float saturation = (float) Math.hypot(dx, dy) / Math.max(1f, Math.min(getWidth(), getHeight()) / 2f);
        return Color.HSVToColor(new float[] {hue < 0 ? hue + 360 : hue, Math.min(1f, saturation), 1f});
    }

    /**
     * A touch picks the colour under the finger, kept on the wheel, and tells the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float scale = Math.min(1f, radius / Math.max(1f, (float) Math.hypot(dx, dy)));
        int x = Math.round(getWidth() / 2f + dx * scale);
        int y = Math.round(getHeight() / 2f + dy * scale);
        moveSelectorPoint(x, y, colorAt(x, y));
        fireColorListener(selectedColor, true);
        return true;
    }

    /**
     * Puts the selector at the point with the given colour, and the flag above it.
     */
    public void moveSelectorPoint(int x, int y, int color) {
        selectedPoint = new Point(x, y);
        selectedColor = color;
        if (flagView != null) {
            flagView.setVisibility(VISIBLE);
            flagView.setX(x - flagView.getWidth() / 2f);
            flagView.setY(y - flagView.getHeight());
            flagView.onRefresh(new ColorEnvelope(color));
        }
        invalidate();
    }

    public void fireColorListener(int color, boolean fromUser) {
        if (colorListener instanceof ColorEnvelopeListener) {
            ((ColorEnvelopeListener) colorListener).onColorSelected(new ColorEnvelope(color), fromUser);
        }
    }
}
