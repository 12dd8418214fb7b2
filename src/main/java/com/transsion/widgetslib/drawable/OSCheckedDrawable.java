/*
 * Draws a checkbox in layers: an optional shadow, a fill and border for the unchecked box, a
 * checked fill that grows from the centre, and a white tick. Every layer is drawn around the
 * centre of the bounds and sized by the mCurrent* fields. setChecked snaps those fields to the
 * resting look of a state. onStateChange calls it when the host's checked state changes.
 * start(from) instead animates them, beginning from another instance's current values. draw only
 * reads these fields, so it shows whatever the last snap or animation frame left there.
 */
package com.transsion.widgetslib.drawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.transsion.widgetscore.utils.LogUtil;
import com.transsion.widgetslib.R;
import com.transsion.widgetslib.util.ImageUtils;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.view.OSCheckBox;

public class OSCheckedDrawable extends Drawable implements ReversibleDrawable {

    public final Context mContext;
    public boolean mChecked;
    public boolean mIsShowBorderShadow;
    /**
     * Position, alpha, scale and radius in coordinates centred on the box. setChecked writes
     * resting values and the update listener overwrites them on every frame. Another instance
     * reads them in start() as the starting point of its own animation.
     */
    public int mCurrentLeft;
    public int mCurrentTop;
    public int mCurrentAlpha;
    public float mCurrentScale;
    /**
     * Scale of the frame layers (shadow, unchecked fill, border). It rests at 1 and peaks at 1.2
     * one third of the way through an animation.
     */
    public float mCurrentFrameScale;
    public Bitmap mNormalBitmap;
    public Bitmap mCheckedBg;
    /**
     * The shadow with the box interior cut out, built once in setBitmap and drawn only when
     * mIsShowBorderShadow is set.
     */
    public Bitmap mBitmapShader;

    /**
     * The alpha given to the checked layer on every animation frame, whatever alpha the animation
     * started from.
     */
    public final int mAlpha = 255;
    public final Paint mPaintTick;
    public final ValueAnimator mValueAnimator;
    /**
     * mPathBorder holds a rounded rectangle only at unchecked rest. It is empty when checked and
     * during animation, so the clip in draw then removes nothing.
     */
    public final Path mPathBorder, mPathTick;
    public final PathMeasure mMeasurePathFullTick, mMeasurePathPointStart;
    /**
     * Length cut from each end of the full tick path before it is drawn.
     */
    public final float mDeltaTickLength;
    public final float[] mPointStart = {0f, 0f};
    public final float[] mPointEnd = {0f, 0f};
    public final float[] mTanPointStart = {0f, 0f};
    public final float[] mTanPointEnd = {0f, 0f};
    public final float mDeltaPathPointStartLength;
    public float mRadius;
    public float mCurrentRadius;
    public float mTickLength;
    public float mPathPointStartLength;
    /**
     * The last animated fraction, 1 until an animation runs. A drawable started from this one
     * scales its duration by it.
     */
    public float mExecFraction = 1f;
    public final float mPadding;
    public final float mPaddingRadius;
    public final float mPointTickBottomX, mPointTickBottomY;
    public final RectF mRectF = new RectF();
    public final RectF mRectFrame = new RectF();

    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int mUncheckedFillColor = Color.TRANSPARENT;
    /**
     * Cached so draw can reapply the alpha after setColor. Fields initialise in declaration order,
     * so this reads the transparent colour above and gives 0.
     */
    public int mUncheckedFillAlpha = Color.alpha(mUncheckedFillColor);
    public int mUncheckedBorderColor;
    public int mUncheckedBorderAlpha;
    public int mCheckedFillColor;

    public OSCheckedDrawable(@NonNull Context context) {
        this(context, false);
    }

