/*
 * A RecyclerView whose own touch handling is switched off: onTouchEvent always reports the event
 * as unhandled.
 */
package com.transsion.livewallpaper.gradient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class UnTouchableRecyclerView extends RecyclerView {
    public UnTouchableRecyclerView(Context context) {
        super(context);
    }

    public UnTouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false on a down event tells the parent that nothing was consumed, so the view
        // takes no further part in that gesture.
        return false;
    }
}
