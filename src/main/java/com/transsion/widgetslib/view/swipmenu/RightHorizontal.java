/*
 * Passes direction -1 to Horizontal, so open positions are negative scroll values. checkXY clamps
 * a drag distance into the menu's width. getClickMenuItemIndex turns a touch x on the open menu
 * into an item index. autoOpenMenu and autoCloseMenu start timed scrolls on the shared
 * OverScroller, and isMenuOpen tests a content position against the open position.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.view.MotionEvent;

/**
 * Geometry of a row swiped to the right: the menu sits at the row's left, revealed by a negative
 * scroll, with item 0 next to the content. The mirror of LeftHorizontal.
 */
public class RightHorizontal extends Horizontal {

    public RightHorizontal(SwipeMenu swipeMenu) {
        super(-1, swipeMenu);
    }

    @Override
    public Checker checkXY(int diffX, int distanceY) {
        mChecker.x = diffX;
        mChecker.y = distanceY;
        // A drag that has not moved sideways asks for the swipe to be reset.
        mChecker.shouldResetSwipe = diffX == 0;
        // Keeps x between 0 and the menu width.
        if (diffX <= 0) {
            mChecker.x = 0;
        }
        if (mChecker.x >= getMenuView().getMenuTotalWidth()) {
            mChecker.x = getMenuView().getMenuTotalWidth();
        }
        return mChecker;
    }

    @Override
    public int getClickMenuItemIndex(int pointRight, float height, MotionEvent e, boolean hiosLayout) {
        float x = e.getX();
        float y = e.getY();
        int size = getMenuItemCount();
        int totalWidth = getMenuWidth();
        // The open menu spans [0, totalWidth] of the row; touches right of it hit no item.
        if (size <= 0 || totalWidth <= 0 || x > totalWidth) {
            return -1;
        }
        if (hiosLayout && getMenuView().isMenuImageType()) {
            float itemWidth = getMenuView().getMenuItems().get(0).getWidth();
            // The distance in from the menu's content-side edge, less the padding, is divided by
            // the circle item width. With totalWidth 300, padding 6, width 96 and x 200, this
            // gives (100 - 6) / 96 = 0, item 0.
            int i = (int) (((totalWidth - x) - getMenuView().getMenuPadding()) / itemWidth);
            if (i >= 0 && i < size) {
                // The circle's centre lies one radius in from the content-facing side of item i.
                float centerX = totalWidth - getMenuView().getMenuPadding() - (i * itemWidth)
                        - getMenuView().getHiosCircleRadius();
                float centerY = height / 2;
                // A touch inside the item's cell but outside its circle hits no item.
                if (Math.hypot(x - centerX, y - centerY) > getMenuView().getHiosCircleRadius()) {
                    i = -1;
                }
            }
            return i;
        }
        // Without circles, items share the width equally, counted from the content side. With
        // width 300, 3 items and x 50, this gives 250 / 100 = item 2.
        return (int) (totalWidth - x) / (totalWidth / size);
    }

    @Override
    public void autoOpenMenu(OverScroller scroller, int currentX, int duration) {
        // From -|currentX| on to minus the menu width.
        scroller.startScroll(-Math.abs(currentX), -(getMenuView().getMenuTotalWidth() - Math.abs(currentX)), duration);
    }

    @Override
    public void autoCloseMenu(OverScroller scroller, int currentX, int duration) {
        // Scrolls from currentX back to 0, the closed position.
        scroller.startScroll(currentX, -currentX, duration);
    }

    @Override
    public void autoOpenMenuFling(OverScroller scroller, int currentX, int currentY, int velocityX, int velocityY, int maxY) {
        scroller.fling(currentX, currentY, velocityX, velocityY, maxY);
    }

    @Override
    public void autoCloseMenuFling(OverScroller scroller, int currentX, int currentY, int velocityX, int velocityY, int maxY) {
        scroller.fling(currentX, currentY, velocityX, velocityY, maxY);
    }

    @Override
    public boolean isMenuOpen(int left) {
        int position = getMenuView().getMenuTotalWidth() * getDirection();
        // The menu counts as open within 8 px of minus its width, and never when it has no width.
        return Math.abs(left - position) <= 8 && position != 0;
    }

    @Override
    public boolean isMenuOpenNotEqual(int left) {
        return left > (-getMenuView().getMenuTotalWidth() * getDirection());
    }

    @Override
    public boolean isClickOnContentView(int contentLeft, float x) {
        // Only touches right of the content's left edge land on the content.
        return x > contentLeft;
    }
}
