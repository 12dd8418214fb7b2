/*
 * Shows the picked colour as a tinted bubble: each onRefresh from the colour picker replaces the
 * bubble image's tint with that colour.
 */
package com.transsion.livewallpaper.gradient.colorpicker.flag;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import com.transsion.livewallpaper.gradient.R;
import com.transsion.livewallpaper.gradient.colorpicker.ColorEnvelope;

/**
 * A bubble filled with the picked colour.
 */
public class BubbleFlag extends FlagView {
    public ImageView bubble;

    public BubbleFlag(Context context) {
        super(context, R.layout.flag_bubble_colorpickerview);
        // This lookup finds the bubble only because the FlagView constructor has already inflated
        // the layout into this view.
        bubble = findViewById(R.id.bubble);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        bubble.setImageTintList(ColorStateList.valueOf(colorEnvelope.getColor()));
    }
}
