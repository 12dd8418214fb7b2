/*
 * Draws a 3 dp rounded thumb over the children at the end edge, sized and placed from the attached
 * RecyclerView's vertical scroll range, extent and offset. setOverScrollView hooks a listener that
 * redraws on each scroll of the list. onOverScrollUpdated stores the current pull past an edge,
 * which shortens the thumb and pins it to that edge. Nothing is drawn until a list has been set.
 */
package com.transsion.widgetslib.view.damping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetslib.R;

/**
 * Holds a list and draws its scrollbar at the end edge, outside the list, so the bar stays put
 * while the list bounces: a pull past an edge shortens the bar at that edge instead.
 */
public class OSScrollbarLayout extends FrameLayout {
    public final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float mThumbWidth;
    public RecyclerView mOverScrollView;
    public float mOverScroll;

    public OSScrollbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mThumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        mThumbPaint.setColor(context.getColor(R.color.os_fill_quaternary_color));
    }

    public void setOverScrollView(RecyclerView view) {
        mOverScrollView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
    }

    public void onOverScrollUpdated(float value) {
        mOverScroll = value;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOverScrollView == null) {
            return;
        }
        int range = mOverScrollView.computeVerticalScrollRange();
        int extent = mOverScrollView.computeVerticalScrollExtent();
        // When the whole list fits, there is nothing to scroll and no thumb is drawn.
        if (range <= extent) {
            return;
        }
        // Thumb length is the visible share of the layout height minus the pull, but never less
        // than the thumb width. For example, height 1000, extent 500 and range 2000 give 250 px; a
        // pull of 40 makes that 210.
        float length = Math.max(mThumbWidth, getHeight() * (float) extent / range - Math.abs(mOverScroll));
        float top = getHeight() * (float) mOverScrollView.computeVerticalScrollOffset() / range;
        // A positive pull pins the thumb to the top and a negative one to the bottom, so the
        // shortened bar stays at the edge being pulled.
        if (mOverScroll > 0) {
            top = 0;
        } else if (mOverScroll < 0) {
            top = getHeight() - length;
        }
        // In right-to-left layouts the end edge is the left one.
        float left = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 0 : getWidth() - mThumbWidth;
        canvas.drawRoundRect(left, top, left + mThumbWidth, top + length, mThumbWidth / 2, mThumbWidth / 2, mThumbPaint);
    }
}
