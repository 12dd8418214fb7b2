package com.transsion.widgetslib.view.swipmenu;

import android.content.Context;
import android.text.TextUtils;

import com.transsion.widgetslib.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu and the menu's geometry. In Hios style a menu of icons only is drawn
 * as circles, with padding at both ends; any other menu is the items' widths side by side.
 */
public class SwipeMenu {
    /** Share of the width past the full menu that goes to spacing when a Hios icon menu is pulled further. */
    public static final float HIOS_SPACE_RATIO = 0.5f;

    private final List<SwipeMenuItem> mItems = new ArrayList<>();
    private final boolean mIsHios;
    private final int mPadding;
    private final int mCircleRadius;

    public SwipeMenu(Context context, boolean isHios) {
        mIsHios = isHios;
        mPadding = Utils.dp2px(context, 6);
        mCircleRadius = Utils.dp2px(context, 24);
    }

    /** The items, first to last; add to this list to fill the menu. */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /** True when every item shows an icon and no text. */
    public boolean isMenuImageType() {
        for (SwipeMenuItem item : mItems) {
            if (!TextUtils.isEmpty(item.getText()) || item.getType() == 0) {
                return false;
            }
        }
        return !mItems.isEmpty();
    }

    /** Space at each end of a Hios icon menu; 0 for any other. */
    public int getMenuPadding() {
        return mIsHios && isMenuImageType() ? mPadding : 0;
    }

    public int getHiosCircleRadius() {
        return mCircleRadius;
    }

    public float getHiosSpaceRatio() {
        return HIOS_SPACE_RATIO;
    }

    /** The sum of the items' widths and the end paddings. */
    public int getMenuTotalWidth() {
        int width = 2 * getMenuPadding();
        for (SwipeMenuItem item : mItems) {
            width += item.getWidth();
        }
        return width;
    }

    /**
     * Distance from the row's outer edge, where the open menu ends, to the side of item index that
     * faces the content: the end padding and the widths of that item and the items after it.
     */
    public int getEdgeDistanceHios(int index) {
        int distance = getMenuPadding();
        for (int i = index; i < mItems.size(); i++) {
            distance += mItems.get(i).getWidth();
        }
        return distance;
    }
}
