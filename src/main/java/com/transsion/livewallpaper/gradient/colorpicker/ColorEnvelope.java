package com.transsion.livewallpaper.gradient.colorpicker;

import java.util.Locale;

/**
 * A picked colour with its hex code.
 */
public class ColorEnvelope {
    public int color;
    public String hexCode;

    public ColorEnvelope(int color) {
        this.color = color;
        this.hexCode = String.format(Locale.US, "%08X", color);
    }

    public int getColor() {
        return color;
    }

    /**
     * Eight hex digits without '#', alpha first (AARRGGBB).
     */
    public String getHexCode() {
        return hexCode;
    }
}
