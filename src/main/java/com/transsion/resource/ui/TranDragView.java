/*
 * A square frame that the user moves with one finger and resizes by pinching or by dragging one of
 * its corners, placing itself with layout in its parent's coordinates. onTouchEvent handles
 * two-finger events first: a second pointer records the starting finger distance, centre and side,
 * and each later move scales the square about that centre, kept inside the parent. While no pinch
 * is active, a one-finger press either selects a corner zone for resizing or starts a move, and
 * the following moves resize or shift the frame within the parent's measured bounds. Each new
 * position is passed to the ViewListener when one is set.
 */
package com.transsion.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Square frame view that handles moving and scaling by touch and reports its position changes.
 */
public class TranDragView extends View {
    public static String TAG = "TranDragView";
    /**
     * Finger spacing when the second pointer went down; the divisor of the pinch scale factor.
     */
    public float mInitialDistance;
    public TranMaskView.ViewListener mViewListener;
    /**
     * True while a pinch is active; while set, onTouchEvent returns before any one-finger
     * handling.
     */
    public boolean isPointer;

    /**
     * Corner codes stored in touchPosition: left-top, right-top, left-bottom and right-bottom.
     */
    public static int lt = 0;
    public static int rt = 1;
    public static int lb = 2;
    public static int rb = 3;
    public int touchPosition = rb;

    /**
     * View-local press position; because each drag moves the view under the finger, the local x
     * minus lastX stays the step since the previous move.
     */
    public int lastX;
    public int lastY;
    /**
     * Set on press when the finger lands in a corner zone; moves then resize instead of shifting.
     */
    public boolean touchScale;
    /**
     * Raw screen position at press; corner resizes measure the total drag from here, not step by
     * step.
     */
    public float mLastTouchX;
    public float mLastTouchY;
    /**
     * Size at press; corner resizes add the total drag to these, so rounding does not build up
     * across moves.
     */
    public int mOriginalWidth;
    public int mOriginalHeight;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or a second pointer, so once a pinch ends no
     * one-finger move acts until the next press.
     */
    public boolean isSingleDown;
    /**
     * Centre and side captured when the pinch starts; the centre is moved when clamping pushes it
     * inward.
     */
    public int centerX;
    public int centerY;
    public int size;

    public TranDragView(Context context) {
        super(context);
    }