    /**
     * The steps run in a fixed order. The paddings must be set before setBitmap because makeSrc
     * reads them. setChecked must run last because it reads both tick measures.
     */
    public OSCheckedDrawable(@NonNull Context context, boolean checked) {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // 绘制 check box 和 picture mode 时，选中状态下的勾选效果
        mPaintTick = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaintTick.setStyle(Paint.Style.STROKE);
        mPaintTick.setStrokeCap(Paint.Cap.ROUND);
        mPaintTick.setStrokeJoin(Paint.Join.ROUND);
        mPaintTick.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics));
        mPaintTick.setColor(Color.WHITE);

        mValueAnimator = ValueAnimator.ofFloat();

        mPathBorder = new Path();
        mPathTick = new Path();
        mMeasurePathFullTick = new PathMeasure();

        Path pathPointStart = new Path();
        mMeasurePathPointStart = new PathMeasure();

        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics);

        mUncheckedBorderColor = context.getColor(R.color.os_fill_quaternary_color);
        mUncheckedBorderAlpha = Color.alpha(mUncheckedBorderColor);

        mCheckedFillColor = Utils.getOsPlatformBasicColor(context);

        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics);
        mPaddingRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.3f, metrics);

        // Runs after mPadding and mPaddingRadius are assigned, because makeSrc sizes and rounds
        // its mask with them.
        setBitmap();

        // Full tick path: from the left end down to the bottom point, then up to the right end
        Path pathFullTick = new Path();
        // The tick runs from (-6, -2.33) dp down to (-1, 2.67) dp, then up to (5.67, -4.67) dp.
        // The legs are about 7.07 dp and 9.92 dp long, about 17.0 dp in all.
        pathFullTick.moveTo(
                -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, metrics),
                -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.33f, metrics));
        mPointTickBottomX = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        mPointTickBottomY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.67f, metrics);
        pathFullTick.lineTo(
                mPointTickBottomX,
                mPointTickBottomY);
        pathFullTick.lineTo(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.67f, metrics),
                -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.67f, metrics));
        mMeasurePathFullTick.setPath(pathFullTick, false);
        // With about 17.0 dp of path, the drawn segment runs from 2.33 dp to about 14.66 dp, a
        // visible tick of about 12.33 dp.
        mDeltaTickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.33f, metrics);

        pathPointStart.reset();
        // Takes the first 3.83 dp of the tick, which stays on the first leg (7.07 dp long).
        mMeasurePathFullTick.getSegment(0, mDeltaTickLength + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, metrics), pathPointStart, true);
        mDeltaPathPointStartLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
        mMeasurePathPointStart.setPath(pathPointStart, false);
        setChecked(checked);
    }

    public static OSCheckedDrawable getInstance(@NonNull Context context) {
        return getInstance(context, false);
    }

    public static OSCheckedDrawable getInstance(@NonNull Context context, boolean checked) {
        return new OSCheckedDrawable(context, checked);
    }

    /**
     * The base constructor has already set the unchecked colours. setPictureMode then replaces
     * them with the colour set that applyOsColor picks.
     */
    public OSCheckedDrawable(@NonNull Context context, boolean checked, boolean applyOsColor) {
        this(context, checked);
        setPictureMode(false, applyOsColor);
    }

    public static OSCheckedDrawable getInstance(@NonNull Context context, boolean checked, boolean applyOsColor) {
        return new OSCheckedDrawable(context, checked, applyOsColor);
    }

    public OSCheckedDrawable(@NonNull Context context, boolean checked, boolean applyOsColor, boolean pictureMode) {
        this(context, checked);
        setPictureMode(pictureMode, applyOsColor);
    }

    public static OSCheckedDrawable getInstance(@NonNull Context context, boolean checked, boolean applyOsColor, boolean pictureMode) {
        return new OSCheckedDrawable(context, checked, applyOsColor, pictureMode);
    }

    public void setShowBorderShadow(boolean showBorderShadow) {
        mIsShowBorderShadow = showBorderShadow;
    }

    /**
     * If the unchecked drawable is missing, all three bitmaps stay null. draw then returns at
     * once, and the intrinsic size falls back to the dimension resource.
     */
    private void setBitmap() {
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.os_checked_drawable_unchecked);
        if (drawable == null) {
            return;
        }
        mNormalBitmap = ImageUtils.drawable2Bitmap(drawable);
        mCheckedBg = ImageUtils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.drawable.os_checkbox_checked_bg));
        Bitmap shadowBmp = ImageUtils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.drawable.os_checked_drawable_shadow));
        Bitmap srcBmp = makeSrc();
        // mNormalBitmap is already assigned here, so getIntrinsicWidth and getIntrinsicHeight give
        // that bitmap's size, and the shadow layer matches it.
        mBitmapShader = Bitmap.createBitmap(getIntrinsicWidth(), getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmapShader);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(shadowBmp, 0, 0, paint);
        // DST_OUT clears the shadow wherever the centred white rounded rectangle is opaque,
        // leaving the shadow only around the box.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(srcBmp, (mBitmapShader.getWidth() - srcBmp.getWidth())/2f, (mBitmapShader.getHeight() - srcBmp.getHeight())/2f,
                paint);
        paint.setXfermode(null);
        // The mask has been composited into mBitmapShader, so it is recycled here.
        srcBmp.recycle();
    }

    private Bitmap makeSrc() {
        // The mask is smaller than the box by 2.2 paddings. For example, a 72 px box with a 9 px
        // padding gives 72 - 19.8 = 52.2, truncated to 52 px, placed 10 px in from each side.
        int w = (int) (getIntrinsicWidth() - mPadding * 2.2f);
        int h = (int) (getIntrinsicHeight() - mPadding * 2.2f);
        Bitmap src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(src);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        c.drawRoundRect(0, 0, w, h, mPaddingRadius, mPaddingRadius, paint);
        return src;
    }

    /**
     * Sets every animated field to the resting value of the given state, with no animation. The
     * constructor, onStateChange and stop all use it.
     */
    private void setChecked(boolean checked) {
        mChecked = checked;

        // Unchecked rest puts the corner at half the size before the centre. For example, a 72 px
        // box gives -36, -36 with alpha 0 and scale 0, so the checked layer is invisible.
        mCurrentLeft = checked ? 0 : -getIntrinsicWidth()/2;
        mCurrentTop = checked ? 0 : -getIntrinsicHeight()/2;
        mCurrentAlpha = checked ? 255 : 0;
        mCurrentScale = checked ? 1.0f : 0f;
        mCurrentFrameScale = 1.0f;
        mCurrentRadius = checked ? 0 : mRadius;

        mPathBorder.reset();
        if (!checked) {
            mPathBorder.addRoundRect(mCurrentLeft, mCurrentTop, mCurrentLeft+getIntrinsicWidth(),
                    mCurrentTop+getIntrinsicHeight(), mCurrentRadius, mCurrentRadius, Path.Direction.CCW);
        }

        // Checked rest keeps the tick trimmed at both ends. Unchecked rest sets the length to 0
        // and leaves the tick path empty.
        mTickLength = checked ? mMeasurePathFullTick.getLength() - mDeltaTickLength : 0f;
        mPathTick.reset();
        if (checked) {
            mMeasurePathFullTick.getSegment(mDeltaTickLength, mTickLength, mPathTick, true);
        }
        mPathPointStartLength = checked ? mMeasurePathPointStart.getLength() - mDeltaPathPointStartLength : 0f;
    }

    /**
     * Follows the checked state of the view that shows it, snapping to the state's resting look.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Checked only if state_checked appears in the view's state array.
        boolean checked = StateSet.stateSetMatches(new int[]{android.R.attr.state_checked}, state);
        // Returning false when nothing changed tells the framework no redraw is needed. A change
        // snaps to the new look rather than animating.
        if (checked == mChecked) {
            return false;
        }
        setChecked(checked);
        invalidateSelf();
        return true;
    }

    public void setPictureMode(boolean pictureMode) {
        setPictureMode(pictureMode, true);
    }

    /**
     * applyOsColor picks which colour set to use. pictureMode picks an opaque fill instead of a
     * transparent one. The checked fill colour is left untouched.
     */
    public void setPictureMode(boolean pictureMode, boolean applyOsColor) {
        if (applyOsColor) {
            if (!pictureMode) {
                setUncheckedBorderColor(mContext.getColor(R.color.os_fill_quaternary_color));
                setUncheckedFillColor(Color.TRANSPARENT);
            } else {
                setUncheckedBorderColor(mContext.getColor(R.color.os_check_box_pic_border_color));
                setUncheckedFillColor(mContext.getColor(R.color.os_check_box_pic_bg_color));
            }
        } else if (!pictureMode) {
            setUncheckedBorderColor(mContext.getColor(R.color.os_gray_tertiary_color));
            setUncheckedFillColor(Color.TRANSPARENT);
        } else {
            setUncheckedBorderColor(mContext.getColor(R.color.os_uncheck_box_pic_border_color));
            setUncheckedFillColor(mContext.getColor(R.color.os_fill_quaternary_color));
        }
        invalidateSelf();
    }

    /**
     * Draws back to front: the shadow, the unchecked fill, the tinted border mask, the checked
     * fill in its own alpha layer, then the tick. It draws nothing if a bitmap is missing or the
     * bounds are empty.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        if (mNormalBitmap == null || mCheckedBg == null || bounds.isEmpty()) {
            return;
        }
        // The translation and the tick's scale are undone at the end, so the host's later drawing
        // is not moved.
        int saveCount = canvas.save();
        canvas.translate(bounds.centerX(), bounds.centerY());
        // mRectFrame scales the frame layers and mRectF scales the checked layers. Both are
        // centred on the origin after the translate, so a scale of 0 collapses mRectF to a point.
        mRectFrame.set(-bounds.width()/2f * mCurrentFrameScale, -bounds.height()/2f * mCurrentFrameScale,
                bounds.width()/2f * mCurrentFrameScale, bounds.height()/2f * mCurrentFrameScale);
        mRectF.set(-bounds.width()/2f * mCurrentScale, -bounds.height()/2f * mCurrentScale,
                bounds.width()/2f * mCurrentScale, bounds.height()/2f * mCurrentScale);
        if (mIsShowBorderShadow) {
            canvas.drawBitmap(mBitmapShader, null, mRectFrame, null);
        }
        // setColor also sets the alpha, so the cached alpha is applied after it.
        mPaint.setColor(mUncheckedFillColor);
        mPaint.setAlpha(mUncheckedFillAlpha);
        canvas.drawRoundRect(mRectFrame.left + mPadding, mRectFrame.top + mPadding, mRectFrame.right - mPadding,
                mRectFrame.bottom - mPadding, mPaddingRadius, mPaddingRadius, mPaint);
        mPaint.setColor(mUncheckedBorderColor);
        mPaint.setAlpha(mUncheckedBorderAlpha);
        // extractAlpha keeps only the bitmap's shape, so the border is painted in the paint's
        // colour rather than the bitmap's own colours.
        canvas.drawBitmap(mNormalBitmap.extractAlpha(), null, mRectFrame, mPaint);
        // The layer applies mCurrentAlpha to the clipped checked fill as a whole.
        int count = canvas.saveLayerAlpha(mRectF, mCurrentAlpha, Canvas.ALL_SAVE_FLAG);
        // Cuts the unchecked rounded rectangle out of the checked fill. When mPathBorder is empty,
        // nothing is cut.
        canvas.clipPath(mPathBorder, Region.Op.DIFFERENCE);
        mPaint.setColor(mCheckedFillColor);
        canvas.drawBitmap(mCheckedBg.extractAlpha(), null, mRectF, mPaint);
        canvas.restoreToCount(count);
        // The tick path is built at full size. Its visible size comes from this scale, the same
        // one used for the checked fill.
        canvas.scale(mCurrentScale, mCurrentScale);
        canvas.drawPath(mPathTick, mPaintTick);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Sets up mValueAnimator to move from the given starting values to the resting look of
     * mChecked. It adds an update listener and an end listener, and the end listener removes both
     * when the run ends.
     */
    private void setAnimParams(int left, int top, int alpha, float radius, float tickLength, float pathPointStartLength, float execFraction) {
        Rect bounds = getBounds();
        // mRectF is symmetric about the origin, so centerX and centerY are 0 for a checked target.
        mRectF.set(-bounds.width()/2f, -bounds.height()/2f, bounds.width()/2f, bounds.height()/2f);
        int centerX = (int) mRectF.centerX();
        int centerY = (int) mRectF.centerY();
        LogUtil.v(OSCheckBox.TAG, "startAnim, centerX: " + centerX + ", centerY: " + centerY + ", mRectF: " + mRectF.toShortString()
                + ", mChecked: " + mChecked + ", execFraction: " + execFraction + ", this:" + this);
        LogUtil.v(OSCheckBox.TAG, "startAnim, tickLength: " + tickLength + ", startLength: " + pathPointStartLength);
        int dx;
        int dy;
        float dr;
        // When checking, the border progress stays at 0 for the first third, then rises to 1. The
        // deltas carry left, top and radius from the start values to 0.
        if (mChecked) {
            mValueAnimator.setValues(
                    PropertyValuesHolder.ofKeyframe("pvh_border_scale",
                            Keyframe.ofFloat(0.000f, 0.0f),
                            Keyframe.ofFloat(0.333f, 0.0f),
                            Keyframe.ofFloat(1.000f, 1.0f)),
                    PropertyValuesHolder.ofKeyframe("pvh_frame_scale",
                            Keyframe.ofFloat(0.000f, 1.0f),
                            Keyframe.ofFloat(0.333f, 1.2f),
                            Keyframe.ofFloat(1.000f, 1.0f)));
            dr = -radius;
            dy = centerY - top;
            dx = centerX - left;
        } else {
            // When unchecking, the deltas carry the values to the unchecked rest, so a width of 72
            // px targets -36. The progress overshoots to 1.2 and then falls to 0.
            dx = (int) (mRectF.left - left);
            dy = (int) (mRectF.top - top);
            dr = mRadius - radius;
            mValueAnimator.setValues(
                    PropertyValuesHolder.ofKeyframe("pvh_border_scale",
                            Keyframe.ofFloat(0.000f, 1.0f),
                            Keyframe.ofFloat(0.333f, 1.2f),
                            Keyframe.ofFloat(1.000f, 0.0f)),
                    PropertyValuesHolder.ofKeyframe("pvh_frame_scale",
                            Keyframe.ofFloat(0.000f, 1.0f),
                            Keyframe.ofFloat(0.333f, 1.2f),
                            Keyframe.ofFloat(1.000f, 1.0f)));
        }
        // A start drawable that had only reached fraction 0.4 gives 300 * 0.4 = 120 ms. The
        // default fraction of 1 gives the full 300 ms.
        mValueAnimator.setDuration((long) (300 * execFraction));
        final int deltaLeft = dx;
        final int deltaTop = dy;
        final float deltaRadius = dr;
        AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stored so a later start() from this drawable can shorten its own duration.
                mExecFraction = animation.getAnimatedFraction();
                Object objBorderProgress = animation.getAnimatedValue("pvh_border_scale");
                Object objFrameProgress = animation.getAnimatedValue("pvh_frame_scale");
                if (objBorderProgress instanceof Float) {
                    // Each value is start + delta × progress. For example, left -36 with delta 36
                    // at progress 0.5 gives -18.
                    mCurrentLeft = (int) (left + deltaLeft * (Float) objBorderProgress);
                    mCurrentTop = (int) (top + deltaTop * (Float) objBorderProgress);
                    mCurrentAlpha = mAlpha;
                    mCurrentRadius = (int) (radius + deltaRadius * (Float) objBorderProgress);
                    mCurrentScale = (Float) objBorderProgress;
                }
                if (objFrameProgress instanceof Float) {
                    mCurrentFrameScale = (Float) objFrameProgress;
                }
                // The full trimmed tick is rebuilt every frame. Only the canvas scale in draw
                // changes its visible size.
                mPathTick.reset();
                mMeasurePathFullTick.getSegment(mDeltaTickLength, mMeasurePathFullTick.getLength() - mDeltaTickLength, mPathTick, true);
                // Cleared so that no part of the checked fill is clipped away while animating.
                mPathBorder.reset();
                invalidateSelf();
            }
        };
        mValueAnimator.addUpdateListener(updateListener);
        mValueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing both listeners means a later call to setAnimParams does not stack a
                // second pair onto the shared animator.
                mValueAnimator.removeUpdateListener(updateListener);
                mValueAnimator.removeListener(this);

                LogUtil.v(OSCheckBox.TAG, "onAnimationEnd, mTickLength: " + mTickLength + ", mPosEnd x: " + mPointEnd[0] + ", y: " + mPointEnd[1]
                        + ", mTan x: " + mTanPointEnd[0] + ", y: " + mTanPointEnd[1] + ", mExecFraction: " + mExecFraction + ", object: " + OSCheckedDrawable.this);
                LogUtil.d(OSCheckBox.TAG, "onAnimationEnd, mStartLength: " + mPathPointStartLength
                        + ", mPosStart x: " + mPointStart[0] + ", y: " + mPointStart[1]
                        + ", mTan x: " + mTanPointStart[0] + ", y: " + mTanPointStart[1]
                        + ", mTickLength: " + mTickLength + ", mStartLength: " + mPathPointStartLength);
            }
        });
    }

    /**
     * Seeds the animation from another instance's current values and its last fraction.
     */
    private void setAnimParams(OSCheckedDrawable checkedDrawable) {
        setAnimParams(checkedDrawable.mCurrentLeft, checkedDrawable.mCurrentTop, checkedDrawable.mCurrentAlpha, checkedDrawable.mCurrentRadius,
                checkedDrawable.mTickLength, checkedDrawable.mPathPointStartLength, checkedDrawable.mExecFraction);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    /**
     * Uses the unchecked bitmap's size, or the dimension resource if that bitmap was never loaded.
     */
    @Override
    public int getIntrinsicWidth() {
        if (mNormalBitmap == null) {
            return mContext.getResources().getDimensionPixelSize(R.dimen.os_ctm_checked_box_wh);
        }
        return mNormalBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        if (mNormalBitmap == null) {
            return mContext.getResources().getDimensionPixelSize(R.dimen.os_ctm_checked_box_wh);
        }
        return mNormalBitmap.getHeight();
    }

    /**
     * cancel() ends any running animation and fires its end listener first, which removes the old
     * listeners. Only then does setAnimParams add new ones. Any other kind of ReversibleDrawable
     * is ignored.
     */
    @Override
    public void start(ReversibleDrawable from) {
        if (from instanceof OSCheckedDrawable) {
            mValueAnimator.cancel();
            setAnimParams((OSCheckedDrawable) from);
            mValueAnimator.start();
        }
    }

    /**
     * Snaps to the resting look of the current state only if an animation was cut off.
     */
    @Override
    public void stop() {
        if (isRunning()) {
            mValueAnimator.cancel();
            setChecked(mChecked);
        }
    }

    @Override
    public boolean isRunning() {
        return mValueAnimator.isRunning();
    }

    /**
     * Both setters cache the alpha because draw reapplies it after setColor.
     */
    public void setUncheckedFillColor(int color) {
        mUncheckedFillColor = color;
        mUncheckedFillAlpha = Color.alpha(mUncheckedFillColor);
    }

    public void setUncheckedBorderColor(int color) {
        mUncheckedBorderColor = color;
        mUncheckedBorderAlpha = Color.alpha(mUncheckedBorderColor);
    }

    public void setCheckedFillColor(int color) {
        mCheckedFillColor = color;
    }
}
