package com.transsion.widgetsbottomsheet.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.transsion.widgetsbottomsheet.bottomsheet.OSPageView
import java.lang.ref.WeakReference

object AnimHelper {
    // item alpha interpolator
    private val WIDGET_ITEM_ALPHA: Interpolator = PathInterpolator(0.33f, 0f, 0.66f, 1f)

    // item translate interpolator
    private val WIDGET_ITEM_TRANS: Interpolator = PathInterpolator(0.25f, 0f, 0.00f, 1.00f)

    /**
     * One shared set for every transition; each transition cancels a still-running set before
     * replacing it, so only one transition runs at a time.
     */
    private var mAnimatorSet: AnimatorSet? = AnimatorSet()

    /**
     * Object height wrapper
     * @param view view
     */
    class HeightWrapper(val view: View) {
        // ObjectAnimator reaches this property through getHeight/setHeight by its name "height";
        // the view must already have layout params.
        var height: Int
            get() = view.layoutParams.height
            set(h) {
                // Changing layoutParams alone does not re-measure the view, so a layout pass is
                // requested on every frame.
                view.layoutParams.height = h
                view.requestLayout()
            }
    }

    /**
     * Animate to hide the item cell view
     * @param hideView view which need hide
     * @param time animation duration time
     * @param callBack animation listener
     * @return the hide animator
     */
    private fun animateCellHide(
        hideView: View,
        time: Long,
        callBack: AnimEndSimpleCallBack?
    ): ValueAnimator {
        // animFinish checks this reference first; if the view is gone, no reset happens and
        // callBack is not called.
        val target = WeakReference(hideView)
        val cellHideAnim = ObjectAnimator.ofPropertyValuesHolder(
            hideView,
            PropertyValuesHolder.ofFloat("alpha", 0f)
        )
            .setDuration(time)
        cellHideAnim.interpolator = WIDGET_ITEM_ALPHA
        cellHideAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // Animator.cancel() calls onAnimationCancel and then onAnimationEnd, so only the end
            // runs animFinish and callBack, once.
            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                animFinish(target, 0, callBack)
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
        return cellHideAnim
    }

