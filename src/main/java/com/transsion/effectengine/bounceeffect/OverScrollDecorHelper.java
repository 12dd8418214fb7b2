package com.transsion.effectengine.bounceeffect;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the bounce effect to a scrolling list: a drag past the list's edge pulls the list along,
 * damped, and on release it springs back.
 */
public class OverScrollDecorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Sets up and enables the effect on the list, along the given orientation; a nested-scroll
     * list pulls past an edge only once its parent has reported reaching that edge.
     */
    public static IOverScrollDecor setUpOverScroll(RecyclerView view, int orientation, boolean nestedScroll) {
        RecyclerViewDecor decor = new RecyclerViewDecor(view, orientation == ORIENTATION_VERTICAL);
        decor.enableNestedScrollMode(nestedScroll);
        decor.enable();
        return decor;
    }

    /**
     * The effect on a RecyclerView, driven by the touches it receives.
     */
    static final class RecyclerViewDecor implements IOverScrollDecor, View.OnTouchListener {
        final RecyclerView mView;
        final boolean mVertical;
        final ValueAnimator mSpringBack = new ValueAnimator();
        IOverScrollListener mListener;
        boolean mNestedScroll, mStartEdgeReached, mEndEdgeReached;
        float mFriction = 0.5f;
        float mMaxDistance = Float.MAX_VALUE;
        float mDampingRatio = 1f;
        float mStiffness = 200f;
        float mOffset;
        float mLastPosition = Float.NaN;

        RecyclerViewDecor(RecyclerView view, boolean vertical) {
            mView = view;
            mVertical = vertical;
            mSpringBack.setInterpolator(new DecelerateInterpolator());
            mSpringBack.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float position = mVertical ? event.getY() : event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mSpringBack.cancel();
                    mLastPosition = position;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float delta = Float.isNaN(mLastPosition) ? 0 : position - mLastPosition;
                    mLastPosition = position;
                    boolean atStart = !canScroll(-1) && (!mNestedScroll || mStartEdgeReached);
                    boolean atEnd = !canScroll(1) && (!mNestedScroll || mEndEdgeReached);
                    if (mOffset == 0 && !(delta > 0 && atStart) && !(delta < 0 && atEnd)) {
                        return false;
                    }
                    float offset = mOffset + delta * mFriction;
                    // A pull never crosses the rest position: past it, the list scrolls again.
                    if (mOffset != 0 && Math.signum(offset) != Math.signum(mOffset)) {
                        offset = 0;
                    }
                    setOffset(Math.max(-mMaxDistance, Math.min(mMaxDistance, offset)));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastPosition = Float.NaN;
                    if (mOffset == 0) {
                        return false;
                    }
                    // A spring settles in about 4 / (dampingRatio * sqrt(stiffness)) seconds.
                    mSpringBack.setFloatValues(mOffset, 0f);
                    mSpringBack.setDuration((long) (4000 / (mDampingRatio * Math.sqrt(mStiffness))));
                    mSpringBack.start();
                    return true;
                default:
                    return false;
            }
        }

        private boolean canScroll(int direction) {
            return mVertical ? mView.canScrollVertically(direction) : mView.canScrollHorizontally(direction);
        }

        private void setOffset(float offset) {
            mOffset = offset;
            if (mVertical) {
                mView.setTranslationY(offset);
            } else {
                mView.setTranslationX(offset);
            }
            if (mListener != null) {
                mListener.onOverScrollUpdated(offset);
            }
        }

        @Override
        public void enable() {
            mView.setOnTouchListener(this);
        }

        @Override
        public void disable() {
            mView.setOnTouchListener(null);
            mSpringBack.cancel();
            setOffset(0);
        }

        @Override
        public void setOverScrollListener(IOverScrollListener listener) {
            mListener = listener;
        }

        @Override
        public void enableNestedScrollMode(boolean isNestedScroll) {
            mNestedScroll = isNestedScroll;
        }

        @Override
        public void notifyNestedScrollEdgeReached(boolean isStartEdge) {
            mStartEdgeReached = isStartEdge;
        }

        @Override
        public void notifyNestedScrollFarEdgeReached(boolean isEndEdge) {
            mEndEdgeReached = isEndEdge;
        }

        /**
         * This plain effect pulls and springs back alike in every layout mode.
         */
        @Override
        public void setCardMode(boolean enable) {
        }

        @Override
        public void setCenterDisplayMode(boolean enable) {
        }

        @Override
        public void setGridMode(boolean enable) {
        }

        @Override
        public void setDialogMode(boolean enable) {
        }

        /**
         * Doubles the resistance of a pull: it follows the finger at a quarter instead of half.
         */
        @Override
        public void setDoubleFriction(boolean needDoubleFriction) {
            mFriction = needDoubleFriction ? 0.25f : 0.5f;
        }

        @Override
        public boolean isInIdleState() {
            return mOffset == 0 && !mSpringBack.isRunning();
        }

        @Override
        public void setDragSpringParameters(float dampingRatio, float stiffness) {
            mDampingRatio = dampingRatio;
            mStiffness = stiffness;
        }

        /**
         * This plain effect bounces only after a pull, never after a fling.
         */
        @Override
        public void setFlingBounceParameters(float dampingRatio, float stiffness) {
        }

        @Override
        public void setDragBounceParameters(float maxDragDistance, float dragSensitivity, float dragDampingRatio,
                                            float dragStiffness, float dragSpringDamping, float dragSpringStiffness) {
            mMaxDistance = maxDragDistance;
            mFriction = dragSensitivity;
            setDragSpringParameters(dragSpringDamping, dragSpringStiffness);
        }
    }
}
