package com.transsion.widgetslib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.transsion.widgetslib.util.OSAutoAdjustUtil;
import com.transsion.widgetslib.util.Utils;

/**
 * 自动调整字号、字间距和高度以适应文本内容的按钮控件。
 */
public class OSAutoAdjustButton extends AppCompatButton {

    /**
     * 测量变化监听器接口。
     */
    public interface OnMeasureListener {
        /**
         * Called after each measure, once the text and height have been adjusted.
         */
        void onMeasure(int measuredWidth, int measuredHeight);
    }

    public OnMeasureListener mOnMeasureListener;

    /*起始字号。单位：sp*/
    public int mMaxTextSizeSp = 14;
    /*最小字号。单位：sp*/
    public int mMinTextSizeSp = 12;
    /*最大高度。单位：dp*/
    public int mMaxButtonHeightDp = 55;
    /*最小高度。单位：dp*/
    public int mMinButtonHeightDp = 36;
    /*最大行数*/
    public int mMaxTextLine = 2;
    /*padding补偿*/
    public int mPaddingCorrection = 8;

    /*最大字间距*/
    public float mMaxLetterSpacing = 0f;
    /*最小字间距*/
    public float mMinLetterSpacing = -0.05f;

    public OSAutoAdjustButton(Context context) {
        super(context);
        init();
    }

    public OSAutoAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OSAutoAdjustButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 调整按钮布局以适应文本内容。
     */
    private void adjustButtonLayout() {
        // Only a text that reaches exactly mMaxTextLine lines gets size and spacing adjusted and
        // the tall height; any shorter text gets the starting size and spacing back and the short
        // height.
        if (getLineCount() == mMaxTextLine) {  // 检查行数是否达到最大行数
            if (isTextFullyVisibleInButton(getText(), mMaxTextSizeSp, mMaxLetterSpacing)) {
                // 文本可以完全显示在按钮上，使用默认字号和最大字间距
                setLetterSpacing(mMaxLetterSpacing);
                setTextSize(mMaxTextSizeSp);
            } else if (isTextFullyVisibleInButton(getText() + "a", mMaxTextSizeSp, mMinLetterSpacing)) {
                // 使用默认字号和最小字间距
                setLetterSpacing(mMinLetterSpacing);
                setTextSize(mMaxTextSizeSp);
            } else {
                // 使用最大字间距和最小字号
                setLetterSpacing(mMaxLetterSpacing);
                setTextSize(mMinTextSizeSp);
            }

            // 设置按钮高度适应多行文本
            setMeasuredDimension(getMeasuredWidth(), Utils.dp2px(getContext(), mMaxButtonHeightDp));

        } else {
            // 未达到最大行数时使用最小高度
            setLetterSpacing(mMaxLetterSpacing);
            setTextSize(mMaxTextSizeSp);
            setMeasuredDimension(getMeasuredWidth(), Utils.dp2px(getContext(), mMinButtonHeightDp));
        }

        // This applies mMaxTextLine on every measure, while init sets a fixed 2, so a changed
        // mMaxTextLine only takes effect here.
        setMaxLines(mMaxTextLine);
        // 超出的部分省略
        setEllipsize(TextUtils.TruncateAt.END);
    }

    private void init() {
        setMaxLines(2);
        // The text layout stops at the maximum lines only when it ellipsizes, so the first measure
        // already sees at most two lines.
        setEllipsize(TextUtils.TruncateAt.END);
        // An explicit sp unit, matching the sp values that adjustButtonLayout passes to
        // setTextSize.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mMaxTextSizeSp);
        setLetterSpacing(mMaxLetterSpacing);
    }

    public int getMaxButtonHeightDp() {
        return mMaxButtonHeightDp;
    }

    public float getMaxLetterSpacing() {
        return mMaxLetterSpacing;
    }

    public int getMaxTextLine() {
        return mMaxTextLine;
    }

    public int getMaxTextSizeSp() {
        return mMaxTextSizeSp;
    }

    public int getMinButtonHeightDp() {
        return mMinButtonHeightDp;
    }

    public float getMinLetterSpacing() {
        return mMinLetterSpacing;
    }

