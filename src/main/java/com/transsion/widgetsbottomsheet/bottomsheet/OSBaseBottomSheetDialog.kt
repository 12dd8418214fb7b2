package com.transsion.widgetsbottomsheet.bottomsheet

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.transsion.widgetsbottomsheet.animation.AnimHelper
import com.transsion.widgetsbottomsheet.animation.MultiAnimator

/**
 * An activity shown as a bottom sheet (give it the translucent theme OSBottomSheetDialogTheme):
 * the screen above the sheet is dimmed, and the sheet's [OSBottomSheetPanel] holds the pages that
 * [initView] adds with [addPage]. The panel slides in over the enter duration, follows a drag
 * through [OSTouchFollowHelper], and finishes the activity once dragged or flung out.
 */
abstract class OSBaseBottomSheetDialog : Activity() {

    lateinit var mPanel: OSBottomSheetPanel
    lateinit var mOutsideView: View

    /** The pages, the one showing last. */
    private val mPages = ArrayList<OSPageView>()
    private var mEnterDuration = DEFAULT_ENTER_DURATION

    /** The layout of the sheet's content, which [initView] inflates. */
    abstract fun getLayoutResID(): Int

    /** Whether the panel shows a drag handle above its pages. */
    open fun getDragHandlerVisibility(): Boolean = true

    /** Adds the pages and sets up their views; runs in onCreate once the panel is in place. */
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        mOutsideView = View(this)
        mOutsideView.setBackgroundColor(Color.BLACK)
        mOutsideView.alpha = OSBottomSheetPanel.OUTSIDE_MAX_ALPHA
        root.addView(mOutsideView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        mPanel = OSBottomSheetPanel(this)
        mPanel.mOutsideView = mOutsideView
        mPanel.mOnDismiss = Runnable { finish() }
        mPanel.setDragHandleVisible(getDragHandlerVisibility())
        root.addView(mPanel, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
        setContentView(root)
        mPanel.mTouchFollowHelper = OSTouchFollowHelper(this, mPanel)
        initView()
        // A sheet recreated with its activity, as on rotation, is shown at once.
        if (savedInstanceState == null) {
            startEnterAnimation()
        }
    }

    /**
     * Wraps the view in a page under a title bar and shows it in the panel. A page added while
     * another shows cross-fades in over it; back returns to the earlier page.
     */
    fun addPage(view: View): OSPageView {
        val page = OSPageView(this)
        page.addView(view, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        mPanel.addPage(page)
        if (mPages.isNotEmpty()) {
            AnimHelper.startEntryDetailAnimation(mPanel, mPages.last(), page, false, NO_CALLBACK)
        }
        mPages.add(page)
        return page
    }

    /** The time in ms the panel takes to slide in. */
    fun setCustomEnterDuration(duration: Long) {
        mEnterDuration = duration
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (mPages.size < 2) {
            super.onBackPressed()
            return
        }
        val top = mPages.removeAt(mPages.size - 1)
        AnimHelper.backFromDetailToMainAnimation(mPanel, top, mPages.last(), false,
            object : AnimHelper.AnimEndSimpleCallBack {
                override fun onAnimEnd() {
                    mPanel.removePage(top)
                }
            })
    }

    /**
     * Once the panel is laid out, slides it up from below the screen while the outside darkens.
     */
    private fun startEnterAnimation() {
        mPanel.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mPanel.viewTreeObserver.removeOnPreDrawListener(this)
                val duration = mEnterDuration.toFloat()
                MultiAnimator.create(
                    mEnterDuration,
                    MultiAnimator.FloatProp(mPanel, View.TRANSLATION_Y, mPanel.height.toFloat(), 0f,
                        0f, duration, DecelerateInterpolator()),
                    MultiAnimator.FloatProp(mOutsideView, View.ALPHA, 0f, OSBottomSheetPanel.OUTSIDE_MAX_ALPHA,
                        0f, duration, LinearInterpolator())
                ).start()
                return true
            }
        })
    }

    companion object {
        private const val DEFAULT_ENTER_DURATION = 300L

        private val NO_CALLBACK = object : AnimHelper.AnimEndSimpleCallBack {
            override fun onAnimEnd() {}
        }
    }
}