    public TranDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TranDragView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Calculate the distance between two points
    private float getDistance(MotionEvent event) {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Places a square of side 2 * halfSize centred on the point, without bounds checks; centre
     * (540, 900) with halfSize 300 gives 240, 600, 840, 1200. The measured size is set as well,
     * because one-finger drags clamp with getMeasuredWidth and getMeasuredHeight.
     */
    public void initPosition(int centerX,int centerY, int halfSize) {
        int size = 2 * halfSize;
        setMeasuredDimension(size, size);
        int initialLeft = centerX - halfSize;
        int initialTop = centerY - halfSize;
        int initialRight = centerX + halfSize;
        int initialBottom = centerY + halfSize;
        layout(initialLeft, initialTop, initialRight, initialBottom);
        if (mViewListener != null) {
            mViewListener.onPositionChanged(initialLeft, initialTop, initialRight, initialBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Masking removes the pointer index so POINTER_DOWN and POINTER_UP match for any finger;
        // the later switch uses the raw action, which is the same for DOWN, MOVE and UP.
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMasked) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mInitialDistance = getDistance(event);
                isPointer = true;
                isSingleDown = false;
                // The pinch scales about the frame's current centre, in parent coordinates.
                centerX = (getRight() + getLeft()) / 2;
                centerY = (getBottom() + getTop()) / 2;
                size = getRight() - getLeft();
                Log.d(TAG, "onTouchEvent, ACTION_POINTER_DOWN centerX=" + centerX+", centerY=" + centerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPointer) {
                    float currentDistance = getDistance(event);
                    // Scale is relative to the pinch start: side 600 with the distance going from
                    // 200 to 300 gives 1.5 and a new side of 900.
                    float scaleFactor = currentDistance / mInitialDistance;
                    int newSize = (int) (size * scaleFactor);
                    Log.d(TAG, "onTouchEvent, ACTION_MOVE scaleFactor=" + scaleFactor+", newSize=" + newSize);
                    // Side is kept between 500 and the parent width; the 900 from above stays 900
                    // in a 1080-wide parent.
                    newSize = Math.min(((ViewGroup)getParent()).getMeasuredWidth(), Math.max(newSize, 500));
                    setMeasuredDimension(newSize, newSize);
                    // Moves the centre inward so the half-side fits; a centre x of 300 with side
                    // 900 becomes 450, putting the left edge at 0.
                    if (centerX < newSize / 2) {
                        centerX = newSize / 2;
                    } else if (((ViewGroup)getParent()).getMeasuredWidth() - centerX < newSize / 2) {
                        centerX = ((ViewGroup)getParent()).getMeasuredWidth() - newSize / 2;
                    }
                    if (centerY < newSize / 2) {
                        centerY = newSize / 2;
                    } else if (((ViewGroup)getParent()).getMeasuredHeight() - centerY < newSize / 2) {
                        centerY = ((ViewGroup)getParent()).getMeasuredHeight() - newSize / 2;
                    }
                    // Integer halving drops a pixel on odd sides, so the laid-out side can be one
                    // less than newSize.
                    layout(centerX - newSize / 2, centerY - newSize / 2, centerX + newSize / 2, centerY + newSize / 2);
                    if (mViewListener != null) {
                        mViewListener.onPositionChanged(centerX - newSize / 2, centerY - newSize / 2, centerX
                                + newSize / 2, centerY + newSize / 2);
                    }
                } else {
                    Log.d(TAG, "onTouchEvent, ACTION_POINTER_UP");
                    isPointer = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "onTouchEvent, ACTION_POINTER_UP");
                isPointer = false;
                break;
        }
        // During a pinch every event stops here, so the one-finger code does not also shift the
        // frame.
        if (isPointer) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isSingleDown = true;
                lastX = x;
                lastY = y;
                mLastTouchX = event.getRawX();
                mLastTouchY = event.getRawY();
                mOriginalWidth = getWidth();
                mOriginalHeight = getHeight();

                Log.d(TAG, "onTouchEvent, mLastTouchX=" + mLastTouchX+", mLastTouchY=" + mLastTouchY+", getRight=" + getRight() + ", getBottom=" + getBottom());
                // Corners are hit-tested in the parent's coordinates, like getLeft()..getBottom().
                float touchX = getLeft() + x;
                float touchY = getTop() + y;
                // Each corner zone is 100 px square inside the frame, tested in parent
                // coordinates; right-bottom is tested first, so it wins where zones overlap on a
                // frame under 200 px.
                if (touchX > getRight() - 100 && touchY > getBottom() - 100) {
                    touchScale = true;
                    touchPosition = rb;
                    Log.d(TAG, "onTouchEvent, touchScale");
                } else if (touchX < getLeft() + 100 && touchY < getTop() + 100) {
                    touchScale = true;
                    touchPosition = lt;
                } else if (touchX > getRight() - 100 && touchY < getTop() + 100) {
                    touchScale = true;
                    touchPosition = rt;
                } else if (touchX < getLeft() + 100 && touchY > getBottom() - 100) {
                    touchScale = true;
                    touchPosition = lb;
                } else {
                    touchScale = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSingleDown) {
                    Log.d(TAG, "onTouchEvent, ACTION_MOVE");
                    // Step since the last move in view-local coordinates, used only for plain
                    // dragging.
                    int offsetX = x - lastX;
                    int offsetY = y - lastY;
                    if (touchScale) {
                        // The larger of the x and y drags sets both sides; dx 80 and dy 50 from
                        // the press make side 600 into 680.
                        float delta = Math.max(event.getRawX() - mLastTouchX, event.getRawY() - mLastTouchY);
                        int newWidth, newHeight;
                        if (touchPosition == rb) {
                            newWidth = mOriginalWidth + (int)delta;
                            newHeight = mOriginalHeight + (int)delta;
                            // Caps each side at the room left between the fixed top-left corner
                            // and the parent's far edges.
                            if (((ViewGroup)getParent()).getMeasuredWidth() - getLeft() < newWidth) {
                                newWidth = ((ViewGroup)getParent()).getMeasuredWidth() - getLeft();
                            }
                            if (((ViewGroup)getParent()).getMeasuredHeight() - getTop() < newHeight) {
                                newHeight = ((ViewGroup)getParent()).getMeasuredHeight() - getTop();
                            }
                            // The 500 floor is applied after the parent caps, so it takes priority
                            // over them.
                            newWidth = Math.min(newWidth, newHeight); // Keep the width and height square
                            newWidth = Math.max(newWidth, 500);
                            newHeight = newWidth;
                            setMeasuredDimension(newWidth, newHeight);
                            layout(getLeft(), getTop(), getLeft()+newWidth, getTop()+newHeight);
                        } else if (touchPosition == lt) {
                            // Dragging up and left makes both drags negative; delta is the less
                            // negative one, and subtracting it grows the side: dx -40 and dy -90
                            // make 600 into 640.
                            newWidth = mOriginalWidth - (int)delta;
                            newWidth = Math.max(newWidth, 500);
                            // Caps at right and bottom so the new left and top stay at or above 0;
                            // these caps come after the 500 floor.
                            if (newWidth > getRight()) {
                                newWidth = getRight();
                            }
                            if (newWidth > getBottom()) {
                                newWidth = getBottom();
                            }
                            newHeight = newWidth;
                            setMeasuredDimension(newWidth, newHeight);
                            // Right and bottom stay fixed, so the frame grows or shrinks toward
                            // the top-left.
                            layout(getRight()-newWidth, getBottom()-newHeight, getRight(), getBottom());
                        } else if (touchPosition == rt) {
                            // An upward drag counts as positive here, since y is taken as press
                            // minus current.
                            delta = Math.max(event.getRawX() - mLastTouchX, mLastTouchY - event.getRawY());
                            newWidth = mOriginalWidth + (int)delta;
                            newWidth = Math.max(newWidth, 500);
                            if (((ViewGroup)getParent()).getMeasuredWidth() - getLeft() < newWidth) {
                                newWidth = ((ViewGroup)getParent()).getMeasuredWidth() - getLeft();
                            }
                            // Caps at bottom so the new top stays at or above 0.
                            if (getBottom() < newWidth) {
                                newWidth = getBottom();
                            }
                            newHeight = newWidth;
                            setMeasuredDimension(newWidth, newHeight);
                            // Left and bottom stay fixed for the top-right handle.
                            layout(getLeft(), getBottom()-newHeight, getLeft()+newWidth, getBottom());
                        } else if (touchPosition == lb) {
                            // A leftward drag counts as positive here, since x is taken as press
                            // minus current.
                            delta = Math.max(mLastTouchX - event.getRawX(), event.getRawY() - mLastTouchY);
                            newWidth = mOriginalWidth + (int)delta;
                            newWidth = Math.max(newWidth, 500);
                            // Caps at right so the new left stays at or above 0.
                            if (getRight() < newWidth) {
                                newWidth = getRight();
                            }
                            if (((ViewGroup)getParent()).getMeasuredHeight() - getTop() < newWidth) {
                                newWidth = ((ViewGroup)getParent()).getMeasuredHeight() - getTop();
                            }
                            newHeight = newWidth;
                            setMeasuredDimension(newWidth, newHeight);
                            // Right and top stay fixed for the bottom-left handle.
                            layout(getRight()-newWidth, getTop(), getRight(), getTop()+newHeight);
                        }

                        if (mViewListener != null) {
                            Log.d(TAG, "onPositionChanged scale left=" + getLeft()+", top=" + getTop()+",right=" + getRight()+",bottom=" + getBottom());
                            // Reports the bounds as laid out, after all capping.
                            mViewListener.onPositionChanged(getLeft(), getTop(), getRight(), getBottom());
                        }
                    } else {
                        // Keeps the whole frame inside the parent: a 600-wide frame at left 400 in
                        // a 1080-wide parent, moved by +200, stops at left 480.
                        int left = Math.min(Math.max(0, getLeft() + offsetX), ((ViewGroup)getParent()).getMeasuredWidth() - getMeasuredWidth());
                        int top = Math.min(Math.max(0, getTop() + offsetY), ((ViewGroup)getParent()).getMeasuredHeight() - getMeasuredHeight());
                        int right = left + getMeasuredWidth();
                        int bottom = top + getMeasuredHeight();
                        layout(left, top, right, bottom);

                        if (mViewListener != null) {
                            Log.d(TAG, "onPositionChanged left=" + left+", top=" + top+",right=" + right+",bottom=" + bottom);
                            mViewListener.onPositionChanged(left, top, right, bottom);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent, ACTION_UP");
                // Further moves are ignored until the next press.
                isSingleDown = false;
                break;
            default:
                break;
        }

        // Consuming every event keeps the rest of the gesture coming, including the moves and
        // second pointers that drive the pinch.
        return true;
    }

    /**
     * The listener gets bounds in parent coordinates from initPosition, pinches, corner resizes
     * and drags.
     */
    public void setViewListener(TranMaskView.ViewListener listener) {
        mViewListener = listener;
    }
}
