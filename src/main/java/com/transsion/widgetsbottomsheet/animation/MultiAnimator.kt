/*
 * Drives several view float properties from one 0-to-1 ValueAnimator. create builds the animator
 * and attaches an UpdateListener holding the FloatProps. On each frame the listener turns the
 * fraction into elapsed milliseconds, maps it into each prop's own delay and duration window,
 * eases it, and writes the blended value to the target view.
 */
package com.transsion.widgetsbottomsheet.animation

import android.animation.ValueAnimator
import android.util.Property
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import kotlin.math.max
import kotlin.math.min

/**
 * MultiAnimator various anim based on the provided param
 */
object MultiAnimator {

    class FloatProp(mTarget: View, mProperty: Property<View, Float>,
                    mStart: Float, mEnd: Float, mDelay: Float, mDuration: Float,
                    i: Interpolator) {
        val mTarget: View = mTarget
        val mProperty: Property<View, Float> = mProperty
        val mStart: Float = mStart
        val mEnd: Float = mEnd
        val mDelay: Float = mDelay
        val mDuration: Float = mDuration
        val mInterpolator: Interpolator = i
        /**
         * Holds the last value written to the view; it starts at mStart.
         */
        var value: Float = 0f

        init {
            value = mStart
        }
    }

    private val LINEAR: Interpolator = LinearInterpolator()

    fun create(duration: Long, vararg floatProp: FloatProp): ValueAnimator {
        val v: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        v.duration = duration
        // Linear, so the fraction maps straight to elapsed time and each prop applies its own
        // easing.
        v.interpolator = LINEAR
        v.addUpdateListener(UpdateListener(*floatProp))
        return v
    }

    class UpdateListener: ValueAnimator.AnimatorUpdateListener {
        private val mFloatProps:MutableList<FloatProp> = mutableListOf()

        constructor(vararg floatProp: FloatProp) {
            mFloatProps.addAll(floatProp.toList())
        }

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val elapsed: Float = valueAnimator.animatedFraction * valueAnimator.duration

            for (i in mFloatProps.indices.reversed()) {
                val fp: FloatProp = mFloatProps[i]
                // For example, elapsed 150 with delay 100 and duration 200 gives 0.25; before the
                // delay this is 0, and past the window it clamps to 1.
                val p: Float = min(1f, max(0f, elapsed - fp.mDelay) / fp.mDuration)
                val interpolated: Float = fp.mInterpolator.getInterpolation(p)
                fp.value = fp.mStart * (1 - interpolated) + fp.mEnd * interpolated
                fp.mProperty.set(fp.mTarget, fp.value)
            }
        }
    }
}
