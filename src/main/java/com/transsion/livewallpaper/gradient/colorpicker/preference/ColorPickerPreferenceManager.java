package com.transsion.livewallpaper.gradient.colorpicker.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.transsion.livewallpaper.gradient.colorpicker.ColorPickerView;

/**
 * The colour picker's saved state, in preferences of its own: colours by name, a picker's selector
 * and colour by name, and the gradient editor's style, preset position and colour type.
 */
public class ColorPickerPreferenceManager {
    private static final String PREFERENCES = "com.transsion.livewallpaper.gradient.colorpicker";
    private static final String COLOR = "_COLOR";
    private static final String SELECTOR_X = "_SELECTOR_X";
    private static final String SELECTOR_Y = "_SELECTOR_Y";
    private static final String SLIDER_BRIGHTNESS = "_SLIDER_BRIGHTNESS";
    private static final String STYLE = "style";
    private static final String COLOR_POSITION = "colorPosition";
    private static final String COLOR_TYPE = "colorType";

    private static ColorPickerPreferenceManager sInstance;

    public final Context mContext;
    public final SharedPreferences mPreferences;

    private ColorPickerPreferenceManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The manager of the application's preferences.
     */
    public static synchronized ColorPickerPreferenceManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new ColorPickerPreferenceManager(application);
        }
        return sInstance;
    }

    public void setColor(String name, int color) {
        mPreferences.edit().putInt(name + COLOR, color).apply();
    }

    public int getColor(String name, int defaultColor) {
        return mPreferences.getInt(name + COLOR, defaultColor);
    }

    /**
     * Saves the picker's selector and colour under the name.
     */
    public void saveColorPickerData(ColorPickerView colorPickerView, String name) {
        Point point = colorPickerView.getSelectedPoint();
        if (point != null) {
            mPreferences.edit().putInt(name + SELECTOR_X, point.x).putInt(name + SELECTOR_Y, point.y).apply();
        }
        setColor(name, colorPickerView.getColor());
    }

    /**
     * Puts the picker back to the selector and colour saved under the name, picked as if by the
     * user; with nothing saved there it stays as it is.
     */
    public void restoreColorPickerData(ColorPickerView colorPickerView, String name) {
        if (!mPreferences.contains(name + SELECTOR_X) || !mPreferences.contains(name + COLOR)) {
            return;
        }
        int color = getColor(name, 0);
        colorPickerView.moveSelectorPoint(mPreferences.getInt(name + SELECTOR_X, 0),
                mPreferences.getInt(name + SELECTOR_Y, 0), color);
        colorPickerView.fireColorListener(color, true);
    }

    public void clearSavedSelectorPosition(String name) {
        mPreferences.edit().remove(name + SELECTOR_X).remove(name + SELECTOR_Y).apply();
    }

    public void clearSavedBrightnessSlider(String name) {
        mPreferences.edit().remove(name + SLIDER_BRIGHTNESS).apply();
    }

    /**
     * The style the gradient editor shows, 0 to 4.
     */
    public void setStyle(int style) {
        mPreferences.edit().putInt(STYLE, style).apply();
    }

    public int getStyle() {
        return mPreferences.getInt(STYLE, 0);
    }

    /**
     * The preset colour's position in the editor's list, -1 for a colour from the picker.
     */
    public void setColorPosition(int position) {
        mPreferences.edit().putInt(COLOR_POSITION, position).apply();
    }

    public int getColorPosition(int defaultPosition) {
        return mPreferences.getInt(COLOR_POSITION, defaultPosition);
    }

    /**
     * Where the editor's colour came from: 1 the preset list, 0 the colour picker.
     */
    public void setColorType(int type) {
        mPreferences.edit().putInt(COLOR_TYPE, type).apply();
    }

    public int getColorType() {
        return mPreferences.getInt(COLOR_TYPE, 1);
    }
}
