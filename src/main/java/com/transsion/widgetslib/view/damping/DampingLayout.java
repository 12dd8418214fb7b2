package com.transsion.widgetslib.view.damping;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Holds a dialog's message: it scrolls its one child when that is taller than the room given.
 */
public class DampingLayout extends ScrollView {
    public DampingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
