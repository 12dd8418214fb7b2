/*
 * Describes one swipe-menu action: its icon or text, colors, text style, size and position, set
 * through chained setters. Icon bitmaps are drawn from drawable resources once and kept in a
 * static map keyed by resource id that every item shares. getImage reads from that map, and
 * release() and resetCacheIcon() act on every item at once. getType and getWidth decide whether
 * the item is laid out as a text action or an icon action, based on whether an icon bitmap is set.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.transsion.widgetslib.R;
import com.transsion.widgetslib.util.Utils;

import java.util.HashMap;

/**
 * A menu item use for set to menu.
 *
 */
public class SwipeMenuItem {

    /**
     * Set from the alpha channel of a color resource; the rest of that color is discarded.
     */
    public int mAlpha;
    public Context mContext;
    public int mResId;
    public Bitmap mIcon;
    public Drawable mBackground;
    public Drawable mCircleBackground;
    public boolean isHios;
    public String title;
    public int titleColor;
    /**
     * Holds 12 as a raw number until the two-argument constructor passes it through Utils.sp2px.
     */
    public int titleSize = 12;
    public int textAppearance;
    public Typeface textTypeface;
    public int iconItemWidth = 64;
    public final int ICON_ITEM_WIDTH = 64;
    public final int ICON_ITEM_WIDTH_HIOS = 60;
    public int textItemWidth = 82;
    /**
     * Starts at -1 and is changed only by setHeight.
     */
    public int height = -1;
    /**
     * Shared by all instances and keyed by drawable resource id. An entry stays until release()
     * clears the map.
     */
    public static HashMap<Integer, Bitmap> cacheIcon = new HashMap<Integer, Bitmap>();
    public int weight = 0;
    public int position;

    /**
     * Leaves every field at its declared default, with no unit conversion: textItemWidth stays 82
     * and titleColor and mAlpha stay 0.
     */
    public SwipeMenuItem(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Converts the text width and title size through Utils and makes the title white. The icon
     * alpha comes from R.color.os_fill_icon_toggle_color, so a Context with resources is required.
     */
    public SwipeMenuItem(Context context, int position) {
        super();
        this.mContext = context;
        this.position = position;
        titleColor = Color.parseColor("#FFFFFF");
        textItemWidth = Utils.dp2px(mContext, textItemWidth);
        titleSize = Utils.sp2px(titleSize);
        mAlpha = Color.alpha(mContext.getColor(R.color.os_fill_icon_toggle_color));
    }

    /**
     * Draws the drawable at its intrinsic width and height onto a new ARGB_8888 bitmap. The bitmap
     * is stored in cacheIcon under res, replacing any existing entry, and then returned.
     */
    private static Bitmap getBitmap(Context context, int res) {
        Drawable drawable = context.getDrawable(res);
        Bitmap bit = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        cacheIcon.put(res, bit);
        return bit;
    }

    /**
     * Recycles every cached bitmap and empties the map. After this, getImage returns null until
     * setImage(int) fills the map again.
     */
    public static void release() {
        if (null == cacheIcon) {
            return;
        }
        for (var bitmap : cacheIcon.values()) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        cacheIcon.clear();
    }

    /**
     * Draws every cached resource again with the given context and overwrites each entry under the
     * same key. Only getImage sees the new bitmaps; any mIcon set earlier still points to the old
     * bitmap.
     */
    public static void resetCacheIcon(Context context) {
        if (null == cacheIcon) {
            return;
        }
        for (var res : cacheIcon.keySet()) {
            getBitmap(context, res);
        }
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public int getHeight() {
        return height;
    }

    public int getIconAlpha() {
        return mAlpha;
    }

    /**
     * Looks up mResId in the shared cache rather than returning mIcon. An item given only a Bitmap
     * through setImage(Bitmap) keeps whatever mResId was set before.
     */
    public Bitmap getImage() {
        if (null != cacheIcon && !cacheIcon.isEmpty()) {
            return cacheIcon.get(this.mResId);
        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    public int getResId() {
        return this.mResId;
    }

    public String getText() {
        return title;
    }

    public Drawable getCircleBackground() {
        return mCircleBackground;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public int getTextSize() {
        return titleSize;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Returns 0 (text item) when no icon bitmap is set, and 1 (icon item) otherwise.
     */
    public int getType() {
        return mIcon == null ? 0 : 1;
    }

    public int getWeight() {
        return weight;
    }

    public int getWidth() {
        return getType() == 0 ? textItemWidth : iconItemWidth;
    }

    public SwipeMenuItem setBackground(int resId) {
        this.mBackground = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.mBackground = background;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.mBackground = new ColorDrawable(color);
        return this;
    }

    public SwipeMenuItem setBackgroundColorResource(int colorRes) {
        return setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    public SwipeMenuItem setCircleBackground(Drawable background) {
        this.mCircleBackground = background;
        return this;
    }

    public SwipeMenuItem setCircleBackgroundColor(int color) {
        this.mCircleBackground = new ColorDrawable(color);
        return this;
    }

    public SwipeMenuItem setCircleBackgroundColorResource(int colorRes) {
        return setCircleBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Only the alpha is kept; for example, a color of 0x80FFFFFF gives mAlpha 128.
     */
    public void setIconColorResForAlpha(int colorId) {
        mAlpha = Color.alpha(mContext.getColor(colorId));
    }

    /**
     * Draws and caches the bitmap only the first time a resource id is seen; later items with the
     * same id reuse the same Bitmap instance.
     */
    public SwipeMenuItem setImage(int resId) {
        mResId = resId;
        Bitmap bit = null;
        if (cacheIcon.containsKey(resId)) {
            bit = cacheIcon.get(resId);
        } else {
            bit = getBitmap(mContext, resId);
        }
        return setImage(bit);
    }

    public SwipeMenuItem setImage(Bitmap icon) {
        this.mIcon = icon;
        return this;
    }

    public void setIsHios(boolean hios) {
        isHios = hios;
        // Overrides any width set earlier through setWidth for icon items, converting 60 or 64
        // with Utils.dp2px.
        iconItemWidth = Utils.dp2px(mContext, isHios ? ICON_ITEM_WIDTH_HIOS : ICON_ITEM_WIDTH);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResId(int mResId) {
        this.mResId = mResId;
    }

    public SwipeMenuItem setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.titleColor = color;
        return this;
    }

    public SwipeMenuItem setTextColorResource(int colorId) {
        return setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    /**
     * Stores the value as given, with no conversion, replacing the converted default from the
     * constructor.
     */
    public SwipeMenuItem setTextSize(int sizeDp) {
        this.titleSize = sizeDp;
        return this;
    }

    public SwipeMenuItem setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
        return this;
    }

    public SwipeMenuItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Sets both widths, so getWidth returns this value whether the item shows text or an icon.
     */
    public SwipeMenuItem setWidth(int width) {
        iconItemWidth = width;
        textItemWidth = width;
        return this;
    }
}
