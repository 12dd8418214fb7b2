/*
 * Builds a vertical page that keeps a title bar from OsBottomSheetTitleBinding at the top, with a
 * content view below it. Adding a child through either addView override clears the page, re-adds
 * the title bar and then the child, which it remembers as the content view. The back and close
 * icons forward clicks to listeners held in fields. Every icon visibility change re-runs
 * resetTitleMargin so the title's side margins follow the icons, and most setters return this for
 * chaining.
 */
package com.transsion.widgetsbottomsheet.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.transsion.widgetsbottomsheet.R
import com.transsion.widgetsbottomsheet.databinding.OsBottomSheetTitleBinding
import com.transsion.widgetslib.util.Utils

/**
 * Description:PageView container
 */
class OSPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * It is inflated without a parent, and its first access is the reset() call in init, so it is
     * created during construction.
     */
    private val mDataBinding: OsBottomSheetTitleBinding by lazy {
        OsBottomSheetTitleBinding.inflate(LayoutInflater.from(context))
    }

    private var mOnBackIconClickListener: View.OnClickListener? = null
    private var mOnCloseIconClickListener: View.OnClickListener? = null

    private var mContentView: View? = null

    init {
        orientation = VERTICAL
        reset()
        setBackgroundColor(resources.getColor(R.color.os_altitude_secondary_color, null))

    }

    /**
     * The click handlers read the listener fields at click time, so later setOn...Listener calls
     * take effect without rewiring. removeAllViews also drops any previous content view.
     */
    private fun reset() {
        removeAllViews()
        super.addView(mDataBinding.root)
        mDataBinding.imgBack.setOnClickListener { mOnBackIconClickListener?.onClick(it) }
        mDataBinding.imgClose.setOnClickListener { mOnCloseIconClickListener?.onClick(it) }
    }

    /**
     * Uses 16dp beside a visible icon and 24dp beside a hidden one; for example, back shown and
     * close gone gives start 16dp and end 24dp. The cast throws ClassCastException if tvTitle's
     * parent does not use LinearLayout.LayoutParams.
     */
    private fun resetTitleMargin() {
        val params = mDataBinding.tvTitle.layoutParams as LinearLayout.LayoutParams
        params.marginStart =
            if (mDataBinding.imgBack.visibility == VISIBLE) Utils.dp2px(context, 16) else Utils.dp2px(context, 24)
        params.marginEnd =
            if (mDataBinding.imgClose.visibility == VISIBLE) Utils.dp2px(context, 16) else Utils.dp2px(context, 24)
        mDataBinding.tvTitle.layoutParams = params
    }

    /**
     * Each call replaces what this override or the other one added before, so only the newest
     * child stays under the title bar.
     */
    override fun addView(child: View?) {
        mContentView = child
        reset()
        super.addView(child)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        mContentView = child
        reset()
        super.addView(child, params)
    }

    fun getContentView(): View? = mContentView

    fun setBackIconVisibility(visible: Boolean): OSPageView {
        mDataBinding.imgBack.visibility = if (visible) VISIBLE else GONE
        resetTitleMargin()
        return this
    }

    fun setCloseIconVisibility(visible: Boolean) {
        mDataBinding.imgClose.visibility = if (visible) VISIBLE else GONE
        resetTitleMargin()
    }

    /**
     * Setting the listener also shows the back icon, even when the listener is null.
     */
    fun setOnTitleBackIconClickListener(onTitleClickListener: View.OnClickListener?): OSPageView {
        mOnBackIconClickListener = onTitleClickListener
        mDataBinding.imgBack.visibility = VISIBLE
        resetTitleMargin()
        return this
    }

    fun setOnTitleCloseIconClickListener(onTitleClickListener: View.OnClickListener): OSPageView {
        mOnCloseIconClickListener = onTitleClickListener
        mDataBinding.imgClose.visibility = VISIBLE
        resetTitleMargin()
        return this
    }

    fun setTitle(title: Int): OSPageView {
        mDataBinding.tvTitle.setText(title)
        return this
    }

    fun setTitle(title: String): OSPageView {
        mDataBinding.tvTitle.text = title
        return this
    }

    fun setTitleLayoutVisible(visible: Boolean): OSPageView {
        mDataBinding.root.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun setTitleSize(size: Float): OSPageView {
        mDataBinding.tvTitle.textSize = size
        return this
    }

    fun setTitleSize(type: Int, size: Float): OSPageView {
        mDataBinding.tvTitle.setTextSize(type, size)
        return this
    }

    fun showTitle(show: Boolean): OSPageView {
        mDataBinding.root.visibility = if (show) VISIBLE else GONE;
        return this
    }
}
