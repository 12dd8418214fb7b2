package com.transsion.livewallpaper.gradient.colorpicker.listeners;

import com.transsion.livewallpaper.gradient.colorpicker.ColorEnvelope;

/**
 * Told each colour picked, with whether the user's touch picked it.
 */
public interface ColorEnvelopeListener extends ColorPickerViewListener {
    void onColorSelected(ColorEnvelope envelope, boolean fromUser);
}
