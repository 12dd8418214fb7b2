package com.transsion.widgetslib.widget.timepicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.transsion.widgetslib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A vertical wheel of items, one row of which sits selected in the middle. A drag scrolls it, a
 * fling spins it and it always comes to rest on a row; a tap on another row turns that row to the
 * middle. A cyclic wheel wraps from its last item to its first. Each row that passes the middle is
 * reported to the {@link OnWheelChangedListener} as an item change.
 */
public class WheelView extends View {
    /** Scroll states passed to onWheelScrollStateChanged. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /** True while a finger is on the wheel. */
    public boolean mIsTouchStatus;

    private List mData = new ArrayList();
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private boolean mNeedMaxPullLimit;
    private boolean mHourWheel;
    private boolean m24HoursFormat = true;
    private boolean mAmPmWheel;
    private boolean mMinuteWheel;
    private Calendar mYearCalendar;
    private List<String> mMonthList;
    private OnWheelChangedListener mListener;
    private boolean mSoundEffect;
    private int mSoundEffectResource;
    private SoundPool mSoundPool;
    private int mSoundId;
    private int mBackgroundColor;
    private int mTextColor;
    private int mTextSelectColor;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private final float mTextSize;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragged;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** Scroll offset in pixels: row n sits in the middle at n * mItemHeight. */
    private int mOffset;
    /** The unwrapped row in the middle; a cyclic wheel counts on past its ends. */
    private int mCurrentRow;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrY());
                postOnAnimation(this);
            } else {
                setScrollState(SCROLL_STATE_IDLE);
                if (mListener != null) {
                    mListener.onWheelSelected(getSelectedItemPosition());
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextColor = ContextCompat.getColor(context, R.color.os_text_tertiary_color);
        mTextSelectColor = ContextCompat.getColor(context, R.color.os_text_primary_color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the items; the selection stays on its position, or the last item when the list is
     * now shorter, and a running fling stops there. No change is reported; a drag goes on.
     */
    public void setData(List data) {
        int position = getSelectedItemPosition();
        int fraction = mIsTouchStatus ? mOffset - mCurrentRow * mItemHeight : 0;
        mData = data;
        mScroller.forceFinished(true);
        mCurrentRow = Math.max(0, Math.min(position, data.size() - 1));
        mOffset = mCurrentRow * mItemHeight + fraction;
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = visibleItems;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * Puts the item at position in the middle at once, stopping any scroll; no change is
     * reported.
     */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mCurrentRow = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = mCurrentRow * mItemHeight;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return wrap(mCurrentRow);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    /** Hours show two digits in 24-hour format, plain numbers in 12-hour format. */
    public void setHourWheel(boolean hourWheel) {
        mHourWheel = hourWheel;
    }

    public void set24HoursFormat(boolean is24Hours) {
        m24HoursFormat = is24Hours;
        invalidate();
    }

    /** The AM/PM wheel shows its markers a little smaller. */
    public void setAmPmWheel(boolean amPmWheel) {
        mAmPmWheel = amPmWheel;
        invalidate();
    }

    /** Minutes show two digits. */
    public void setMinuteWheel(boolean minuteWheel) {
        mMinuteWheel = minuteWheel;
    }

    /**
     * With yearDays true the items are days of the calendar's year (1 = 1 January), shown as the
     * month's name from setMonthList and the day of the month. The calendar is read when drawing,
     * so a change of its year shows.
     */
    public void setYearDays(Calendar calendar, boolean yearDays) {
        mYearCalendar = yearDays ? calendar : null;
    }

    public void setMonthList(ArrayList<String> monthList) {
        mMonthList = monthList;
        invalidate();
    }

    /** A wheel that does not wrap stops at its ends instead of letting them be pulled past. */
    public void setNeedMaxPullLimit(boolean needMaxPullLimit) {
        mNeedMaxPullLimit = needMaxPullLimit;
    }

    /** Ends a running scroll at once, on the nearest item. */
    public void abortFinishScroll() {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
            removeCallbacks(mScrollRunnable);
            scrollTo(Math.round((float) mOffset / mItemHeight) * mItemHeight);
            mScrollRunnable.run();
        }
    }

    public void setWheelBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setTextSecondColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        invalidate();
    }

    /** With the sound effect on, each item change clicks. */
    public void setSoundEffect(boolean soundEffect) {
        mSoundEffect = soundEffect;
    }

    /** A raw sound resource to click with instead of the system's click. */
    public void setSoundEffectResource(int resource) {
        mSoundEffectResource = resource;
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    private int wrap(int row) {
        return mData.isEmpty() ? 0 : Math.floorMod(row, mData.size());
    }

    /** The text of the item at position. */
    private String label(int position) {
        Object item = mData.get(position);
        if (mYearCalendar != null && mMonthList != null && item instanceof Integer) {
            Calendar day = (Calendar) mYearCalendar.clone();
            day.set(Calendar.DAY_OF_YEAR, 1);
            day.add(Calendar.DAY_OF_YEAR, (Integer) item - 1);
            return mMonthList.get(day.get(Calendar.MONTH)) + " " + day.get(Calendar.DAY_OF_MONTH);
        }
        if (item instanceof Integer && (mMinuteWheel || (mHourWheel && m24HoursFormat))) {
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }
        return String.valueOf(item);
    }

    private int minOffset() {
        if (mCyclic) {
            return Integer.MIN_VALUE / 2;
        }
        return mNeedMaxPullLimit ? 0 : -mItemHeight;
    }

    private int maxOffset() {
        if (mCyclic) {
            return Integer.MAX_VALUE / 2;
        }
        int last = Math.max(0, mData.size() - 1) * mItemHeight;
        return mNeedMaxPullLimit ? last : last + mItemHeight;
    }

    /** The nearest row to an offset, within the items of a wheel that does not wrap. */
    private int rowAt(int offset) {
        int row = Math.round((float) offset / mItemHeight);
        return mCyclic ? row : Math.max(0, Math.min(row, mData.size() - 1));
    }

    /** Moves to the offset and reports each row that passes the middle. */
    private void scrollTo(int offset) {
        mOffset = Math.max(minOffset(), Math.min(offset, maxOffset()));
        if (mListener != null) {
            mListener.onWheelScroll(mOffset);
        }
        int row = rowAt(mOffset);
        while (row != mCurrentRow && !mData.isEmpty()) {
            int old = wrap(mCurrentRow);
            mCurrentRow += row > mCurrentRow ? 1 : -1;
            click();
            if (mListener != null) {
                mListener.onWheelItemChanged(old, wrap(mCurrentRow));
            }
            row = rowAt(mOffset);
        }
        invalidate();
    }

    private void click() {
        if (!mSoundEffect) {
            return;
        }
        if (mSoundEffectResource == 0) {
            playSoundEffect(SoundEffectConstants.CLICK);
            return;
        }
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(1).build();
            mSoundId = mSoundPool.load(getContext(), mSoundEffectResource, 1);
        }
        mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onWheelScrollStateChanged(state);
            }
        }
    }

    /** Scrolls smoothly from the current offset to the row's. */
    private void settle(int row) {
        mScroller.startScroll(0, mOffset, 0, row * mItemHeight - mOffset, 250);
        setScrollState(SCROLL_STATE_SCROLLING);
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (mTextSize * 4), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        if (mData.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        int first = Math.floorDiv(mOffset, mItemHeight);
        int half = mVisibleItems / 2 + 1;
        for (int row = first - half; row <= first + half + 1; row++) {
            if (!mCyclic && (row < 0 || row >= mData.size())) {
                continue;
            }
            float distance = (row * mItemHeight - mOffset) / (float) mItemHeight;
            boolean selected = Math.abs(distance) < 0.5f;
            mPaint.setColor(selected ? mTextSelectColor : mTextColor);
            mPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float scale = mAmPmWheel ? 0.8f : 1f;
            mPaint.setTextSize(mTextSize * scale * (selected ? 1.15f : 1f));
            float y = centerY + distance * mItemHeight - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(label(wrap(row)), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchStatus = true;
                mDragged = false;
                mDownY = mLastY = event.getY();
                mScroller.forceFinished(true);
                removeCallbacks(mScrollRunnable);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                // Whole pixels are scrolled; the fraction left over carries into the next move.
                int dy = (int) (mLastY - event.getY());
                mLastY -= dy;
                if (mDragged) {
                    scrollTo(mOffset + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouchStatus = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (!mDragged) {
                    // A tap turns the tapped row to the middle.
                    settle(rowAt(mOffset + Math.round((event.getY() - getHeight() / 2f) / mItemHeight) * mItemHeight));
                } else if (Math.abs(velocity) > mMinFling) {
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                    mScroller.setFinalY(rowAt(mScroller.getFinalY()) * mItemHeight);
                    setScrollState(SCROLL_STATE_SCROLLING);
                    postOnAnimation(mScrollRunnable);
                } else {
                    settle(rowAt(mOffset));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mScrollRunnable);
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    /**
     * Told of the wheel's scrolling: each offset, each item that passes the middle, the item it
     * rests on and each change of scroll state.
     */
    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
