/*
 * A list row whose only laid-out child is its content; dragging it sideways uncovers a menu of
 * text or icon items. The row paints those items itself in onDraw, in the space the scroll opens,
 * rather than holding them as child views. Touch flows from dispatchTouchEvent and
 * onInterceptTouchEvent into onTouchEvent, which calls scrollBy and scrollTo; scrollTo damps any
 * movement past the scroll range. On release the current side controller (LeftHorizontal or
 * RightHorizontal) aims the OverScroller at the open or closed end, and computeScroll applies its
 * positions each frame. Every row shares static state: the row whose menu is cached as open, a
 * gesture-in-progress flag and a delete-animation flag, so touching one row closes another and no
 * row swipes during a delete.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetscore.utils.LogUtil;
import com.transsion.widgetslib.R;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.view.interpolators.OSEaseInQuadOutCurve2Interpolator;

import java.lang.ref.WeakReference;

/**
 * Acts as a Controller, whose open and close queries all read the current scroll position. It is
 * also a LifecycleObserver whose destroy handler cancels the delete animation and clears the
 * static caches shared by all rows.
 */
public class OSSwipeMenuLayout extends ViewGroup implements Controller, LifecycleObserver {

    private static final String TAG = "OSSwipeMenuLayout";
    
    /**
     * Set when this class accepts a DOWN and cleared on UP or CANCEL, or when a row takes its
     * early return. While one row is mid-gesture, a DOWN that reaches any other row is refused
     * with false.
     */
    public static boolean isTouching;
    public int mNormalMenuDefBgColor;
    public int mDeleteMenuDefBgColor;
    public int mCircleDefBgColor;
    public int mCircleDeleteDefBgColor;
    //静态变量mViewCache
    public static OSSwipeMenuLayout mViewCache;
    /**
     * Raw screen coordinates of the last handled point; onTouchEvent scrolls by the horizontal
     * difference between it and the new point.
     */
    public PointF mLastP = new PointF();
    public boolean isUnMoved = true;
    /**
     * When false, the touch and intercept handlers hand events straight to the ViewGroup defaults.
     * The delete animation clears it and reuseItem sets it again.
     */
    public boolean isSwipeEnable;
    /**
     * True: the finger drags left, the menu shows at the right edge and scrollX runs from 0 up to
     * the menu width. False is the mirror image, with scrollX running from minus the menu width up
     * to 0.
     */
    public boolean isLeftSwipe;
    
    /**
     * Set on UP when the raw horizontal travel since DOWN exceeds the touch slop. Together with
     * hasConsume, it chooses whether the release is handled as a tap or as a drag.
     */
    public boolean isUserSwiped;
    //横向滑动的实现类
    public SwipeMenu mSwipeMenu;
    public LeftHorizontal mSwipeLeftHorizontal;
    public RightHorizontal mSwipeRightHorizontal;
    /**
     * The controller that release handling, item hit-testing and the automatic open and close all
     * use; smoothOpenLeftMenu and the similar methods may switch it.
     */
    public Horizontal mSwipeCurrentHorizontal;
    /**
     * Raw DOWN point, used for slop checks and for the direction test when intercepting.
     */
    public PointF mFirstP = new PointF();
    /**
     * DOWN point in view-local coordinates; on UP the local x travel tells a tap on a menu item
     * from a drag.
     */
    public PointF mFirstPNormal = new PointF();
    public VelocityTracker mVelocityTracker;
    public Context mContext;
    public int mMenuItemTextFixedWidth = 82;
    public int mMenuItemIconFixedWidth = 64;
    //竖直高度
    public int mHeight;
    /**
     * Largest content height measured so far, because it keeps the maximum of itself and each new
     * measurement. The HiOS icon drawers centre vertically on it rather than on mHeight.
     */
    public int mFinalHeight;
    //适用于1s时长的速度分界点
    public int mFlingThresholdVelocity;
    public int mMinFlingVelocity;
    //菜单的总宽度
    public int mMenuContentWidth;
    //滚动的最大值
    public int mMaxScroll;
    /**
     * Together with mMaxScroll this is the valid scroll range set by updateMinAndMaxScrollX; only
     * damped over-scroll leaves it.
     */
    public int mMinScroll;
    /**
     * Half the menu width, set by setMenuCreator. A release that does not fling opens the menu
     * when |scrollX| is above it: with a 300 px menu the limit is 150, so a scroll of 160 opens.
     */
    public int mLimit;
    /**
     * The package's own OverScroller, which provides springBack, softAbortAnimation, isSpringing
     * and getCurrPos. The side controllers start it, and computeScroll reads it on every frame.
     */
    public OverScroller mScroller;
    //最大滑动速度
    public int mScaledMaximumFlingVelocity;
    //底层menu用于绘制背景
    public Paint mMenuPaint;
    /**
     * Paints the last item's circle during the delete animation, so its alpha can be kept apart
     * from mMenuPaint's.
     */
    public Paint mMenuDelPaint;

    /**
     * Bitmap paint for icons. The HiOS drawers reset its colour filter for every item, so a filter
     * set for one icon never carries over to the next.
     */
    public Paint mMenuImagePaint;
    /**
     * Draws the scaled bitmap of the last item during the delete animation.
     */
    public Paint mMenuImageDelPaint;

    public int mScaleTouchSlop;
    /**
     * Pointer of the last MOVE. When it changes, mLastP is reset, so the new pointer's first step
     * is not measured from where the old pointer was.
     */
    public int currentPointerId;
    /**
     * The delete animation. A new delete cancels a running one, and resetAnimation cancels it too.
     */
    public AnimatorSet mAnimatorSet;
    /**
     * Default duration for opening and closing, and the cap that getSwipeDuration applies.
     */
    public int mScrollerDuration = 350;
    public int mAnimateDelAlpha = 255;
    /**
     * Circle alpha of the icons during the delete animation; DelScaleHeightAnimatorUpdateListener
     * lowers it from 255 to 0.
     */
    public int mAnimateAlpha = 255;
    /**
     * Size factor for the delete animation. Drawers scale by (1 + ratio) / 2, so 1 gives full size
     * and the final 0.6 gives 0.8.
     */
    public float mAnimateRatio = 1.0f;
    /**
     * Circle colour of the second-to-last HiOS icon when that item has no background of its own.
     */
    public int mCircleDefMiddleBgColor;

    /**
     * Static: clears SwipeMenuItem's shared cache and forgets the open row for every instance, not
     * only the caller.
     */
    public static void release() {
        SwipeMenuItem.release();
        if (mViewCache != null) {
            mViewCache = null;
        }
    }

    /**
     * Static and shared by all rows. It is true from the start of any row's delete animation until
     * that animation ends, and while it is set no row reacts to swipes. mIsExecuteAnimation is per
     * row and switches this row's measuring, drawing and scrolling into animation mode.
     */
    public static boolean EXECUTEANIMATION = false;
    public boolean mIsExecuteAnimation = false;

    /**
     * True when an UP landed on a valid item of the open menu. It keeps the release from
     * re-deciding open or closed by mLimit, so a click does not move the menu.
     */
    public boolean availableClick;
    /**
     * Set by any MOVE handled in onTouchEvent; false on UP means this row never scrolled during
     * the gesture.
     */
    public boolean hasConsume;
    public boolean mIsHios;
    /**
     * Size of the scroll step currently being applied. scrollBy and invalidateScroller set it,
     * dampedOverScroll reads it, and each scrollTo ends by zeroing it.
     */
    public int deltaX;
    /**
     * Night-mode bits of the configuration the last row was built with; a change triggers a reset
     * of the cached icons.
     */
    public static int CURRENT_UI_MODE;
    /**
     * Set on a row that is being closed because another row was touched. Its scrollTo then skips
     * damping so the scroller's positions apply unchanged; the flag clears on that row's next
     * DOWN.
     */
    public boolean cacheClose;
    /**
     * First pointer at DOWN; on UP the release velocity is read for this pointer.
     */
    public int mPointerId;
    /**
     * Built only for HiOS rows and applied to the second-to-last icon.
     */
    public ColorMatrixColorFilter mColorFilter;
    public Rect mBitmapRectFSrc;
    public Rect mBitmapRectFDest;
    public float[] mColorMatrixArray;
    /**
     * When true on a HiOS row, onFinishInflate rounds both this row's outline and the content's
     * outline with mCurrentOutlineCorner.
     */
    public boolean mAutoClipCorner = true;
    public int mCurrentOutlineCorner;
    /**
     * Damped distance gathered past a scroll bound. The position there is the clamped scrollX plus
     * this amount, and the amount resets on every DOWN.
     */
    public int overScrollAmount;
    
    public OSSwipeMenuLayout(@NonNull Context context) {
        this(context, null);
    }

