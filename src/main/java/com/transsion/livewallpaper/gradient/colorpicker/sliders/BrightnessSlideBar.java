/*
 * Slider that picks the saturation of the current base color. The track is painted as a gradient
 * from zero to full saturation of getColor(), and the selector position becomes the HSV saturation
 * of the assembled color. Touches go to the base class first; on down and move, assembleColor
 * builds the color and fireColorListener recolors the selector and sends a ColorEnvelope to an
 * envelope listener. Attributes supply the selector drawable, border color and border size, and
 * after inflation the position and color notifications are posted to the selector.
 */
package com.transsion.livewallpaper.gradient.colorpicker.sliders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;

import com.transsion.livewallpaper.gradient.R;
import com.transsion.livewallpaper.gradient.colorpicker.ColorEnvelope;
import com.transsion.livewallpaper.gradient.colorpicker.listeners.ColorEnvelopeListener;
import com.transsion.livewallpaper.gradient.colorpicker.listeners.ColorPickerViewListener;

public class BrightnessSlideBar extends AbstractSlider {

    // 带有单个选项的接口
    public ColorPickerViewListener colorListener;

    public BrightnessSlideBar(Context context) {
        super(context);
    }

    public BrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrightnessSlideBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public int assembleColor() {
        // Keeps the hue and value of the base color and replaces only its saturation with the
        // selector position.
        float[] colorHsv = new float[3];
        Color.colorToHSV(getColor(), colorHsv);

        // 饱和度不超过0.05时加上0.05，避免取到过低的饱和度
        if (selectorPosition <= 0.05f) {
            // The field itself is raised, so the shift persists: 0.02 becomes 0.07 and 0.05
            // becomes 0.10, while 0.06 stays 0.06.
            selectorPosition += 0.05f;
        }

        colorHsv[1] = selectorPosition;
        Log.i("wyl","assembleColor :"+Color.HSVToColor(colorHsv)+" ;hsv[0]:"+colorHsv[0]+" ;hsv[1]:"+colorHsv[1]+" ;hsv[2]:"+colorHsv[2]+" ;selectorPosition:"+selectorPosition);
        return Color.HSVToColor(colorHsv);
    }

    public void fireColorListener(int pickedColor, boolean fromUser) {
        Log.i("wyl","fireColorListener assembleColor:"+pickedColor);
        // With no listener set, the selector is not recolored either, since recoloring happens
        // only inside this check.
        if (colorListener != null) {
            float[] hsv = new float[3];
            Color.colorToHSV(pickedColor, hsv);

            // The HSV round trip drops alpha, so the selector gets an opaque version of
            // pickedColor.
            updateSelectorColor(Color.HSVToColor(hsv));

            // setColorListener accepts any ColorPickerViewListener, but only envelope listeners
            // receive a callback here.
            if (colorListener instanceof ColorEnvelopeListener) {
                ColorEnvelope colorEnvelope = new ColorEnvelope(Color.HSVToColor(hsv));
                ((ColorEnvelopeListener) colorListener).onColorSelected(colorEnvelope, fromUser);
            }
        }
    }

    @Override
    public void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BrightnessSlideBar);
        try {
            if (typedArray.hasValue(R.styleable.BrightnessSlideBar_selector_BrightnessSlider)) {
                // A value of -1 means the reference could not be resolved, so the current selector
                // drawable is kept.
                int id = typedArray.getResourceId(R.styleable.BrightnessSlideBar_selector_BrightnessSlider, -1);
                if (id != -1) {
                    selectorDrawable = AppCompatResources.getDrawable(getContext(), id);
                }
            }
            if (typedArray.hasValue(R.styleable.BrightnessSlideBar_borderColor_BrightnessSlider)) {
                borderColor = typedArray.getColor(R.styleable.BrightnessSlideBar_borderColor_BrightnessSlider, borderColor);
            }
            if (typedArray.hasValue(R.styleable.BrightnessSlideBar_borderSize_BrightnessSlider)) {
                borderSize = typedArray.getInt(R.styleable.BrightnessSlideBar_borderSize_BrightnessSlider, borderSize);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    public void onInflateFinished() {
        // Posting defers both notifications to a later turn of the selector's message queue, after
        // inflation has returned.
        selector.post(() -> {
            notifySelectorPositionAndColor();
            notifyColor();
        });
    }

    @Override
    public void onTouchReceived(MotionEvent event) {
        super.onTouchReceived(event);
        int action = event.getActionMasked();
        // Only down and move emit colors; up and cancel fire nothing, so the color from the last
        // move is the final one.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            fireColorListener(assembleColor(), true);
        }
    }

    @Override
    public void updatePaint(Paint paint) {
        float[] hsv = new float[3];
        Color.colorToHSV(getColor(), hsv);
        // The start of the track has the same hue and value at saturation 0, which is a gray; the
        // end uses saturation 1.
        hsv[1] = 0f;
        float[] hsv2 = new float[3];
        Color.colorToHSV(getColor(), hsv2);
        hsv2[1] = 1f;

        int[] gradientColors = new int[2];
        gradientColors[0] = Color.HSVToColor(hsv);
        gradientColors[1] = Color.HSVToColor(hsv2);

        // The gradient runs diagonally from the top-left corner to (width, height), and CLAMP
        // holds the end colors past those points.
        LinearGradient gradient = new LinearGradient(0, 0, getWidth(), getHeight(), gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public void setColorListener(ColorPickerViewListener colorListener) {
        this.colorListener = colorListener;
    }
}
