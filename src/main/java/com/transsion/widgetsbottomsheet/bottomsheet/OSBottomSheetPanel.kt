package com.transsion.widgetsbottomsheet.bottomsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.transsion.widgetsbottomsheet.R
import com.transsion.widgetslib.util.Utils
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The panel of a bottom sheet: an optional drag handle above the pages, stacked so that one page
 * can cross-fade into the next. A vertical drag on it, unless a child disallows the interception,
 * goes to [mTouchFollowHelper], which moves the panel and on release either slides it out
 * ([gotoFinalPosAcc]) or springs it back ([gotoFinalPosSpring]). Its translationY is 0 when fully
 * shown and [mPanelVisibleHeight] when fully below the screen.
 */
class OSBottomSheetPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The panel's height as shown. */
    @JvmField
    var mPanelVisibleHeight = 0

    /** The dimmed area outside the panel; its alpha follows the panel's position. */
    var mOutsideView: View? = null

    /** Called once the panel has slid out. */
    var mOnDismiss: Runnable? = null

    /** Moves the panel with a drag; none means the panel is not dragged. */
    var mTouchFollowHelper: OSTouchFollowHelper? = null

    private val mDragHandle = View(context)
    private val mPageContainer = FrameLayout(context)
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mDownY = 0f
    private var mAnimator: ValueAnimator? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.os_altitude_secondary_color, null))
        val handle = GradientDrawable()
        handle.setColor(resources.getColor(R.color.os_fill_quaternary_color, null))
        handle.cornerRadius = Utils.dp2px(context, 2).toFloat()
        mDragHandle.background = handle
        val params = LayoutParams(Utils.dp2px(context, 36), Utils.dp2px(context, 4))
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = Utils.dp2px(context, 8)
        addView(mDragHandle, params)
        addView(mPageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDragHandleVisible(visible: Boolean) {
        mDragHandle.visibility = if (visible) VISIBLE else GONE
    }

    /** Stacks a page over the earlier ones. */
    fun addPage(page: OSPageView) {
        mPageContainer.addView(page, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun removePage(page: OSPageView) {
        mPageContainer.removeView(page)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mPanelVisibleHeight = h
    }

    /**
     * Takes the gesture from the children once the finger has moved vertically past the touch
     * slop; the helper then starts the drag from that move.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            mDownY = ev.rawY
        }
        return mTouchFollowHelper != null && ev.actionMasked == MotionEvent.ACTION_MOVE
                && abs(ev.rawY - mDownY) > mTouchSlop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mTouchFollowHelper?.onTouch(event) ?: super.onTouchEvent(event)
    }

    /**
     * Dims the outside area by how much of the panel shows: OUTSIDE_MAX_ALPHA when fully shown,
     * none once the panel is below the screen.
     */
    fun updateOutsideViewAlpha(transY: Float) {
        val shown = if (mPanelVisibleHeight > 0) 1f - transY / mPanelVisibleHeight else 1f
        mOutsideView?.alpha = OUTSIDE_MAX_ALPHA * shown.coerceIn(0f, 1f)
    }

    /**
     * Slides the panel out below the screen, starting at the release velocity (px/s, downwards)
     * and speeding up at a constant rate, then calls [mOnDismiss].
     */
    fun gotoFinalPosAcc(velocity: Float) {
        val start = translationY
        val distance = max(mPanelVisibleHeight - start, 0f)
        val v0 = max(velocity, 0f)
        // distance = v0 * t + ACCELERATION * t^2 / 2, solved for the time t in seconds.
        val seconds = (-v0 + sqrt(v0 * v0 + 2 * ACCELERATION * distance)) / ACCELERATION
        animateTo((seconds * 1000).toLong(), { t -> start + v0 * t + ACCELERATION * t * t / 2 }) {
            mOnDismiss?.run()
        }
    }

    /**
     * Springs the panel to targetY, starting at the release velocity (px/s, downwards positive),
     * with a slight overshoot.
     */
    fun gotoFinalPosSpring(velocity: Float, targetY: Float) {
        val x0 = translationY - targetY
        val omega = sqrt(SPRING_STIFFNESS)
        val decay = SPRING_DAMPING_RATIO * omega
        val omegaD = omega * sqrt(1 - SPRING_DAMPING_RATIO * SPRING_DAMPING_RATIO)
        // The under-damped spring: x(t) = e^(-decay t) (x0 cos(wd t) + (v0 + decay x0) / wd sin(wd t)).
        val b = (velocity + decay * x0) / omegaD
        animateTo(SPRING_DURATION, { t -> targetY + exp(-decay * t) * (x0 * cos(omegaD * t) + b * sin(omegaD * t)) }) {
            translationY = targetY
            updateOutsideViewAlpha(targetY)
        }
    }

    /**
     * Moves the panel to position(seconds since start) for duration ms, dimming the outside to
     * match, then runs end; a new move stops the previous one without ending it.
     */
    private fun animateTo(duration: Long, position: (Float) -> Float, end: () -> Unit) {
        mAnimator?.removeAllListeners()
        mAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            translationY = position(it.animatedFraction * duration / 1000f)
            updateOutsideViewAlpha(translationY)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                end()
            }
        })
        mAnimator = animator
        animator.start()
    }

    companion object {
        /** The outside area's alpha while the panel is fully shown. */
        const val OUTSIDE_MAX_ALPHA = 0.2f

        /** Of the slide out, in px/s^2. */
        private const val ACCELERATION = 8000f

        /** Of the spring back: stiffness in 1/s^2, and its damping ratio under 1. */
        private const val SPRING_STIFFNESS = 600f
        private const val SPRING_DAMPING_RATIO = 0.75f

        /** By then the spring is within a pixel of its target. */
        private const val SPRING_DURATION = 500L
    }
}
