/*
 * Moves a bottom-sheet panel with the finger and decides on release how it settles. onTouch feeds
 * every event to a VelocityTracker. DOWN, or a MOVE arriving first, resets the drag state, and
 * each MOVE shifts the panel's translationY by the finger delta, with damping while the panel is
 * above initTransY. UP or CANCEL picks gotoFinalPosAcc or gotoFinalPosSpring from the signed
 * velocity and drag distance, then recycles the tracker. Fields carry state between calls, so
 * events must arrive in gesture order.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.app.Activity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.transsion.widgetslib.util.Utils
import kotlin.math.pow

class OSTouchFollowHelper(mDialog: Activity, private val mPanel: OSBottomSheetPanel) {
    var down = 0f
    var moveLast = 0f
    var move = 0f
    var up = 0f
    var moveDy = 0f
    private var downOffset = 0f
    var dumpingDy = 0f
    private var hasDown = false
    private var mVelocityTracker: VelocityTracker? = null
    private var panelVisibleHeight = 0
    private var outsideViewMaxAlpha = 0f

    // 面板的初始translationY值
    var initTransY: Float = mPanel.translationY

    private val mMaximumVelocity: Int = ViewConfiguration.get(mDialog).scaledMaximumFlingVelocity
    /**
     * When false, onTouch consumes every event without moving the panel or tracking velocity.
     */
    var mSupportGesture: Boolean = true

    fun onTouch(event: MotionEvent): Boolean {
        if (!mSupportGesture) {
            return true
        }

        addVelocityTracker(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragStart(event)
            MotionEvent.ACTION_MOVE -> {
                if (!hasDown) {
                    // 如果收到Move但是没有收到Down消息的话，模拟收到Down消息，作一次初始化
                    dragStart(event)
                } else {
                    move = event.rawY
                    // This is the delta from the previous MOVE; downOffset keeps the running
                    // total, which weakens damping as the drag grows.
                    moveDy = move - moveLast

                    if (moveDy == 0f) {
                        return true
                    }

                    downOffset += moveDy
                    val nowTrans = mPanel.translationY
                    var applyTrans = nowTrans + moveDy

                    if (!Utils.VERSION_T_GO) {
                        if (moveDy >= 0) {
                            // Crossing down past initTransY, only the part before the crossing is
                            // damped. With initTransY 100, nowTrans 90, moveDy 30 and downOffset
                            // 30, beyond is 20 and overDy 10, so the panel lands at about 90 + 20
                            // + 3.7 = 113.7.
                            if (nowTrans < initTransY && applyTrans > initTransY) {
                                // 越过初始位置时，只对越过前的部分计算阻尼
                                val beyond = Math.abs(applyTrans - initTransY)
                                val overDy = Math.abs(moveDy - beyond)
                                dumpingDy = computeDumpingOffset(downOffset, overDy)
                                applyTrans = nowTrans + beyond + dumpingDy
                            } else if (nowTrans < initTransY) {
                                // 计算输入偏移的阻尼偏移
                                dumpingDy = computeDumpingOffset(downOffset, moveDy)
                                // 理应终点+阻尼（达到一定值后趋向于0）偏移
                                applyTrans = nowTrans + dumpingDy
                            }
                        } else {
                            // Crossing up past initTransY, the part up to initTransY moves
                            // undamped and only the overshoot is damped, so the panel ends at
                            // initTransY minus dumpingDy.
                            if (nowTrans > initTransY && applyTrans < initTransY) {
                                // 越过初始位置时，对越过的部分计算阻尼
                                val beyond = Math.abs(applyTrans - initTransY)
                                val overDy = Math.abs(moveDy + beyond)
                                dumpingDy = computeDumpingOffset(downOffset, beyond)
                                applyTrans = nowTrans - overDy - dumpingDy
                            } else if (nowTrans < initTransY) {
                                // 计算输入偏移的阻尼偏移
                                dumpingDy = computeDumpingOffset(downOffset, moveDy)
                                // 理应终点+阻尼（达到一定值后趋向于0）偏移
                                applyTrans = nowTrans + dumpingDy
                            }
                        }
                    } else {
                        // Under VERSION_T_GO there is no damping, and the panel is clamped so it
                        // never goes above initTransY.
                        if (applyTrans < initTransY) {
                            applyTrans = initTransY
                        }
                    }

                    mPanel.translationY = applyTrans
                    mPanel.updateOutsideViewAlpha(applyTrans)
                    moveLast = move
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                hasDown = false
                up = event.rawY
                val transY = mPanel.translationY
                var velocityVC = Math.abs(getVelocity())
                // The speed comes from the tracker but the sign comes from the last moveDy. A
                // release with no MOVE after DOWN therefore counts as downward.
                if (moveDy < 0) {
                    velocityVC *= -1
                }
                if (velocityVC > 200) {
                    mPanel.gotoFinalPosAcc(velocityVC)
                } else if (velocityVC < -200) {
                    mPanel.gotoFinalPosSpring(initVelocity(velocityVC), initTransY)
                } else {
                    // On a slow release, the panel takes the gotoFinalPosAcc path only when
                    // dragged below initTransY by at least half the visible height. For example, a
                    // height of 600 needs 300 or more; anything less springs back to initTransY.
                    if (transY > initTransY && !(transY - initTransY < panelVisibleHeight / 2f)) {
                        mPanel.gotoFinalPosAcc(velocityVC)
                    } else {
                        mPanel.gotoFinalPosSpring(initVelocity(velocityVC), initTransY)
                    }
                }
                removeVelocityTracker()
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Scales offset by 0.4 * (1 - |downOffset|/1600)^4. The factor is 0.4 at downOffset 0 and
     * 0.025 at 800, and it reaches 0 at 1600.
     */
    private fun computeDumpingOffset(downOffset: Float, offset: Float): Float {
        return (offset * ((1.0f - Math.abs(downOffset) / 1600).toDouble().pow(4.toDouble()) * 0.4)).toFloat()
    }

    // 拖动开始时重置各项偏移并记录面板可见高度
    private fun dragStart(event: MotionEvent) {
        down = event.rawY
        moveLast = down
        moveDy = 0f
        dumpingDy = 0f
        downOffset = 0f
        panelVisibleHeight = mPanel.mPanelVisibleHeight
        outsideViewMaxAlpha = OSBottomSheetPanel.OUTSIDE_MAX_ALPHA
        hasDown = true
    }

    private fun addVelocityTracker(event: MotionEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
            mVelocityTracker?.clear()
        }
        mVelocityTracker!!.addMovement(event)
    }

    private fun removeVelocityTracker() {
        mVelocityTracker?.clear()
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    private fun getVelocity(): Float {
        // Units of 1000 give pixels per second, capped at the system maximum fling velocity. The
        // !! holds because onTouch adds the event to the tracker first.
        mVelocityTracker!!.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
        return mVelocityTracker!!.yVelocity
    }

    /**
     * Under VERSION_T_GO the spring starts at rest and ignores the release velocity.
     */
    private fun initVelocity(velocity: Float): Float {
        return if (Utils.VERSION_T_GO) 0f else velocity
    }

    companion object
}
