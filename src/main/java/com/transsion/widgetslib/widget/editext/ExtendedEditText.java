/*
 * Keeps a list of the text watchers it adds so they can all be removed in one call. It also sets
 * itself as the view's only framework focus listener and passes each focus change on to two
 * separate listeners. It stays registered while either listener is non-null, and unregisters only
 * when both are null.
 */
package com.transsion.widgetslib.widget.editext;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtendedEditText extends EditText implements View.OnFocusChangeListener {
    /**
     * Stays null until the first watcher is added, and is set back to null by
     * clearTextChangedListeners.
     */
    public ArrayList<TextWatcher> mListeners = null;
    public OnFocusChangeListener mOnFocusChangeListener = null;
    /**
     * Called before mOnFocusChangeListener on each focus change.
     */
    public OnFocusChangeListener mSelfOnFocusChangeListener = null;
    /**
     * Records whether this view is currently set as its own framework focus listener.
     */
    public boolean mHasRegisterFocusChangeListener;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call appends to the list, so a watcher added twice is listed twice.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<TextWatcher>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mListeners != null) {
            // Calls super directly because the overridden remove method would change mListeners
            // during this loop.
            for (TextWatcher watcher : mListeners) {
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (mSelfOnFocusChangeListener != null) {
            mSelfOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            // Removes only the first matching entry. The framework is asked to remove the watcher
            // even when it is not in the list.
            int i = mListeners.indexOf(watcher);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Setting this to null keeps the registration if the self listener is still set;
        // registration is dropped only when both listeners are null.
        if (!mHasRegisterFocusChangeListener && listener != null) {
            mHasRegisterFocusChangeListener = true;
            super.setOnFocusChangeListener(this);
        } else if (listener == null && mSelfOnFocusChangeListener == null && mHasRegisterFocusChangeListener) {
            mHasRegisterFocusChangeListener = false;
            super.setOnFocusChangeListener(null);
        }
        mOnFocusChangeListener = listener;
    }

    /**
     * Mirrors setOnFocusChangeListener, so either listener can be set or cleared in any order
     * without detaching the other.
     */
    public void setSelfOnFocusChangeListener(OnFocusChangeListener listener) {
        if (!mHasRegisterFocusChangeListener && listener != null) {
            mHasRegisterFocusChangeListener = true;
            super.setOnFocusChangeListener(this);
        } else if (listener == null && mOnFocusChangeListener == null && mHasRegisterFocusChangeListener) {
            mHasRegisterFocusChangeListener = false;
            super.setOnFocusChangeListener(null);
        }
        mSelfOnFocusChangeListener = listener;
    }
}