    public int getMinTextSizeSp() {
        return mMinTextSizeSp;
    }

    public int getPaddingCorrection() {
        return mPaddingCorrection;
    }

    /**
     * 检查文本是否可以完全显示在按钮上。
     *
     * @param text          文本内容。
     * @param textSizeSp    文本大小（以sp为单位）。
     * @param letterSpacing 字间距乘数。
     * @return 如果文本可以完全显示在按钮上，则返回true；否则返回false。
     */
    public boolean isTextFullyVisibleInButton(CharSequence text, float textSizeSp, float letterSpacing) {
        return isTextFullyVisibleInButton(text, textSizeSp, letterSpacing, mMaxTextLine);
    }

    /**
     * 检查文本是否可以完全显示在按钮上。
     *
     * @param text          文本内容。
     * @param textSizeSp    文本大小（以sp为单位）。
     * @param letterSpacing 字间距乘数。
     * @param maxTextLine   最大行数。
     * @return 如果文本可以完全显示在按钮上，则返回true；否则返回false。
     */
    public boolean isTextFullyVisibleInButton(CharSequence text, float textSizeSp, float letterSpacing, int maxTextLine) {
        // 获取按钮可用宽度（减去左右padding）
        int buttonWidth = getMeasuredWidth();
        // The measured width is only valid after a measure pass; before that, this width is zero
        // minus padding.
        int availableWidth = buttonWidth - (getPaddingLeft() + getPaddingRight());

        // 判断文本是否完全可见
        return OSAutoAdjustUtil.isTextFullyVisibleSP(getContext(), text, textSizeSp, letterSpacing, maxTextLine, availableWidth);
    }

    /**
     * 检查文本是否可以完全显示在按钮上。
     *
     * @param text           文本内容。
     * @param textSizeSp     文本大小（以sp为单位）。
     * @param letterSpacing  字间距乘数。
     * @param maxTextLine    最大行数。
     * @param buttonWidth    按钮宽度（含左右padding）。
     * @return 如果文本可以完全显示在按钮上，则返回true；否则返回false。
     */
    public boolean isTextFullyVisibleInButton(CharSequence text, float textSizeSp, float letterSpacing, int maxTextLine, int buttonWidth) {
        // 获取按钮可用宽度（减去左右padding）
        // The passed width counts as including padding, which is subtracted here; for example, 200
        // px with 16 px of padding on each side leaves 168 px.
        int availableWidth = buttonWidth - (getPaddingLeft() + getPaddingRight());

        // 判断文本是否完全可见
        return OSAutoAdjustUtil.isTextFullyVisibleSP(getContext(), text, textSizeSp, letterSpacing, maxTextLine, availableWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, because the line count and measured width read in
        // adjustButtonLayout come from the layout it builds for the current spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 调整布局以适应文本内容
        adjustButtonLayout();
        if (mOnMeasureListener != null) {
            mOnMeasureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void registerOnMeasureListener(final OnMeasureListener listener) {
        mOnMeasureListener = listener;
    }

    /**
     * The setters only store the value; it is used on the next measure pass.
     */
    public void setMaxButtonHeightDp(int maxButtonHeightDp) {
        mMaxButtonHeightDp = maxButtonHeightDp;
    }

    public void setMaxLetterSpacing(float maxLetterSpacing) {
        mMaxLetterSpacing = maxLetterSpacing;
    }

    public void setMaxTextLine(int maxTextLine) {
        mMaxTextLine = maxTextLine;
    }

    public void setMaxTextSizeSp(int maxTextSizeSp) {
        mMaxTextSizeSp = maxTextSizeSp;
    }

    public void setMinButtonHeightDp(int minButtonHeightDp) {
        mMinButtonHeightDp = minButtonHeightDp;
    }

    public void setMinLetterSpacing(float minLetterSpacing) {
        mMinLetterSpacing = minLetterSpacing;
    }

    public void setMinTextSizeSp(int minTextSizeSp) {
        mMinTextSizeSp = minTextSizeSp;
    }

    public void setPaddingCorrection(int paddingCorrection) {
        mPaddingCorrection = paddingCorrection;
    }

    public void unregisterOnMeasureListener() {
        mOnMeasureListener = null;
    }

}