    public OSSwipeMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSSwipeMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads metrics, attributes and theme colours, then builds the menu model, the side
     * controller, the scroller and the paints. Only the attributes actually set appear in
     * getIndexCount, so the defaults above stay for the rest.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mMenuItemTextFixedWidth = Utils.dp2px(mContext, 82);
        mMenuItemIconFixedWidth = Utils.dp2px(mContext, 64);
        mScaleTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // Fling speeds are given in dp per second; e.g. at density 2.0 the threshold is 1000 px/s.
        mFlingThresholdVelocity = (int) (500 * density);
        mMinFlingVelocity = (int) (250 * density);
        isSwipeEnable = true;
        isLeftSwipe = true;
        String osType = Utils.getOsType();
        // True when the OS type Utils reports matches the first entry of Utils.mOsType, ignoring
        // case; the SwipeMenuLayoutIsHios attribute can override it.
        mIsHios = Utils.mOsType[0].equalsIgnoreCase(osType);
        mCurrentOutlineCorner = Utils.dp2px(context, 8);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout, defStyleAttr, 0);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attrItem = a.getIndex(i);
            if (attrItem == R.styleable.SwipeMenuLayout_SwipeMenuLayoutSwipeEnable) {
                isSwipeEnable = a.getBoolean(attrItem, true);
            } else if (attrItem == R.styleable.SwipeMenuLayout_SwipeMenuLayoutLeftSwipe) {
                isLeftSwipe = a.getBoolean(attrItem, true);
            } else if (attrItem == R.styleable.SwipeMenuLayout_SwipeMenuLayoutIsHios) {
                mIsHios = a.getBoolean(attrItem, mIsHios);
            } else if(attrItem == R.styleable.SwipeMenuLayout_SwipeMenuLayoutAutoClipCorner){
                mAutoClipCorner = a.getBoolean(attrItem,true);
            } else if (attrItem == R.styleable.SwipeMenuLayout_SwipeMenuLayoutCornerSize){
                mCurrentOutlineCorner = a.getDimensionPixelSize(attrItem, mCurrentOutlineCorner);
            }
        }
        // The direction finally follows Utils.isRtl(), whatever the SwipeMenuLayoutLeftSwipe
        // attribute said; setRtl can change it later.
        isLeftSwipe = !Utils.isRtl();
        a.recycle();
        //菜单的数据
        mSwipeMenu = new SwipeMenu(mContext, mIsHios);
        // Must follow the SwipeMenu construction, because the side controller is built on that
        // menu.
        resetCurrentSwipeController();
        //最大甩动速度
        mScaledMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // Uses the constructor's context, so the scroller and this view share one context.
        mScroller = new OverScroller(getContext());

        // A ViewGroup skips onDraw by default; the menu is painted in onDraw, so drawing must be
        // turned on.
        setWillNotDraw(false);
        mMenuPaint = new Paint();
        mMenuDelPaint = new Paint();
        mMenuPaint.setAntiAlias(true);
        mMenuDelPaint.setAntiAlias(true);
        mMenuPaint.setColor(Color.RED);
        mMenuImagePaint = new Paint();
        mMenuImageDelPaint = new Paint();
        // Masks off everything but the night-mode bits. When they differ from the last row's, the
        // shared icon cache is rebuilt for the new mode.
        int currentUiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (CURRENT_UI_MODE != currentUiMode) {
            CURRENT_UI_MODE = currentUiMode;
            SwipeMenuItem.resetCacheIcon(getContext());
        }
        //颜色取值从全局 【os_platform_basic_color】 属性
        TypedArray attributes = mContext.obtainStyledAttributes(new int[]{R.attr.os_platform_basic_color});
        // Falls back to the built-in colour when the theme does not define
        // os_platform_basic_color.
        mCircleDefMiddleBgColor = attributes.getColor(0, mContext.getColor(R.color.os_platform_basic_color_hios));
        attributes.recycle();
        mCircleDefBgColor = ContextCompat.getColor(mContext,R.color.os_altitude_secondary_color);
        mCircleDeleteDefBgColor = ContextCompat.getColor(mContext,R.color.os_red_basic_color);
        mDeleteMenuDefBgColor = ContextCompat.getColor(mContext,R.color.os_red_basic_color);
        mNormalMenuDefBgColor = ContextCompat.getColor(mContext,R.color.os_gray_solid_tertiary_color);
        mBitmapRectFSrc = new Rect();
        mBitmapRectFDest = new Rect();
        if (mIsHios) {
            // In this ColorMatrix every colour row has zero weights and a constant 255, so red,
            // green and blue come out at full value. Alpha is multiplied by 255 divided by the
            // alpha of the toggle fill colour.
            mColorMatrixArray = new float[]{0, 0, 0, 0, 255,
                    0, 0, 0, 0, 255,
                    0, 0, 0, 0, 255,
                    0, 0, 0, 255f / Color.alpha(mContext.getColor(R.color.os_fill_icon_toggle_color)), 0};
            mColorFilter = new ColorMatrixColorFilter(mColorMatrixArray);
        }
    }

    /**
     * Each side's controller is created only once. mSwipeCurrentHorizontal becomes the controller
     * of the side isLeftSwipe names; the Left/Right open and close methods may switch it later.
     */
    private void resetCurrentSwipeController() {
        if (isLeftSwipe && mSwipeLeftHorizontal == null) {
            mSwipeLeftHorizontal = new LeftHorizontal(mSwipeMenu);
        }
        if (!isLeftSwipe && mSwipeRightHorizontal == null) {
            mSwipeRightHorizontal = new RightHorizontal(mSwipeMenu);
        }
        mSwipeCurrentHorizontal = isLeftSwipe ? mSwipeLeftHorizontal : mSwipeRightHorizontal;
    }

    public void setSwipeEnable(boolean isSwipeEnable) {
        this.isSwipeEnable = isSwipeEnable;
    }

    public boolean isSwipeEnable() {
        return isSwipeEnable;
    }

    private void abortScrollerAnimation() {
        mScroller.abortAnimation();
    }

    private void softAbortScrollerAnimation() {
        mScroller.softAbortAnimation();
    }

    /**
     * 获取最大滚动距离
     */
    public int computeMaxScroll() {
        // With no child the scroll range collapses to 0; otherwise it is the menu width that
        // setMenuCreator stored.
        return getChildCount() > 0 ? mMenuContentWidth : 0;
    }

    public int computeMinScroll() {
        return 0;
    }

    @Override
    public void computeScroll() {
        // Moves the view only while the scroller still has a position to report; the invalidate
        // inside invalidateScroller asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            invalidateScroller();
        }
    }

    private void invalidateScroller() {
        final int scrollX = getScrollX();
        // The step is stored before scrollTo runs, so dampedOverScroll can scale the over-scroll
        // by the size of this frame's step.
        deltaX = mScroller.getCurrPos() - scrollX;
        scrollTo(mScroller.getCurrPos(), 0);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With swiping off, an empty menu or any row animating a delete, the row behaves as a
        // plain ViewGroup. It still closes any other row left open.
        if (!isSwipeEnable || mSwipeMenu.getMenuItems().isEmpty() || EXECUTEANIMATION) {
            isTouching = false;
            closeCacheView();
            return super.dispatchTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Another row already owns the gesture, so this DOWN and the rest of its stream
                // are refused.
                if (isTouching) {
                    return false;
                }
                isTouching = true;
                isUserSwiped = false;
                isUnMoved = true;
                // A new touch stops a running open or close, so the finger takes over from the
                // current position.
                if (!mScroller.isFinished()) {
                    abortScrollerAnimation();
                }
                resetOverScrollParams();
                // Closes whichever other row is cached as open, before this row records its own
                // start point.
                closeCacheView();
                mLastP.set(ev.getRawX(), ev.getRawY());
                mFirstP.set(ev.getRawX(), ev.getRawY());
                mFirstPNormal.set(ev.getX(), ev.getY());
                mPointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mScroller.isFinished()) {
                    abortScrollerAnimation();
                }
                // Tap on an open menu: the finger moved less than the slop horizontally since
                // DOWN. The controller's hit test gives the index, and only an index inside the
                // item list reaches the listener.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    boolean menuOpen = mSwipeCurrentHorizontal.isMenuOpen(getScrollX());
                    if (menuOpen && Math.abs(ev.getX() - mFirstPNormal.x) < mScaleTouchSlop) {
                        int position = getClickMenuItemIndex(ev);
                        availableClick = position >= 0 && position < mSwipeMenu.getMenuItems().size();
                        if (availableClick && mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(this, position);
                        }
                    }
                }
                if (Math.abs(ev.getRawX() - mFirstP.x) > mScaleTouchSlop) {
                    isUserSwiped = true;
                }
                // No drag happened in this row. Left swipe: with the menu shown beyond the slop, a
                // touch on the content closes it, while a touch on the menu that was not an item
                // click opens or closes by mLimit. Scrolled past the closed end springs back;
                // anything else closes. The else branch mirrors this for right swipe.
                if (!hasConsume || !isUserSwiped) {
                    //不消费事件逻辑下，作用在拖拽没有发生情况
                    if (isLeftSwipe) {   //水平往左滑动
                        if (getScrollX() > mScaleTouchSlop) {  //视图右边左边有长度
                            if (ev.getX() < getWidth() - getScrollX()) {  //关闭
                                smoothCloseMenu();
                            } else {
                                if (!availableClick) {
                                    dependOnLimitShowOrHideMenu(mScrollerDuration);
                                }
                            }
                        } else if (-getScrollX() > mScaleTouchSlop) {
                            mScroller.springBack(getScrollX(), mMinScroll, mMaxScroll);
                            invalidate();
                        } else {
                            smoothCloseMenu();
                        }
                    } else {
                        if (-getScrollX() > mScaleTouchSlop) {
                            if (ev.getX() > -getScrollX()) {
                                smoothCloseMenu();
                            } else {
                                if (!availableClick) {
                                    dependOnLimitShowOrHideMenu(mScrollerDuration);
                                }
                            }
                        } else if (getScrollX() > mScaleTouchSlop) {
                            mScroller.springBack(getScrollX(), mMinScroll, mMaxScroll);
                            invalidate();
                        } else {
                            smoothCloseMenu();
                        }
                    }

                } else {
                    // Velocity in pixels per second, capped at the system's maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                    int xVelocity = (int) mVelocityTracker.getXVelocity(mPointerId);
                    // Left swipe closes as the finger moves right (positive x velocity); right
                    // swipe closes as it moves left.
                    boolean towardsClose = isLeftSwipe ? xVelocity > 0 : xVelocity < 0;
                    boolean shouldFling = shouldFlingForVelocity(xVelocity);
                    int swipeDuration = getSwipeDuration(ev, xVelocity);
                    // Left swipe: at or past the open end and not moving toward close, or at or
                    // past the closed end without an opening fling. Right swipe: at or past 0
                    // without an opening fling, or at or past the open end without one. In these
                    // cases the scroller only springs back into range, and this row becomes the
                    // cached open row.
                    if (getScrollX() >= mMaxScroll
                            && (isLeftSwipe ? !towardsClose : !(!towardsClose && shouldFling))
                            || getScrollX() <= mMinScroll && !(!towardsClose && shouldFling)) {
                        mViewCache = this;
                        mScroller.springBack(getScrollX(), mMinScroll, mMaxScroll);
                        invalidate();
                    } else {
                        // Finger moving left. Left swipe: this is the opening direction, so the
                        // row flings or makes a timed open. Right swipe: it is the closing
                        // direction, so the row flings closed, reopens if still past mLimit, or
                        // closes.
                        if (xVelocity < 0) {
                            if (isLeftSwipe) {
                                if (shouldFling) {
                                    smoothOpenMenuFling(xVelocity);
                                } else {
                                    smoothOpenMenu(swipeDuration);
                                }
                            } else {
                                if (shouldFling) {
                                    smoothCloseMenuFling(xVelocity);
                                } else if (-getScrollX() > mLimit) {
                                    smoothOpenMenu();
                                } else {
                                    smoothCloseMenu(swipeDuration);
                                }
                            }
                        } else if (xVelocity > 0) {
                            // Mirror of the case above. A right-moving finger closes a left-swipe
                            // menu and opens a right-swipe menu.
                            if (isLeftSwipe) {
                                if (shouldFling) {
                                    smoothCloseMenuFling(xVelocity);
                                } else if (getScrollX() > mLimit) {
                                    smoothOpenMenu();
                                } else {
                                    smoothCloseMenu(swipeDuration);
                                }
                            } else {
                                if (shouldFling) {
                                    smoothOpenMenuFling(xVelocity);
                                } else {
                                    smoothOpenMenu(swipeDuration);
                                }
                            }
                        } else {
                            // Zero velocity gives no direction, so the half-width limit decides.
                            dependOnLimitShowOrHideMenu(swipeDuration);
                        }
                    }
                }
                // Per-gesture state is cleared for both UP and CANCEL, so the next DOWN starts
                // fresh and other rows may take touches again.
                releaseVelocityTracker();
                isTouching = false;
                hasConsume = false;
                availableClick = false;
                break;
            default:
                break;
        }
        // Events always continue to the ViewGroup dispatch, so the content child still sees them
        // unless onInterceptTouchEvent takes the stream.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Timed scroll length in ms, capped at mScrollerDuration. Example: menu width 400 and dx 200
     * give ratio 0.5, influence 0 and distance 200; a velocity of 1000 gives 4 * round(1000 * 0.2)
     * = 800, capped to 350. A velocity of 0 or below gives (200/400 + 1) * 100 = 150.
     */
    private int getSwipeDuration(MotionEvent ev, int velocity) {
        final int sx = getScrollX();
        final int dx = (int) (ev.getX() - sx);
        final int width = mSwipeCurrentHorizontal.getMenuWidth();
        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        final float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration(distanceRatio);
        int duration;
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            duration = (int) ((Math.abs(dx) / (float) width + 1) * 100);
        }
        duration = Math.min(duration, mScrollerDuration);
        return duration;
    }

    public float distanceInfluenceForSnapDuration(float f) {
        // For f in 0..1 the sine argument spans about -0.236..0.236, so the result stays within
        // about ±0.233 and is 0 at f = 0.5.
        return (float) Math.sin((float) ((f - 0.5f) * 0.4712389167638204));
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Verbose trace of the hover state and of the tool and source constants.
        LogUtil.v(TAG, "dispatchHoverEvent: isMenuOpen() = " + isMenuOpen() + " event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE = "
                + (event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE)
                + " event.getSource() = " + event.getSource() + " event.getToolType(0) = " + event.getToolType(0)
                + " InputDevice.SOURCE_MOUSE = " + InputDevice.SOURCE_MOUSE + " MotionEvent.TOOL_TYPE_MOUSE = " + MotionEvent.TOOL_TYPE_MOUSE);
        // A hover from a tool other than a mouse, over an item of the open menu, is replayed as a
        // touch. Its action is rewritten, the touch path runs, and the hover action is then
        // restored so the ViewGroup hover handling still sees the real event.
        if (!isMouseEvent(event) && isMenuOpen() && getClickMenuItemIndex(event) != -1) {
            int hoverAction = event.getAction();
            switchMotionEventType(event);
            dispatchTouchEvent(event);
            event.setAction(hoverAction);
        } else if (!isMouseEvent(event) && event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            // A hover that left the items before its exit replays no UP, so the touch lock its
            // replayed DOWN took is released here.
            isTouching = false;
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        LogUtil.v(TAG, "onHoverEvent: isMenuOpen() = " + isMenuOpen() + " event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE = "
                + (event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) + " event.getSource() = " + event.getSource() + " InputDevice.SOURCE_MOUSE = " + InputDevice.SOURCE_MOUSE);
        // Same test as dispatchHoverEvent; a qualifying hover is handled as the matching touch
        // action, and onTouchEvent's result is returned.
        if (!isMouseEvent(event) && isMenuOpen() && getClickMenuItemIndex(event) != -1) {
            switchMotionEventType(event);
            return onTouchEvent(event);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        LogUtil.v(TAG, "onInterceptHoverEvent: isMenuOpen() = " + isMenuOpen() 
                + " event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE = " + (event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) 
                + " event.getSource() = " + event.getSource() + " event.getToolType(0) = " + event.getToolType(0)
                + " InputDevice.SOURCE_MOUSE = " + InputDevice.SOURCE_MOUSE 
                + " MotionEvent.TOOL_TYPE_MOUSE = " + MotionEvent.TOOL_TYPE_MOUSE);
        // Routes a qualifying hover through the touch intercept logic after rewriting its action.
        if (!isMouseEvent(event) && isMenuOpen() && getClickMenuItemIndex(event) != -1) {
            switchMotionEventType(event);
            return onInterceptTouchEvent(event);
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, child views get every event unless the ViewGroup default intercepts.
        if (!isSwipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN on the visible content while a menu is open beyond the slop is taken from
                // the child. The content then never gets the tap, and the UP handling in
                // dispatchTouchEvent closes the menu.
                if (isLeftSwipe) {
                    if (getScrollX() > mScaleTouchSlop && ev.getX() < getWidth() - getScrollX()) {
                        return true;
                    }
                } else {
                    if (-getScrollX() > mScaleTouchSlop && ev.getX() > -getScrollX()) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mFirstP was set by dispatchTouchEvent's DOWN, which runs before this. Once the
                // horizontal travel passes the slop and beats the vertical travel, this row takes
                // the stream and stops the parent from intercepting it.
                int dx = (int) (ev.getRawX() - mFirstP.x);
                int dy = (int) (ev.getRawY() - mFirstP.y);
                if (Math.abs(ev.getRawX() - mFirstP.x) > mScaleTouchSlop) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mLastP.set(ev.getRawX(), ev.getRawY());
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While swiping is off or any row animates a delete, moves are not turned into scrolling.
        if (!isSwipeEnable || EXECUTEANIMATION) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Compares the pointer at the action index with the last one seen, so switching
            // fingers does not cause a jump.
            if (event.getPointerId(event.getActionIndex()) != currentPointerId) {
                currentPointerId = event.getPointerId(event.getActionIndex());
                mLastP.set(event.getRawX(), event.getRawY());
            }
            hasConsume = true;
            // Last minus current, so a finger moving left gives a positive step and scrollX grows;
            // e.g. 300 then 280 gives dx = 20.
            float dx = mLastP.x - event.getRawX();
            // Keeps the parent list from taking the stream once a step or the current offset
            // exceeds 10 px.
            if (Math.abs(dx) > 10 || Math.abs(getScrollX()) > 10) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (Math.abs(dx) > mScaleTouchSlop) {
                isUnMoved = false;
            }
            scrollBy((int) (dx), 0);
            mLastP.set(event.getRawX(), event.getRawY());
        }
        // Claims every event, so the whole gesture keeps coming here even when no MOVE scrolls.
        return true;
    }

    @Override
    public void scrollBy(int deltaX, int y) {
        // Stores the step before scrollTo, which reads it for damping and then resets it.
        this.deltaX = deltaX;
        scrollTo(getScrollX() + deltaX, y);
    }

    @Override
    public boolean performLongClick() {
        // No long click while the row is scrolled open beyond the touch slop.
        if (Math.abs(getScrollX()) > mScaleTouchSlop) {
            return false;
        }
        return super.performLongClick();
    }

    //监控滚动的距离
    @Override
    public void scrollTo(int x, int y) {
        // An empty menu has nothing to reveal, so the row stays where it is.
        if (mSwipeMenu.getMenuItems().isEmpty()) {
            return;
        }
        // The delete animation and a row closed because another row was touched both move to exact
        // positions, without damping.
        if (mIsExecuteAnimation) {
            super.scrollTo(x, y);
            return;
        }
        if (cacheClose) {
            super.scrollTo(x, y);
            return;
        }
        // scrollBy and invalidateScroller store the step in deltaX before calling here, so x is
        // the current position plus that step; any other caller's x is checked as it is.
        int targetX = x;
        // The Max flag means past the open end (above mMaxScroll for left swipe, below mMinScroll
        // for right); the Min flag means past the closed end.
        boolean needOverScrollMax = (isLeftSwipe ? targetX > mMaxScroll : targetX < mMinScroll);
        boolean needOverScrollMin = (isLeftSwipe ? targetX < mMinScroll : targetX > mMaxScroll);

        // While the scroller springs back, its positions apply unchanged.
        if (mScroller.isSpringing()) {
            super.scrollTo(x, y);
        } else if (needOverScrollMin) {
            int bound = isLeftSwipe ? mMinScroll : mMaxScroll;
            // Example, left swipe with range 0..300: a target of -12 gives needOverScrollMin,
            // bound 0 and delta -12.
            dampedOverScroll(targetX - bound);
        } else if (needOverScrollMax) {
            int bound = isLeftSwipe ? mMaxScroll : mMinScroll;
            dampedOverScroll(targetX - bound);
        } else {
            super.scrollTo(x, y);
        }
        // Zeroed so a later direct scrollTo call, without a stored step, adds no further damped
        // distance.
        deltaX = 0;

    }

    public void dampedOverScroll(int delta) {
        // OverScroll.dampedScroll turns the overshoot, this step and the row width into a factor.
        // The factor times the step is added to overScrollAmount, so each step past a bound moves
        // the row by a scaled part of the finger's travel.
        float dampedScroll = OverScroll.dampedScroll(delta, deltaX, getMeasuredWidth());
        float overScrollDelta = dampedScroll * deltaX;
        overScrollAmount = (int) (overScrollAmount + overScrollDelta);
        // Starts from the position clamped to [mMinScroll, mMaxScroll] and adds the accumulated
        // damped overshoot.
        super.scrollTo(Utilities.boundToRange(getScrollX(), mMinScroll, mMaxScroll) + overScrollAmount, 0);
    }

    /**
     * 计算控件的大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clickable row and content: both ask to receive the touch stream.
        setClickable(true);
        int width = 0;
        mHeight = 0;
        if (getChildCount() > 0) {
            View contentView = getChildAt(0);
            contentView.setClickable(true);
            if (contentView.getVisibility() != View.GONE) {
                // Only the first child is measured, and only when it is not GONE; with none, width
                // and mHeight stay 0.
                measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
                mHeight = Math.max(mHeight, contentView.getMeasuredHeight());
                mFinalHeight = Math.max(mHeight, mFinalHeight);
                width = contentView.getMeasuredWidth();
                mContentView = contentView;
            }
        }
        // During the delete animation the height comes from the layout params that
        // DelHeightAnimatorUpdateListener shrinks, and padding is left out.
        if (mIsExecuteAnimation) {
            setMeasuredDimension(width, getLayoutParams().height);
        } else {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight() + width, mHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * 调用ChildView的layout方法来确定它的位置
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only child 0 is placed, at the padding's top-left with its measured size; any other
        // child stays unlaid.
        final int childCount = getChildCount();
        int left = 0 + getPaddingLeft();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (i == 0) {
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
        // Recomputed on each layout, so the scroll range follows the current direction and menu
        // width.
        updateMinAndMaxScrollX();
    }

    /**
     * Left swipe gets [0, menuWidth] and right swipe gets [-menuWidth, 0]; e.g. a 300 px menu
     * gives 0..300 or -300..0.
     */
    public void updateMinAndMaxScrollX() {
        mMinScroll = isLeftSwipe ? computeMinScroll() : -computeMaxScroll();
        mMaxScroll = isLeftSwipe ? computeMaxScroll() : computeMinScroll();
    }

    /**
     * 绘制子view【menu】
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSwipeMenu != null && mSwipeMenu.getMenuItems().size() > 0) {
            canvas.save();
            int sx = getScrollX();
            // Nothing to draw while the row sits at or beyond its closed end.
            boolean noneNeedDraw = isLeftSwipe ? sx <= 0 : sx >= 0;
            if (!noneNeedDraw && !mIsExecuteAnimation) {
                int items = mSwipeMenu.getMenuItems().size();
                // Splits the revealed width evenly: at sx = 300 with 3 items, each takes 100 px.
                float adjustWidth = Math.abs(sx / (float) items);
                for (int i = 0; i < items; i++) {
                    // Canvas x of item i. For left swipe it starts at the content's right edge,
                    // which the scroll brings into view; for right swipe it counts leftwards from
                    // x = 0.
                    float scrollItemWidth = i * adjustWidth + (isLeftSwipe ? getMeasuredWidth() : 0);
                    SwipeMenuItem item = mSwipeMenu.getMenuItems().get(i);
                    Drawable drawable = item.getBackground();
                    //左滑时候检测到使用图标时候由独立的背景
                    Drawable circleDrawable = item.getCircleBackground();
                    // An item without text is drawn as an icon.
                    boolean hiosBg = TextUtils.isEmpty(item.getText());
                    if (isLeftSwipe) {
                        if (mIsHios && hiosBg) {

                            float l;
                            // Until the full menu width is revealed, each HiOS icon sits at its
                            // own edge distance with its own width. After that the extra scroll
                            // spreads them: with total 300, padding 20, ratio 0.5, sx 400 and 3
                            // items, the width is (400 - 40 - 50) / 3 ≈ 103.3 and l = W + i *
                            // 103.3 + 45.
                            if (sx < mSwipeMenu.getMenuTotalWidth()) {
                                l = getMeasuredWidth() + sx - mSwipeMenu.getEdgeDistanceHios(i);
                                adjustWidth = item.getWidth();

                            } else {
                                adjustWidth = (Math.abs(sx) - mSwipeMenu.getMenuPadding() * 2 - (Math.abs(sx) - mSwipeMenu.getMenuTotalWidth()) * mSwipeMenu.getHiosSpaceRatio()) / (float) items;
                                l = getMeasuredWidth() + i * adjustWidth + mSwipeMenu.getMenuPadding() + (Math.abs(sx) - mSwipeMenu.getMenuTotalWidth()) * mSwipeMenu.getHiosSpaceRatio() / 2f;
                            }

                            drawLeftImgHios(canvas, items, i, l, item, circleDrawable, adjustWidth);
                        } else {
                            drawLeftBg(canvas, sx, items, adjustWidth, i, scrollItemWidth, drawable, hiosBg);
                            if (hiosBg) {
                                drawLeftImg(canvas, items, i, scrollItemWidth, item, circleDrawable);
                            } else {
                                drawLeftText(canvas, scrollItemWidth, item);
                            }
                        }

                    } else {
                        if (mIsHios && hiosBg) {
                            float l;
                            // Mirror of the left HiOS layout for a negative sx, placed from the
                            // scroll position.
                            if (-sx < mSwipeMenu.getMenuTotalWidth()) {
                                adjustWidth = item.getWidth();
                                l = mSwipeMenu.getEdgeDistanceHios(i) - adjustWidth + getScrollX();
                            } else {
                                adjustWidth = (Math.abs(sx) - mSwipeMenu.getMenuPadding() * 2 - (Math.abs(sx) - mSwipeMenu.getMenuTotalWidth()) * mSwipeMenu.getHiosSpaceRatio()) / (float) items;
                                l = getScrollX() + (items - i) * adjustWidth - adjustWidth + mSwipeMenu.getMenuPadding() + (Math.abs(getScrollX()) - mSwipeMenu.getMenuTotalWidth()) * mSwipeMenu.getHiosSpaceRatio() / 2f;
                            }
                            drawRightImgHios(canvas, items, i, l, item, circleDrawable, adjustWidth);
                        } else {
                            drawRightBg(canvas, sx, items, adjustWidth, i, scrollItemWidth, drawable, hiosBg);
                            if (hiosBg) {
                                drawRightImg(canvas, items, i, scrollItemWidth, item, circleDrawable);
                            } else {
                                drawRightText(canvas, scrollItemWidth, item);
                            }
                        }
                    }
                }
            }
            //动画执行
            if (mIsExecuteAnimation) {
                // In animation mode every item gets the average of the menu's total width, while
                // the last item stretches to the row's scrolled edge.
                int childCount = mSwipeMenu.getMenuItems().size();
                float avgItemWidth = (float) mSwipeMenu.getMenuTotalWidth() / mSwipeMenu.getMenuItems().size();

                for (int i = 0; i < childCount; i++) {
                    float avgItemWidthLeft = i * avgItemWidth + (isLeftSwipe ? getMeasuredWidth() : 0);
                    SwipeMenuItem item = mSwipeMenu.getMenuItems().get(i);
                    boolean hiosBg = TextUtils.isEmpty(item.getText());
                    Drawable drawable = item.getBackground();
                    Drawable circleDrawable = item.getCircleBackground();
                    if (isLeftSwipe) {
                        /**
                         * 检测到hios风格是图标时候不执行背景色变化
                         */
                        if (!mIsHios || !hiosBg) {
                            drawLeftBgAni(canvas, sx, childCount, avgItemWidth, i, avgItemWidthLeft, drawable, hiosBg);
                        }
                        if (mIsHios && hiosBg) {
                            // HiOS icons keep their edge-distance placement and own width while
                            // the delete animation runs.
                            float l = getMeasuredWidth() + sx - mSwipeMenu.getEdgeDistanceHios(i);
                            avgItemWidth = item.getWidth();

                            drawLeftImgHios(canvas, childCount, i, l, item, circleDrawable, avgItemWidth);
                        } else if (hiosBg) {
                            drawLeftImgAni(canvas, childCount, i, avgItemWidthLeft, item, circleDrawable);
                        } else {
                            drawLeftTextAni(canvas, sx, childCount, avgItemWidth, i, avgItemWidthLeft, item);
                        }
                    } else {
                        /**
                         * 检测到hios风格是图标时候不执行背景色变化
                         */
                        if (!mIsHios || !hiosBg) {
                            drawRightBgAni(canvas, sx, childCount, avgItemWidth, i, avgItemWidthLeft, drawable, hiosBg);
                        }
                        if (mIsHios && hiosBg) {
                            avgItemWidth = item.getWidth();
                            float left = mSwipeMenu.getEdgeDistanceHios(i) - item.getWidth() + getScrollX();
                            drawRightImgHios(canvas, childCount, i, left, item, circleDrawable, avgItemWidth);
                        } else if (hiosBg) {
                            drawRightImgAni(canvas, childCount, i, avgItemWidthLeft, item, circleDrawable, avgItemWidth);
                        } else {
                            drawRightTextAni(canvas, sx, childCount, avgItemWidth, i, avgItemWidthLeft, item);
                        }
                    }
                }
            }
            canvas.restore();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (mIsHios && mAutoClipCorner) {
            decorateOutlineRoundCorner(mCurrentOutlineCorner);
            decorateContentRoundCorner(mCurrentOutlineCorner);
        }
    }

    /**
     * The last item runs to sx + width, so it also covers any over-scroll. Other items end one
     * pixel past their share and overlap the next one.
     */
    private void drawLeftBg(Canvas canvas, int sx, int childCount, float adjustWidth, int i, float adjustWidthLeft, Drawable drawable, boolean hiosBg) {
        if (drawable != null && drawable instanceof ColorDrawable) {
            float itemLeftIncludePaddSpace, itemRightIncludePaddingAndSpace;
            mMenuPaint.setColor(((ColorDrawable) drawable).getColor());
            if (i == childCount - 1) {  //最后一个
                itemLeftIncludePaddSpace = adjustWidthLeft;
                itemRightIncludePaddingAndSpace = sx + getMeasuredWidth();
                if (drawable == null && !(mIsHios && hiosBg)) {
                    mMenuPaint.setColor(mDeleteMenuDefBgColor);
                }
                canvas.drawRect(itemLeftIncludePaddSpace, 0, itemRightIncludePaddingAndSpace, mHeight, mMenuPaint);
            } else {
                itemLeftIncludePaddSpace = adjustWidthLeft;
                itemRightIncludePaddingAndSpace = adjustWidthLeft + adjustWidth + 1;
                if (drawable == null && !(mIsHios && hiosBg)) {
                    mMenuPaint.setColor(mNormalMenuDefBgColor);
                }
                canvas.drawRect(itemLeftIncludePaddSpace, 0, itemRightIncludePaddingAndSpace, mHeight, mMenuPaint);
            }
        } else {
            if (i == childCount - 1) {
                float left = adjustWidthLeft;
                float top = 0;
                float right = sx + getMeasuredWidth();
                float bottom = mHeight;
                if (drawable == null && !(mIsHios && hiosBg)) {
                    mMenuPaint.setColor(mDeleteMenuDefBgColor);
                }
                canvas.drawRect(left, top, right, bottom, mMenuPaint);
            } else {
                float left = adjustWidthLeft;
                float top = 0;
                float right = adjustWidthLeft + adjustWidth + 1;
                float bottom = mHeight;
                if (drawable == null && !(mIsHios && hiosBg)) {
                    mMenuPaint.setColor(mNormalMenuDefBgColor);
                }
                canvas.drawRect(left, top, right, bottom, mMenuPaint);
            }

        }
    }

    /**
     * The base colour starts transparent (0) and is taken from the item only for a ColorDrawable
     * that is not a HiOS icon; null drawables get the default delete or normal colour.
     */
    private void drawLeftBgAni(Canvas canvas, int sx, int childCount, float avgItemWidth, int i, float avgItemWidthLeft, Drawable drawable, boolean hiosBg) {
        float left, right;
        int defaultColor = 0;
        if (drawable != null && !(mIsHios && hiosBg)) {
            defaultColor = ((ColorDrawable) drawable).getColor();
        }
        mMenuPaint.setColor(defaultColor);
        if (i == childCount - 1) {  //最后一个
            right = sx + getMeasuredWidth();
            left = avgItemWidthLeft;
            if (drawable == null && !(mIsHios && hiosBg)) {
                mMenuPaint.setColor(mDeleteMenuDefBgColor);
            }

            canvas.drawRect(left, 0, right, mHeight, mMenuPaint);
        } else {
            left = avgItemWidthLeft;
            right = avgItemWidthLeft + avgItemWidth;
            if (drawable == null && !(mIsHios && hiosBg)) {
                mMenuPaint.setColor(mNormalMenuDefBgColor);
            }
            canvas.drawRect(left, 0, right, mHeight, mMenuPaint);
        }
    }

    //画图片
    private void drawLeftImg(Canvas canvas, int childCount, int i, float adjustWidthLeft, SwipeMenuItem item, Drawable drawable) {
        // The icon is centred in the item's own width and the row's height. A circle goes under it
        // when the item has a background or the row is HiOS; the last item's default circle uses
        // the delete colour.
        float height = item.getImage().getHeight();
        float width = item.getImage().getWidth();
        float left = adjustWidthLeft + (item.getWidth() - width) / 2;
        float top = (mHeight - height) / 2;
        if (drawable != null || mIsHios) {
            Paint paint = mMenuPaint;
            if (drawable != null) {
                paint.setColor(((ColorDrawable) drawable).getColor());
            } else if (i == childCount - 1) {
                paint.setColor(mCircleDeleteDefBgColor);
            } else {
                paint.setColor(mCircleDefBgColor);
            }
            canvas.drawCircle(left + width / 2, top + height / 2, mSwipeMenu.getHiosCircleRadius(), paint);
        }
        canvas.drawBitmap(item.getImage(), left, (mHeight - height) / 2, mMenuImagePaint);
    }

    private void drawLeftImgAni(Canvas canvas, int childCount, int i, float avgItemWidthLeft, SwipeMenuItem item, Drawable drawable) {
        float left, top, itemWidthIncludePaddingAndSpace;
        float height = item.getImage().getHeight();
        float width = item.getImage().getWidth();
        // The last item's slot runs from its left edge to the scrolled row edge, so its icon
        // re-centres as that slot grows during the slide.
        itemWidthIncludePaddingAndSpace = i == childCount - 1 ? getScrollX() + getMeasuredWidth() - avgItemWidthLeft : item.getWidth();
        left = avgItemWidthLeft + (itemWidthIncludePaddingAndSpace / 2 - width / 2);
        top = mHeight / 2f - height / 2f;

        if (drawable != null || mIsHios) {
            float circleWidth = mSwipeMenu.getHiosCircleRadius();
            if (drawable != null) {
                mMenuPaint.setColor(((ColorDrawable) drawable).getColor());
                mMenuDelPaint.setColor(((ColorDrawable) drawable).getColor());
            } else {
                mMenuDelPaint.setColor(mCircleDeleteDefBgColor);
                mMenuPaint.setColor(mCircleDefBgColor);
            }
            if (mIsHios) {
                mMenuPaint.setAlpha(mAnimateAlpha);
                mMenuDelPaint.setAlpha(mAnimateDelAlpha);
            }
            if (i == childCount - 1) {
                if (mIsHios) {
                    // Only the last circle shrinks, with the same (1 + ratio) / 2 factor as its
                    // bitmap; the others keep the fixed radius.
                    circleWidth *= (1 + mAnimateRatio) * 0.5f;
                }
                canvas.drawCircle(left + width / 2, top + height / 2, circleWidth, mMenuDelPaint);
            } else {
                canvas.drawCircle(left + width / 2, top + height / 2, mSwipeMenu.getHiosCircleRadius(), mMenuPaint);
            }
        }

        if (i == childCount - 1) {
            Bitmap bitmap = item.getImage();
            float widthTemp = bitmap.getWidth();
            float heightTemp = bitmap.getHeight();
            mBitmapRectFSrc.set((int) left, (int) top, (int) (left + widthTemp), (int) (top + heightTemp));
            // At ratio 0.6 the last icon is drawn at 0.8 of its size, with its centre kept: a 40
            // px icon becomes 32 px, inset 4 px per side.
            float rectWidth = widthTemp * (1 + mAnimateRatio) * 0.5f;
            float rectHeight = heightTemp * (1 + mAnimateRatio) * 0.5f;
            mBitmapRectFDest.set((int) (left + (widthTemp - rectWidth) / 2), (int) (top + (heightTemp - rectHeight) / 2), (int) (left + (widthTemp - rectWidth) / 2 + rectWidth), (int) (top + (heightTemp - rectHeight) / 2 + rectHeight));
            canvas.drawBitmap(item.getImage(), null, mBitmapRectFDest, mMenuImageDelPaint);
        } else {
            canvas.drawBitmap(item.getImage(), left, top, mMenuImagePaint);
        }
    }

    /**
     * The colour filter is cleared first and set again only for the second-to-last item without a
     * background. Circle alpha always follows mAnimateAlpha, so icons fade during the delete
     * animation.
     */
    private void drawLeftImgHios(Canvas canvas, int childCount, int i, float left, SwipeMenuItem item, Drawable drawable, float itemWidth) {
        float height = item.getImage().getHeight();
        float width = item.getImage().getWidth();
        float top = (mFinalHeight - height) / 2;
        left = left + (itemWidth - width) / 2;
        mMenuImagePaint.setColorFilter(null);
        if (drawable != null) {
            mMenuPaint.setColor(((ColorDrawable) drawable).getColor());
        } else if (i == childCount - 1) {
            mMenuPaint.setColor(mCircleDeleteDefBgColor);

        } else if (i == childCount - 2) {
            mMenuImagePaint.setColorFilter(mColorFilter);
            mMenuPaint.setColor(mCircleDefMiddleBgColor);

        } else {
            mMenuPaint.setColor(mCircleDefBgColor);

        }
        mMenuPaint.setAlpha(mAnimateAlpha);
        mMenuDelPaint.setAlpha(mAnimateDelAlpha);
        // The circle scales with the bitmap; outside the animation the ratio is 1, which gives the
        // full radius.
        canvas.drawCircle(left + width / 2, top + height / 2, mSwipeMenu.getHiosCircleRadius() * (1 + mAnimateRatio) * 0.5f, mMenuPaint);
        Bitmap bitmap = item.getImage();
        int widthTemp = bitmap.getWidth();
        int heightTemp = bitmap.getHeight();
        mBitmapRectFSrc.set((int) left, (int) top, (int) (left + widthTemp), (int) (top + heightTemp));
        float rectWidth = widthTemp * (1 + mAnimateRatio) * 0.5f;
        float rectHeight = heightTemp * (1 + mAnimateRatio) * 0.5f;
        mBitmapRectFDest.set((int) (left + (widthTemp - rectWidth) / 2), (int) (top + (heightTemp - rectHeight) / 2), (int) (left + (widthTemp - rectWidth) / 2 + rectWidth), (int) (top + (heightTemp - rectHeight) / 2 + rectHeight));
        canvas.drawBitmap(item.getImage(), null, mBitmapRectFDest, mMenuImagePaint);
    }

    //画文字
    private void drawLeftText(Canvas canvas, float adjustWidthLeft, SwipeMenuItem item) {
        // Text is centred in the item's own width, using the item's size and colour.
        mMenuPaint.setTextSize(item.getTextSize());
        mMenuPaint.setColor(item.getTitleColor());
        FontMetrics fontMetrics = mMenuPaint.getFontMetrics();
        float textWidth = mMenuPaint.measureText(item.getText());
        // Puts the text box's vertical middle at the row's middle: with top -30, bottom 8 and
        // height 100, the baseline is 50 + 19 - 8 = 61, so the text spans 31 to 69.
        float baseline = (int) (mHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        float left = adjustWidthLeft + (item.getWidth() - textWidth) / 2;
        float top = baseline;
        canvas.drawText(item.getText(), left, top, mMenuPaint);
    }

    private void drawLeftTextAni(Canvas canvas, int sx, int childCount, float avgItemWidth, int i, float avgItemWidthLeft, SwipeMenuItem item) {
        float itemWidthIncludePaddingAndSpace;
        int textColor = item.getTitleColor();
        float textSize = item.getTextSize();
        // The last item's background reaches the scrolled row edge; the others cover exactly their
        // average share.
        itemWidthIncludePaddingAndSpace = i == childCount - 1 ? getMeasuredWidth() + sx : avgItemWidthLeft + avgItemWidth;
        canvas.drawRect(avgItemWidthLeft, 0, itemWidthIncludePaddingAndSpace, mHeight, mMenuPaint);
        mMenuPaint.setTextSize(textSize);
        mMenuPaint.setColor(textColor);
        FontMetrics fontMetrics = mMenuPaint.getFontMetrics();
        float textWidth = mMenuPaint.measureText(item.getText());
        float baseline = mHeight / 2f + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // The last item's text is centred in what remains of sx after the other items' shares are
        // taken away.
        float left = avgItemWidthLeft + (i == childCount - 1 ? (sx - (childCount - 1) * avgItemWidth - textWidth) / 2 : item.getWidth() / 2 - textWidth / 2);
        float top = baseline;
        canvas.drawText(item.getText(), left, top, mMenuPaint);
    }

    /**
     * For right swipe, item i covers [-(i+1) * w - 1, -i * w], and the last item starts at sx;
     * e.g. with w 100 and 3 items, item 0 spans -101..0.
     */
    private void drawRightBg(Canvas canvas, int sx, int childCount, float adjustWidth, int i, float adjustWidthLeft, Drawable drawable, boolean hiosBg) {
        float end, start;
        if (drawable != null && drawable instanceof ColorDrawable) {
            mMenuPaint.setColor(((ColorDrawable) drawable).getColor());
        }
        if (i == childCount - 1) {  //最后一个,需要完全绘制
            start = sx;
            end = start + adjustWidth;
            if (drawable == null && !(mIsHios && hiosBg)) {
                mMenuPaint.setColor(mDeleteMenuDefBgColor);
            }
            canvas.drawRect(start, 0, end, mHeight, mMenuPaint);

        } else {
            start = -(adjustWidthLeft + adjustWidth) - 1;
            end = -adjustWidthLeft;
            if (drawable == null && !(mIsHios && hiosBg)) {
                mMenuPaint.setColor(mNormalMenuDefBgColor);
            }
            canvas.drawRect(start, 0, end, mHeight, mMenuPaint);
        }
    }

    private void drawRightBgAni(Canvas canvas, int sx, int childCount, float avgItemWidth, int i, float avgItemWidthLeft, Drawable drawable, boolean hiosBg) {
        float end, start, top;
        int defaultColor = 0;
        if (drawable != null && !(mIsHios && hiosBg)) {
            defaultColor = ((ColorDrawable) drawable).getColor();
        }
        mMenuPaint.setColor(defaultColor);
        if (i == childCount - 1) {  //最后一个,需要完全绘制
            // The last item fills from the scroll position to the right end of the other items'
            // shares, so it grows as the delete animation scrolls further left.
            end = -avgItemWidth * (childCount - 1);
            start = sx;
            top = 0;
            if (drawable == null && !mIsHios) {
                mMenuPaint.setColor(mDeleteMenuDefBgColor);
            }
            canvas.drawRect(start, top, end, mHeight, mMenuPaint);
        } else {
            start = -(avgItemWidthLeft + avgItemWidth);
            end = -avgItemWidthLeft;
            top = 0;
            if (drawable == null && !mIsHios) {
                mMenuPaint.setColor(mNormalMenuDefBgColor);
            }
            canvas.drawRect(start, top, end, mHeight, mMenuPaint);
        }
    }

    //画图片
    private void drawRightImg(Canvas canvas, int childCount, int i, float adjustWidthLeft, SwipeMenuItem item, Drawable drawable) {
        float left, top;
        float height = item.getImage().getHeight();
        float width = item.getImage().getWidth();
        // Mirrors drawLeftImg: the slot is counted leftwards from x = 0, and the icon is centred
        // in the item's width.
        left = -(adjustWidthLeft + item.getWidth()) + (item.getWidth() - width) / 2;
        top = (mHeight - height) / 2;
        if (drawable != null || mIsHios) {
            Paint paint = mMenuPaint;
            if (drawable != null) {
                paint.setColor(((ColorDrawable) drawable).getColor());
            } else if (i == childCount - 1) {
                paint.setColor(mCircleDeleteDefBgColor);
            } else {
                paint.setColor(mCircleDefBgColor);
            }
            float itemWidth = mSwipeMenu.getHiosCircleRadius();

            canvas.drawCircle(left + width / 2f, top + height / 2, itemWidth, paint);
        }
        canvas.drawBitmap(item.getImage(), left, top, mMenuImagePaint);
    }

    private void drawRightImgAni(Canvas canvas, int childCount, int i, float avgItemWidthLeft, SwipeMenuItem item, Drawable drawable, float avgItemWidth) {
        float left, top;
        float height = item.getImage().getHeight();
        float width = item.getImage().getWidth();
        // The last item's slot spans from scrollX to the end of the other items' shares; other
        // items use their own width.
        left = i == childCount - 1 ? getScrollX() : -(avgItemWidthLeft + item.getWidth());
        float right = i == childCount - 1 ? -(childCount - 1) * avgItemWidth - getScrollX() : item.getWidth();
        left = left + ((right - width) / 2);
        top = (mHeight - height) / 2;
        if (drawable != null || mIsHios) {
            Paint paint;
            float circleWidth = mSwipeMenu.getHiosCircleRadius();
            if (drawable != null) {
                paint = mMenuPaint;
                mMenuPaint.setColor(((ColorDrawable) drawable).getColor());
                mMenuDelPaint.setColor(((ColorDrawable) drawable).getColor());

            } else {
                mMenuDelPaint.setColor(mCircleDeleteDefBgColor);
                paint = mMenuPaint;
                mMenuPaint.setColor(mCircleDefBgColor);
            }

            if (mIsHios) {
                mMenuPaint.setAlpha(mAnimateAlpha);
                mMenuDelPaint.setAlpha(mAnimateDelAlpha);
            }
            if (i == childCount - 1) {
                if (mIsHios) {
                    circleWidth *= (1 + mAnimateRatio) * 0.5f;
                }
                canvas.drawCircle(left + width / 2, top + height / 2, circleWidth, mMenuDelPaint);
            } else {
                canvas.drawCircle(left + width / 2, top + height / 2, circleWidth, paint);
            }
        }
        if (i == childCount - 1) { //动画最后一个图片执行缩放动画
            Bitmap bitmap = item.getImage();
            int widthTemp = bitmap.getWidth();
            int heightTemp = bitmap.getHeight();
            mBitmapRectFSrc.set((int) left, (int) top, (int) (left + widthTemp), (int) (top + heightTemp));
            float rectWidth = widthTemp * (1 + mAnimateRatio) * 0.5f;
            float rectHeight = heightTemp * (1 + mAnimateRatio) * 0.5f;
            mBitmapRectFDest.set((int) (left + (widthTemp - rectWidth) / 2), (int) (top + (heightTemp - rectHeight) / 2), (int) (left + (widthTemp - rectWidth) / 2 + rectWidth), (int) (top + (heightTemp - rectHeight) / 2 + rectHeight));
            canvas.drawBitmap(item.getImage(), null, mBitmapRectFDest, mMenuImageDelPaint);
        } else {
            canvas.drawBitmap(item.getImage(), left, top, mMenuImagePaint);
        }
    }

    private void drawRightImgHios(Canvas canvas, int childCount, int i, float left, SwipeMenuItem item, Drawable drawable, float itemWidth) {
        float height = item.getImage().getHeight();
        float width = item.getImage().getWidth();
        left = left + (itemWidth - width) / 2f;
        mMenuImagePaint.setColorFilter(null);

        float top = (mFinalHeight - height) / 2;
        if (drawable != null) {
            mMenuPaint.setColor(((ColorDrawable) drawable).getColor());
        } else if (i == childCount - 1) {
            mMenuPaint.setColor(mCircleDeleteDefBgColor);

        } else if (i == childCount - 2) {
            mMenuPaint.setColor(mCircleDefMiddleBgColor);
            mMenuImagePaint.setColorFilter(mColorFilter);

        } else {
            mMenuPaint.setColor(mCircleDefBgColor);

        }
        mMenuPaint.setAlpha(mAnimateAlpha);
        mMenuDelPaint.setAlpha(mAnimateDelAlpha);
        // Same colour choice and scaling as drawLeftImgHios, but the radius is truncated to whole
        // pixels.
        float circleWidth = (int) (mSwipeMenu.getHiosCircleRadius() * (1 + mAnimateRatio) * 0.5f);
        canvas.drawCircle(left + width / 2, top + height / 2, circleWidth, mMenuPaint);

        Bitmap bitmap = item.getImage();
        int widthTemp = bitmap.getWidth();
        int heightTemp = bitmap.getHeight();
        mBitmapRectFSrc.set((int) left, (int) top, (int) (left + widthTemp), (int) (top + heightTemp));
        float rectWidth = widthTemp * (1 + mAnimateRatio) * 0.5f;
        float rectHeight = heightTemp * (1 + mAnimateRatio) * 0.5f;
        mBitmapRectFDest.set((int) (left + (widthTemp - rectWidth) / 2), (int) (top + (heightTemp - rectHeight) / 2), (int) (left + (widthTemp - rectWidth) / 2 + rectWidth), (int) (top + (heightTemp - rectHeight) / 2 + rectHeight));
        canvas.drawBitmap(item.getImage(), null, mBitmapRectFDest, mMenuImagePaint);
    }

    //画文字
    private void drawRightText(Canvas canvas, float adjustWidthLeft, SwipeMenuItem item) {
        mMenuPaint.setTextSize(item.getTextSize());
        mMenuPaint.setColor(item.getTitleColor());
        FontMetrics fontMetrics = mMenuPaint.getFontMetrics();
        float textWidth = mMenuPaint.measureText(item.getText());
        float baseline = mHeight / 2f + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // The slot for item i lies left of x = 0; the text is centred in the item's width.
        float left = -(adjustWidthLeft + item.getWidth()) + (item.getWidth() - textWidth) / 2;
        float top = baseline;
        canvas.drawText(item.getText(), left, top, mMenuPaint);
    }

    private void drawRightTextAni(Canvas canvas, int sx, int childCount, float avgItemWidth, int i, float avgItemWidthLeft, SwipeMenuItem item) {
        mMenuPaint.setTextSize(item.getTextSize());
        mMenuPaint.setColor(item.getTitleColor());
        FontMetrics fontMetrics = mMenuPaint.getFontMetrics();
        float textWidth = mMenuPaint.measureText(item.getText());
        float baseline = mHeight / 2f + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float left;
        if (i == childCount - 1) {
            // Centres the last item's text between sx and the left end of the other items' shares.
            left = (-(childCount - 1) * avgItemWidth - sx - textWidth) / 2f + sx;
        } else {
            left = -(avgItemWidthLeft + item.getWidth()) + (item.getWidth() - textWidth) / 2;
        }
        float top = baseline;

        canvas.drawText(item.getText(), left, top, mMenuPaint);
    }

    public void doDeleteAnimation(RecyclerView.ViewHolder reusableHolder, DeleteAnimationListener listener) {
        doDeleteAnimationCore(reusableHolder, listener, null);
    }

    public void doDeleteAnimation(RecyclerView.ViewHolder reusableHolder, DeleteAnimationListenerCompat listener) {
        doDeleteAnimationCore(reusableHolder, null, listener);
    }

    /**
     * Runs only while the current side's menu is open, yet marks the holder as not recyclable
     * before that check. The content scrolls away, the row height shrinks to zero and, on HiOS,
     * icons fade and shrink, all at once. Afterwards the row stays unswipeable until reuseItem.
     */
    public void doDeleteAnimationCore(RecyclerView.ViewHolder reusableHolder, DeleteAnimationListener listener, DeleteAnimationListenerCompat listenerCompat) {

        if (reusableHolder != null) {
            reusableHolder.setIsRecyclable(false);
        }

        if (mSwipeCurrentHorizontal == null || !mSwipeCurrentHorizontal.isMenuOpen(getScrollX())) {
            return;
        }
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        int destEnd;
        if (isLeftSwipe) {
            // Extra scroll for the slide: row width minus one average item width. E.g. width 1080
            // and a 300 px menu of 3 items give 980, so an open row at 300 ends at 1280.
            destEnd = getMeasuredWidth() - mSwipeMenu.getMenuTotalWidth() / mSwipeMenu.getMenuItems().size();
        } else {
            destEnd = -(getMeasuredWidth() - mSwipeMenu.getMenuTotalWidth() / mSwipeMenu.getMenuItems().size());
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, destEnd);
        animator.setInterpolator(new OSEaseInQuadOutCurve2Interpolator());
        // Adds the animated offset to the scroll captured at construction, so the slide starts
        // from where the menu stands.
        animator.addUpdateListener(new DelAnimatorUpdateListener(this, destEnd));
        animator.setDuration(300);
        // Shrinks the row from its current height to 0 over 300 ms.
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(getHeight(), 0);
        heightAnimator.addUpdateListener(new DelHeightAnimatorUpdateListener(this, listenerCompat));
        heightAnimator.setInterpolator(new OSEaseInQuadOutCurve2Interpolator());
        heightAnimator.setDuration(300);


        mAnimatorSet = new AnimatorSet();
        // Clears both animation flags on end and on cancel (AnimatorSet calls onAnimationEnd after
        // cancel), letting every row swipe again.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                EXECUTEANIMATION = false;
                mIsExecuteAnimation = false;
            }

        });
        mAnimatorSet.playTogether(animator, heightAnimator);
        // playTogether adds the 100 ms fade-and-shrink without a dependency, so it starts along
        // with the slide and height animators.
        if (mIsHios) {
            ValueAnimator animatorTemp = ValueAnimator.ofFloat(0, 1f);
            animatorTemp.addUpdateListener(new DelScaleHeightAnimatorUpdateListener(this));
            animatorTemp.setDuration(100);
            mAnimatorSet.playTogether(animatorTemp);
        }

        mAnimatorSet.start();
        // The flags are set after start, and mViewCache is cleared so no later touch tries to
        // close the deleted row.
        EXECUTEANIMATION = true;
        mIsExecuteAnimation = true;
        isSwipeEnable = false;
        mViewCache = null;
    }

    public void resetAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }


    /**
     * Holds the row weakly, so a running animator does not keep a detached row alive.
     */
    public static class DelScaleHeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public WeakReference<OSSwipeMenuLayout> mHost;

        public DelScaleHeightAnimatorUpdateListener(OSSwipeMenuLayout host) {
            mHost = new WeakReference<>(host);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (mHost == null || mHost.get() == null) {
                return;
            }
            OSSwipeMenuLayout host = mHost.get();
            float value = animation.getAnimatedFraction();
            // Over 100 ms alpha goes 255 to 0 and the ratio 1 to 0.6; at half-time they are 127
            // and 0.8.
            host.mAnimateAlpha = (int) (255 * (1f - value));
            host.mMenuImagePaint.setAlpha(host.mAnimateAlpha);
            host.mAnimateRatio = (1 - 0.4f * value);
        }
    }

    /**
     * Captures the starting top and bottom margins once, then shrinks them in step with the
     * height. The row's layout params must be MarginLayoutParams, or the constructor's cast throws
     * ClassCastException.
     */
    public static class DelHeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public int mTopMargin;
        public int mBottomMargin;
        public WeakReference<OSSwipeMenuLayout> mHost;

        public DelHeightAnimatorUpdateListener(OSSwipeMenuLayout host, DeleteAnimationListenerCompat listener) {
            mHost = new WeakReference<>(host);
            mTopMargin = ((ViewGroup.MarginLayoutParams) host.getLayoutParams()).topMargin;
            mBottomMargin = ((ViewGroup.MarginLayoutParams) host.getLayoutParams()).bottomMargin;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (mHost == null || mHost.get() == null) {
                return;
            }
            OSSwipeMenuLayout host = mHost.get();
            float value = animation.getAnimatedFraction();
            // Rows with no vertical margins skip the margin update.
            if (!(mTopMargin == 0 && mBottomMargin == 0)) {

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) host.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, (int) (mTopMargin * (1 - value)), layoutParams.rightMargin, (int) (mBottomMargin * (1 - value)));
            }

            float h = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = host.getLayoutParams();
            // Writing the height back through setLayoutParams asks for a new layout, which
            // onMeasure reads in animation mode.
            lp.height = (int) h;
            host.setLayoutParams(lp);
        }
    }

    public static class DelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public int mTempScroll;
        public int mTempFinal;
        public WeakReference<OSSwipeMenuLayout> mHost;

        public DelAnimatorUpdateListener(OSSwipeMenuLayout host, int destEnd) {
            mHost = new WeakReference<>(host);
            mTempFinal = destEnd;
            // The starting scroll is captured at construction, before the set starts, so each
            // update is an absolute position.
            mTempScroll = host.getScrollX();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (mHost == null || mHost.get() == null) {
                return;
            }
            OSSwipeMenuLayout host = mHost.get();
            int animatedValue = (int) animation.getAnimatedValue();
            // mIsExecuteAnimation is already true, so scrollTo applies this position without
            // clamping or damping.
            host.scrollTo(mTempScroll + animatedValue, 0);
        }
    }

    public interface DeleteAnimationListener {

    }

    public interface DeleteAnimationListenerCompat extends DeleteAnimationListener {

    }

    //重置滚动状态
    public void reuseItem(RecyclerView.ViewHolder holder) {
        // Undoes the delete animation's row state: the holder becomes recyclable, its item view
        // scrolls home, swiping returns, and alpha and scale reset to full.
        if (holder == null) {
            return;
        }
        holder.setIsRecyclable(true);
        holder.itemView.scrollTo(0, 0);
        isSwipeEnable = true;
        mMenuImageDelPaint.setAlpha(255);
        mMenuImagePaint.setAlpha(255);
        mAnimateDelAlpha = 255;
        mAnimateAlpha = 255;
        mAnimateRatio = 1.0f;
    }

    /**
     * Runs when this row is registered as an observer and its lifecycle owner is destroyed;
     * release clears the caches that every row shares.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        resetAnimation();
        release();
    }

    @Override
    public boolean isCompleteOpen() {
        // Either side counts; each query is false when that side's controller was never created.
        return isLeftCompleteOpen() || isRightMenuOpen();
    }

    @Override
    public boolean isLeftCompleteOpen() {
        // Asks the left controller whether the current scroll is fully closed and negates the
        // answer.
        return mSwipeLeftHorizontal != null && !mSwipeLeftHorizontal.isCompleteClose(getScrollX());
    }

    /**
     * judge the status of left Menu
     */
    @Override
    public boolean isLeftMenuOpen() {
        return mSwipeLeftHorizontal != null && mSwipeLeftHorizontal.isMenuOpen(getScrollX());
    }

    @Override
    public boolean isRightCompleteOpen() {
        return mSwipeRightHorizontal != null && !mSwipeRightHorizontal.isCompleteClose(getScrollX());
    }

    @Override
    public boolean isRightMenuOpen() {
        return mSwipeRightHorizontal != null && mSwipeRightHorizontal.isMenuOpen(getScrollX());
    }

    @Override
    public boolean isMenuOpen() {
        // Only the side chosen by isLeftSwipe is consulted.
        return isLeftSwipe ? isLeftMenuOpen() : isRightMenuOpen();
    }

    @Override
    public boolean isLeftMenuOpenNotEqual() {
        return mSwipeLeftHorizontal != null && mSwipeLeftHorizontal.isMenuOpenNotEqual(getScrollX());
    }

    @Override
    public boolean isRightMenuOpenNotEqual() {
        return mSwipeRightHorizontal != null && mSwipeRightHorizontal.isMenuOpenNotEqual(getScrollX());
    }

    @Override
    public boolean isMenuOpenNotEqual() {
        return isLeftMenuOpenNotEqual() || isRightMenuOpenNotEqual();
    }

    public boolean shouldFlingForVelocity(int velocityX) {
        // Compares the magnitude, so speed in either direction counts; e.g. -1600 px/s against a
        // 1500 threshold flings.
        return Math.abs(velocityX) > mFlingThresholdVelocity;
    }

    /**
     * 平滑的关闭打开的Menu
     */
    @Override
    public void smoothCloseMenu() {
        smoothCloseMenu(mScrollerDuration);
    }

    @Override
    public void smoothCloseMenu(int duration) {
        // Long click is allowed again on the content, since it was turned off while the menu was
        // open.
        View containerView = OSSwipeMenuLayout.this.mContentView;
        if (containerView != null)
            containerView.setLongClickable(true);
        if (mSwipeCurrentHorizontal != null) {
            mSwipeCurrentHorizontal.autoCloseMenu(mScroller, getScrollX(), duration);
            invalidate();
        }
        // Forgets the cached open row, whichever row that was.
        mViewCache = null;
    }

    public void smoothCloseMenuFling(int velocityX) {
        View containerView = OSSwipeMenuLayout.this.mContentView;
        if (containerView != null)
            containerView.setLongClickable(true);

        if (mSwipeCurrentHorizontal != null) {
            // Scroll direction is the opposite of the finger's, hence -velocityX. Over-fling is
            // limited to 15% of the width (162 px for 1080). When the fling would stop short of
            // the closed end, a timed close replaces it.
            mSwipeCurrentHorizontal.autoCloseMenuFling(mScroller, getScrollX(), -velocityX, mMinScroll, mMaxScroll, Math.round(getWidth() * 0.5f * 0.3f));
            //correctAction
            if (isLeftSwipe ? mScroller.getFinalPos() > mMinScroll : mScroller.getFinalPos() < mMaxScroll) {
                smoothCloseMenu();
            }
            invalidate();
        }
        mViewCache = null;
    }

    /**
     * 平滑的打开左侧的Menu
     */
    @Override
    public void smoothOpenLeftMenu() {
        smoothOpenLeftMenu(mScrollerDuration);
    }

    @Override
    public void smoothOpenLeftMenu(int duration) {
        if (mSwipeLeftHorizontal != null) {
            // Switches the current controller first, so the open uses the left side's geometry.
            mSwipeCurrentHorizontal = mSwipeLeftHorizontal;
            smoothOpenMenu(duration);
        }
    }

    /**
     * 平滑的打开当前的Menu
     */
    @Override
    public void smoothOpenMenu() {
        smoothOpenMenu(mScrollerDuration);
    }

    private void smoothOpenMenu(int duration) {
        // This row becomes the single cached open row, and long click on the content is turned off
        // while the menu shows.
        mViewCache = OSSwipeMenuLayout.this;
        View containerView = OSSwipeMenuLayout.this.mContentView;
        if (containerView != null)
            containerView.setLongClickable(false);
        if (mSwipeCurrentHorizontal != null) {
            mSwipeCurrentHorizontal.autoOpenMenu(mScroller, getScrollX(), duration);
            invalidate();
        }

    }

    private void smoothOpenMenuFling(int velocityX) {
        mViewCache = OSSwipeMenuLayout.this;
        View containerView = OSSwipeMenuLayout.this.mContentView;
        if (containerView != null)
            containerView.setLongClickable(false);
        if (mSwipeCurrentHorizontal != null) {
            // When the fling's end falls short of the open bound, the fling is softly aborted and
            // a timed open to the full width follows.
            mSwipeCurrentHorizontal.autoOpenMenuFling(mScroller, getScrollX(), -velocityX, mMinScroll, mMaxScroll, Math.round(getWidth() * 0.5f * 0.3f));
            //correctAction
            if (isLeftSwipe ? mScroller.getFinalPos() < mMaxScroll : mScroller.getFinalPos() > mMinScroll) {
                softAbortScrollerAnimation();
                smoothOpenMenu();
            }
            invalidate();
        }
    }

    /**
     * 平滑的打开右侧的Menu
     */
    @Override
    public void smoothOpenRightMenu() {
        smoothOpenRightMenu(mScrollerDuration);
    }

    @Override
    public void smoothOpenRightMenu(int duration) {
        if (mSwipeRightHorizontal != null) {
            mSwipeCurrentHorizontal = mSwipeRightHorizontal;
            smoothOpenMenu(duration);
        }
    }

    /**
     * 平滑的关闭左边Menu
     */
    @Override
    public void smoothCloseLeftMenu() {
        if (mSwipeLeftHorizontal != null) {
            mSwipeCurrentHorizontal = mSwipeLeftHorizontal;
            smoothCloseMenu();
        }
    }

    /**
     * 平滑的关闭右边Menu
     */
    @Override
    public void smoothCloseRightMenu() {
        if (mSwipeRightHorizontal != null) {
            mSwipeCurrentHorizontal = mSwipeRightHorizontal;
            smoothCloseMenu();
        }
    }

    //静态方法关闭
    public static void closeMenu() {
        // Static: closes whatever row is cached as open, stopping its current scroll first.
        if (mViewCache != null) {
            mViewCache.abortScrollerAnimation();
            mViewCache.smoothCloseMenu();
        }
    }

    public static OSSwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    private void acquireVelocityTracker(MotionEvent event) {
        if (null == mVelocityTracker) {
            // Created lazily on the first event and recycled at the end of each gesture.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Delegates the hit test to the current side controller; callers treat -1, or any index
     * outside the item list, as no item.
     */
    private int getClickMenuItemIndex(MotionEvent ev) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        return mSwipeCurrentHorizontal.getClickMenuItemIndex(measuredWidth, measuredHeight, ev, mIsHios);
    }

    public OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Told of a tap on an item of the open menu.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    //设置Menu
    /**
     * Refills the menu from the creator. Each item takes the row's style (SwipeMenuItem.setIsHios),
     * the scroll range becomes the menu's width and a release past half of it opens the menu.
     */
    public void setMenuCreator(SwipeMenuCreator creator) {
        this.mSwipeMenu.getMenuItems().clear();
        creator.onCreateMenu(mSwipeMenu);
        for (SwipeMenuItem item : mSwipeMenu.getMenuItems()) {
            item.setIsHios(mIsHios);
        }
        mMenuContentWidth = mSwipeMenu.getMenuTotalWidth();
        mLimit = mMenuContentWidth / 2;
        updateMinAndMaxScrollX();
        invalidate();
    }

    private void closeCacheView() {
        if (mViewCache != null) {
            // Only another row that still allows swiping is closed; its cacheClose lets the close
            // scroll apply undamped.
            if (mViewCache != this && mViewCache.isSwipeEnable) {
                mViewCache.cacheClose = true;
                mViewCache.abortScrollerAnimation();
                mViewCache.smoothCloseMenu();
            }
        }
    }

    private void resetOverScrollParams() {
        // Each new gesture starts with no accumulated over-scroll and with undamped closing off.
        overScrollAmount = 0;
        cacheClose = false;
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the item's index in the menu; menuLayout is the row.
         */
        void onMenuItemClick(OSSwipeMenuLayout menuLayout, int position);
    }

    /**
     * Clips the content child to a rounded rectangle of its own size, redrawn as that size
     * changes; a row without a child is left unchanged.
     */
    public void decorateContentRoundCorner(int radius){
        LogUtil.d("decorateContentRoundCorner size = " + radius);
        ViewOutlineProvider outlineProvider = new ViewOutlineProvider(){
            @Override
            public void getOutline(View view, Outline outline) {
                int left = 0;
                int top = 0;
                int right = view.getWidth();
                int bottom = view.getHeight();
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        };
        if(getChildCount() > 0){
            View childAt = getChildAt(0);
            childAt.setOutlineProvider(outlineProvider);
            childAt.setClipToOutline(true);
        }
    }

    /**
     * Clips this row, including the painted menu, to a rounded rectangle of its current size.
     */
    public void decorateOutlineRoundCorner(int radius) {
        LogUtil.d("decorateOutlineRoundCorner size = " + radius);
        ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = 0;
                int top = 0;
                int right = view.getWidth();
                int bottom = view.getHeight();
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        };
        setOutlineProvider(outlineProvider);
        setClipToOutline(true);
    }

    /**
     * Flips the swipe side and picks the matching controller, creating it on first use. The scroll
     * range changes at the next layout.
     */
    public OSSwipeMenuLayout setRtl(boolean rtl) {
        isLeftSwipe = !rtl;
        resetCurrentSwipeController();
        return this;
    }

    public boolean isLeftSwipe() {
        return isLeftSwipe;
    }

    public View mContentView;

    private void dependOnLimitShowOrHideMenu(int dur) {
        // Compares the distance from 0, so the same rule serves both sides.
        float v = Math.abs(getScrollX());
        if (v > mLimit) {
            smoothOpenMenu(dur);
        } else {
            smoothCloseMenu(dur);
        }
    }

    private static boolean isMouseEvent(MotionEvent event) {
        // Only the first pointer's tool type is checked.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
    }

    public void switchMotionEventType(MotionEvent event){
        // Maps hover enter, move and exit to touch down, move and up in place; CANCEL maps to
        // itself and any other action keeps its value.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_MOVE:
                action = MotionEvent.ACTION_MOVE;
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                action = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                action = MotionEvent.ACTION_UP;
                break;
            case MotionEvent.ACTION_CANCEL:
                action = MotionEvent.ACTION_CANCEL;
                break;
        }
        event.setAction(action);
    }

}
