package com.transsion.livewallpaper.gradient.colorpicker.flag;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.transsion.livewallpaper.gradient.colorpicker.ColorEnvelope;

/**
 * A flag that floats above a colour picker's selector and shows the colour picked there.
 */
public abstract class FlagView extends RelativeLayout {
    public FlagView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    /**
     * Shows the colour now picked.
     */
    public abstract void onRefresh(ColorEnvelope colorEnvelope);
}