    /**
     * Animate to show the item cell view
     * @param showView view which need show
     * @param time animation duration time
     * @param start the start delay of the animation
     * @param callBack animation listener
     * @return the show animator
     */
    private fun animateCellShow(
        showView: View,
        time: Long,
        start: Long,
        callBack: AnimEndSimpleCallBack?
    ): ValueAnimator {
        val target = WeakReference(showView)
        val cellShowAnim: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            showView,
            PropertyValuesHolder.ofFloat("alpha", 1F)
        )
            .setDuration(time)
        cellShowAnim.interpolator = WIDGET_ITEM_ALPHA
        cellShowAnim.startDelay = start
        cellShowAnim.addListener(object : Animator.AnimatorListener {
            // The fade always starts from fully transparent, overriding the 0.5 alpha set by the
            // callers.
            override fun onAnimationStart(animator: Animator) {
                showView.visibility = View.VISIBLE
                showView.alpha = 0f
            }

            override fun onAnimationEnd(animator: Animator) {
                animFinish(target, 1, callBack)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        return cellShowAnim
    }

    private fun animFinish(target: WeakReference<View>?, type: Int, callBack: AnimEndSimpleCallBack?) {
        if (target == null || target.get() == null) return
        when (type) {
            // fade out
            0 -> {
                // Alpha goes back to 1 so the view is opaque if it is later made visible without a
                // fade.
                target.get()?.let {
                    it.visibility = View.GONE
                    it.alpha = 1f
                }
            }
            // fade in: nothing to reset
            1 -> {
            }
            // translate x
            2 -> {
                target.get()?.let { it.translationX = 0f }
            }
            // translate y
            3 -> {
                target.get()?.let { it.translationY = 0f }
            }
            // scale x
            4 -> {
                target.get()?.let { it.scaleX = 1f }
            }
            // scale y
            5 -> {
                target.get()?.let { it.scaleY = 1f }
            }
            else -> {}
        }
        // Called only after the reset above, so the callback sees the view's final state.
        callBack?.onAnimEnd()
    }

    /**
     * change container view height
     * @param dragView drag view
     * @param showView show view
     * @param hideView hide view
     * @param time animation duration time
     * @param startTime the start delay of the animation
     * @param callBack animation listener
     * @return the height animator
     */
    private fun animateHeightChange(
        dragView: View,
        showView: OSPageView,
        hideView: OSPageView,
        time: Long,
        startTime: Long,
        callBack: AnimEndSimpleCallBack?
    ): ValueAnimator {
        // Both content views must already be measured. Missing content counts as height 0.
        val contentView = showView.getContentView()
        val endHeight = contentView?.measuredHeight ?: 0
        val hideContentView = hideView.getContentView()
        val startH = hideContentView?.measuredHeight ?: 0
        val hw = HeightWrapper(dragView)
        // Only the difference between the two contents changes the height. For example, a drag
        // view of 800 with shown content 600 and hidden content 400 animates from 800 to 1000.
        val anim = ObjectAnimator.ofInt(
            hw, "height",
            dragView.height,
            dragView.height + (endHeight - startH)
        )
        anim.duration = time
        anim.interpolator = WIDGET_ITEM_TRANS
        anim.startDelay = startTime
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        return anim
    }

    /**
     * From the detail page back to the main page animation
     * @param dragView drag view
     * @param hideView hide view
     * @param showView show view
     * @param isPerfectHomeScreen whether to also animate the height change
     * @param callBack return animation listener
     */
    fun backFromDetailToMainAnimation(
        dragView: View,
        hideView: OSPageView,
        showView: OSPageView,
        isPerfectHomeScreen: Boolean,
        callBack: AnimEndSimpleCallBack
    ) {
        // Cancelling runs the old listeners, so the previous hide view becomes GONE and the
        // previous callback fires before this set starts.
        if (mAnimatorSet != null && mAnimatorSet!!.isRunning) {
            mAnimatorSet?.cancel()
        }
        showView.alpha = 0.5f
        mAnimatorSet = AnimatorSet()
        val animatorList: MutableList<Animator> = ArrayList()
        // hide detail view
        val cellHideView: ValueAnimator = animateCellHide(hideView, 100L, null)
        // show main view
        val cellShowView: ValueAnimator = animateCellShow(showView, 100L, 0L, callBack)
        animatorList.add(cellHideView)
        animatorList.add(cellShowView)
        // main view and detail view height difference
        if (isPerfectHomeScreen) {
            val heightChange: ValueAnimator = animateHeightChange(
                dragView, showView, hideView,
                350L, 0L, null
            )
            animatorList.add(heightChange)
        }
        // All parts start together; the set ends with the longest part, the 350 ms height change
        // when it is included.
        mAnimatorSet?.playTogether(animatorList)
        mAnimatorSet?.start()
    }       //widget边界回主屏动画

    /**
     * Entry detail page animation
     * @param dragView drag view
     * @param hideView hide view
     * @param showView show view
     * @param isPerfectHomeScreen whether to also animate the height change
     * @param callBack return animation listener
     */
    fun startEntryDetailAnimation(
        dragView: View,
        hideView: OSPageView,
        showView: OSPageView,
        isPerfectHomeScreen: Boolean,
        callBack: AnimEndSimpleCallBack
    ) {
        if (mAnimatorSet != null && mAnimatorSet!!.isRunning) {
            mAnimatorSet?.cancel()
        }
        showView.alpha = 0.5f
        mAnimatorSet = AnimatorSet()
        val animatorList: MutableList<Animator> = ArrayList()
        // hide main view
        val cellHideView: ValueAnimator = animateCellHide(hideView, 100L, null)
        // show detail view
        val cellShowView: ValueAnimator = animateCellShow(showView, 100L, 0L, callBack)
        animatorList.add(cellHideView)
        animatorList.add(cellShowView)

        if (isPerfectHomeScreen) {
            // main view and detail view height difference
            val heightChange: ValueAnimator = animateHeightChange(
                dragView, showView, hideView,
                350L, 0L, null
            )
            animatorList.add(heightChange)
        }
        mAnimatorSet?.playTogether(animatorList)
        mAnimatorSet?.start()

    }

    /**
     * Listeners are removed before cancelling, so releasing neither resets views nor calls any
     * callback.
     */
    fun releaseAnimation() {
        mAnimatorSet?.let {
            for (animator in it.childAnimations) {
                animator.removeAllListeners()
            }
            it.removeAllListeners()
            if (mAnimatorSet!!.isRunning) {
                it.cancel()
            }
        }
    }

    interface AnimEndSimpleCallBack {
        /**
         * animation completed
         */
        fun onAnimEnd()
    }
}
