/*
 * Abstract base for one swipe direction of a swipe menu. It holds a direction sign, the SwipeMenu
 * whose items and total width define the menu, and a screen width set from outside. Subclasses
 * such as LeftHorizontal turn drag offsets into clamped positions, hit-test taps against the menu
 * and hand start and distance values to an OverScroller to open or close it.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.view.MotionEvent;

public abstract class Horizontal {
    public int direction;
    public SwipeMenu swipeMenu;
    /**
     * Created once per instance; the LeftHorizontal checkXY fills and returns this same object, so
     * callers must read its fields before the next call overwrites them.
     */
    public Checker mChecker;

    public int screenWidth;

    public Horizontal(int direction, SwipeMenu swipeMenu) {
        this.direction = direction;
        this.swipeMenu = swipeMenu;
        mChecker = new Checker();
    }

    public int getDirection() {
        return direction;
    }

    public int getMenuItemCount() {
        return swipeMenu.getMenuItems().size();
    }

    public SwipeMenu getMenuView() {
        return swipeMenu;
    }

    public int getMenuWidth() {
        return swipeMenu.getMenuTotalWidth();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public abstract Checker checkXY(int diffX, int diffY);

    public abstract int getClickMenuItemIndex(int contentLeft, float height, MotionEvent e,
            boolean hiosLayout);

    public abstract void autoOpenMenu(OverScroller scroller, int currentX, int duration);

    public abstract void autoCloseMenu(OverScroller scroller, int currentX, int duration);

    public abstract void autoOpenMenuFling(OverScroller scroller, int currentX, int currentY,
            int velocityX, int velocityY, int maxY);

    public abstract void autoCloseMenuFling(OverScroller scroller, int currentX, int currentY,
            int velocityX, int velocityY, int maxY);

    public abstract boolean isMenuOpen(int left);

    public abstract boolean isMenuOpenNotEqual(int left);

    public abstract boolean isClickOnContentView(int contentRight, float downX);

    public boolean isCompleteClose(int left) {
        // Closed means left is 0 while the open position is nonzero, so a zero-width menu never
        // counts as closed.
        int openPos = -getMenuView().getMenuTotalWidth() * getDirection();
        return left == 0 && openPos != 0;
    }

    public static final class Checker {

        public int x;

        public int y;

        public boolean shouldResetSwipe;
    }
}
