/*
 * Implements the swipe-menu geometry for direction 1, where the content moves by negative offsets
 * to reveal a menu that ends at the content's right edge. checkXY clamps a drag offset to the
 * range from minus the menu width up to 0. getClickMenuItemIndex maps a touch to a menu slot. The
 * auto methods pass start and distance values to the OverScroller.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.view.MotionEvent;

public class LeftHorizontal extends Horizontal {

    public LeftHorizontal(SwipeMenu swipeMenu) {
        super(1, swipeMenu);
    }

    @Override
    public Checker checkXY(int diffX, int distanceY) {
        mChecker.x = diffX;
        mChecker.y = distanceY;
        mChecker.shouldResetSwipe = false;
        // A drag of exactly 0 is the only case that requests a swipe reset.
        if (diffX == 0) {
            //first step : get if the menu should reset swipe
            mChecker.shouldResetSwipe = true;
        }
        if (diffX >= 0) {
            mChecker.x = 0;
        }
        // Offsets past the menu are pinned: with a 200-wide menu, diffX -250 becomes -200, and
        // diffX 30 already became 0 above.
        if (mChecker.x <= -getMenuView().getMenuTotalWidth()) {
            mChecker.x = -getMenuView().getMenuTotalWidth();
        }
        return mChecker;
    }

    @Override
    public int getClickMenuItemIndex(
            int pointRight, float height, MotionEvent e, boolean hiosLayout) {
        float x = e.getX();
        float y = e.getY();
        int size = getMenuItemCount();
        if (size <= 0) return -1;
        // The menu spans from pointRight minus the menu width up to pointRight, and a touch left
        // of that span hits no item.
        if (x < pointRight - getMenuWidth()) {
            // invisible area
            return -1;
        }
        int totalWidth = getMenuWidth();
        if (totalWidth <= 0) {
            return -1;
        }
        if (hiosLayout && getMenuView().isMenuImageType()) {
            float itemWidth = getMenuView().getMenuItems().get(0).getWidth();
            int menuLeft = pointRight - totalWidth;
            // Slots start one padding in from menuLeft. With menuLeft 100, padding 10, item width 60
            // and x 190, this gives (90 - 10) / 60 = slot 1.
            int i =
                    (int)
                            (((x - menuLeft) - getMenuView().getMenuPadding()) / itemWidth);
            if (i >= 0 && i < size) {
                float centerX =
                        menuLeft
                                + getMenuView().getMenuPadding()
                                + (i * itemWidth)
                                + getMenuView().getHiosCircleRadius();
                float centerY = height / 2;
                double distance =
                        Math.sqrt(
                                Math.pow((double) x - centerX, 2) + Math.pow((double) y - centerY, 2));
                // A touch inside a slot but outside its circle counts as no item. The circle is
                // centered one radius in from the slot start and at half the height.
                if (distance > getMenuView().getHiosCircleRadius()) {
                    i = -1;
                }
            }
            return i;
        } else {
            // The int cast applies to the offset before the integer division into equal slots:
            // with width 300, 3 items and a touch 250 past the menu's left edge, this gives 250 /
            // 100 = slot 2.
            int position =
                    (int) (x - (pointRight - totalWidth)) / (totalWidth / size);
            return position;
        }
    }

    @Override
    public void autoOpenMenu(OverScroller scroller, int currentX, int duration) {
        // Passes the absolute offset and the distance left to the full width: with width 200 and
        // currentX -50, that is 50 and 150.
        scroller.startScroll(
                Math.abs(currentX),
                getMenuView().getMenuTotalWidth() - Math.abs(currentX),
                duration);
    }

    @Override
    public void autoCloseMenu(OverScroller scroller, int currentX, int duration) {
        // Passes currentX and its negation, which sum to 0.
        scroller.startScroll(currentX, -currentX, duration);
    }

    @Override
    public void autoOpenMenuFling(
            OverScroller scroller,
            int currentX,
            int currentY,
            int velocityX,
            int velocityY,
            int maxY) {
        scroller.fling(currentX, currentY, velocityX, velocityY, maxY);
    }

    @Override
    public void autoCloseMenuFling(
            OverScroller scroller,
            int currentX,
            int currentY,
            int velocityX,
            int velocityY,
            int maxY) {
        scroller.fling(currentX, currentY, velocityX, velocityY, maxY);
    }

    @Override
    public boolean isMenuOpen(int left) {
        int position = getMenuView().getMenuTotalWidth() * getDirection();
        // Open when left is within 8 of width times direction, e.g. 192 to 208 for a 200-wide
        // menu; a zero-width menu is never open.
        return Math.abs(left - position) <= 8 && position != 0;
    }

    @Override
    public boolean isMenuOpenNotEqual(int left) {
        return left < (-getMenuView().getMenuTotalWidth() * getDirection());
    }

    @Override
    public boolean isClickOnContentView(int contentRight, float x) {
        return x < contentRight;
    }
}
