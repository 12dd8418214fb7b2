/*
 * Mutable holder that pairs an app's icon drawable and resource id with a display label and an
 * ordering index. All fields are public, so the getters and setters are not the only way to reach
 * them.
 */
package com.transsion.livewallpaper.gradient.data;

import android.graphics.drawable.Drawable;

/**
 * AppIcon that contains its icon, label and order
 */
public class AppIcon {
    public Drawable icon;
    public int resId;
    /**
     * This field is boxed, so it can hold null when no order has been assigned.
     */
    public Integer index;
    public String label;

    /**
     * Returns the Drawable object icon.
     *
     * @return Drawable
     */
    public Drawable getIcon() {
        return icon;
    }

    public Integer getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public int getResId() {
        return resId;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    // order
    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
