/*
 * Draws a Mondrian-style grid of colored rectangles on a plain Android view and keeps redrawing
 * it. Each onDraw derives a 4-second time slot from the wall clock and asks Mondrian for a new
 * grid only when the slot changes. It then hands the grid to Mondrian.drawRect. Mondrian was built
 * with this view as its IRender, so the drawing comes back through render, which paints on the
 * canvas saved by the current onDraw.
 */
package com.transsion.livewallpaper.mondrian.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.transsion.livewallpaper.mondrian.IRender;
import com.transsion.livewallpaper.mondrian.Mondrian;
import com.transsion.livewallpaper.mondrian.bean.BaseRect;
import com.transsion.livewallpaper.mondrian.utils.Utils;

public class CustomView extends View implements IRender {

    public String TAG = CustomView.class.getSimpleName();
    public Mondrian mMondrian;
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    public BaseRect grid;

    public BaseRect prevGrid;

    public Canvas mCanvas;
    /**
     * Starts at -1 so that the first onDraw builds a grid, because slot numbers taken from the
     * clock are never negative.
     */
    public long item = -1;

    public CustomView(Context context) {
        super(context);
        init();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mMondrian = new Mondrian(this);
        initPaints();
    }
    public void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.YELLOW);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(30);
    }


    @Override
    public void onDraw(Canvas canvas) {
        mCanvas = canvas;
        long currTime = System.currentTimeMillis();
        long itemTime = 4000;
        // Example: at 10,000 ms the slot is 2 and delta is 2,000, so dt is 0.5 and the eased
        // fraction is also 0.5.
        long currItem = currTime / itemTime;
        float delta = (currTime % itemTime);
        float duration = 4000 * 1.0f;

        float dt = delta / duration;
        float fraction = Utils.easeInOutCubic(dt);

        if (currItem != item) {
            item = currItem;
            prevGrid = grid;
            grid = mMondrian.makeGrid(0);
        }
        mMondrian.drawRect(grid);
    }

    @Override
    public void render(int color, RectF rect) {
        fillPaint.setColor(color);
        // The stroke is drawn first so that the fill covers its inner half, leaving only the outer
        // 15 px of the 30 px border visible around each colored rectangle.
        mCanvas.drawRect(rect, strokePaint);
        mCanvas.drawRect(rect, fillPaint);

        // Requesting a new frame from render keeps onDraw running, which lets the clock slot
        // advance and new grids appear. Render relies on mCanvas, so it must only be called while
        // onDraw is running.
        invalidate();
    }
}
