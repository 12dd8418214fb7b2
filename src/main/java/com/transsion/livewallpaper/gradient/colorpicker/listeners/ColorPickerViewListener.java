package com.transsion.livewallpaper.gradient.colorpicker.listeners;

/**
 * What a colour picker or slider tells of the colours picked on it.
 */
public interface ColorPickerViewListener {
}
