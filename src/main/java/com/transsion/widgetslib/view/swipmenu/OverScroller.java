package com.transsion.widgetslib.view.swipmenu;

import android.content.Context;

/**
 * A one-dimensional scroller for the swipe menu: the horizontal axis of the platform's
 * OverScroller, which does the timed scrolls, flings and spring-backs.
 */
public class OverScroller {
    private final android.widget.OverScroller mScroller;

    public OverScroller(Context context) {
        mScroller = new android.widget.OverScroller(context);
    }

    /** Stops, jumping to the end position. */
    public void abortAnimation() {
        mScroller.abortAnimation();
    }

    /** Stops where the scroll is now. */
    public void softAbortAnimation() {
        mScroller.forceFinished(true);
    }

    /** Advances to now; false once the scroll has ended. */
    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    public int getCurrPos() {
        return mScroller.getCurrX();
    }

    public int getFinalPos() {
        return mScroller.getFinalX();
    }

    public boolean isFinished() {
        return mScroller.isFinished();
    }

    /** Whether the scroll is returning from past its range into it. */
    public boolean isSpringing() {
        return !mScroller.isFinished() && mScroller.isOverScrolled();
    }

    /** Springs back into [min, max] from start; nothing happens when start lies inside. */
    public void springBack(int start, int min, int max) {
        mScroller.springBack(start, 0, min, max, 0, 0);
    }

    public void startScroll(int start, int delta, int duration) {
        mScroller.startScroll(start, 0, delta, 0, duration);
    }

    /** Flings from start within [min, max], running at most over past an end before springing back. */
    public void fling(int start, int velocity, int min, int max, int over) {
        mScroller.fling(start, 0, velocity, 0, min, max, 0, 0, over, 0);
    }
}
