package com.transsion.resource.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.transsion.resource.R;

/**
 * The wallpaper zone's overlay: hosts the AOD square ({@link TranDragView}, id drag_view), keeps its
 * bounds in one live Rect, and tells its listener (the dimming background) of each change.
 */
public class TranMaskView extends FrameLayout {
    private final Rect mAodRect = new Rect();
    private TranDragView mDragView;
    private ViewListener mViewListener;

    /**
     * Told of the square's bounds, in this view's coordinates, whenever they change.
     */
    public interface ViewListener {
        void onPositionChanged(int left, int top, int right, int bottom);
    }

    public TranMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDragView = findViewById(R.id.drag_view);
        mDragView.setViewListener((left, top, right, bottom) -> {
            mAodRect.set(left, top, right, bottom);
            if (mViewListener != null) {
                mViewListener.onPositionChanged(left, top, right, bottom);
            }
            invalidate();
        });
    }

    /**
     * The square's bounds; the same Rect follows every move.
     */
    public Rect getAodRect() {
        return mAodRect;
    }

    public void setViewListener(ViewListener listener) {
        mViewListener = listener;
    }

    /**
     * Places the square centred at (centerX, centerY) with half its side halfSize.
     */
    public void initPosition(int centerX, int centerY, int halfSize) {
        mDragView.initPosition(centerX, centerY, halfSize);
    }

    /**
     * Measures the square at its own size, which the drag view's moves rely on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = MeasureSpec.makeMeasureSpec(mAodRect.width(), MeasureSpec.EXACTLY);
        mDragView.measure(side, side);
    }

    /**
     * Keeps the square where it was placed or moved, instead of the frame's default place.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mDragView.layout(mAodRect.left, mAodRect.top, mAodRect.right, mAodRect.bottom);
    }
}
