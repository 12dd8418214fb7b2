/*
 * Tests two things about ExtendedEditText. First, it keeps track of watchers added through
 * addTextChangedListener, so clearTextChangedListeners removes them while watchers added
 * afterwards still work. Second, it holds its own focus listener apart from the caller's, calls
 * its own first, and clearing one leaves the other working. Both tests log to `calls` and compare
 * the full sequence.
 */
package com.transsion.widgetslib.widget.editext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtendedEditTextTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private TextWatcher watcher(String name) {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only afterTextChanged logs, together with the resulting text.
                calls.add(name + " " + s);
            }
        };
    }

    @Test
    public void clearTextChangedListenersRemovesTheWatchersAddedThroughIt() {
        ExtendedEditText edit = new ExtendedEditText(activity);
        TextWatcher first = watcher("first");
        edit.addTextChangedListener(first);
        edit.addTextChangedListener(watcher("second"));
        edit.setText("a");
        // Removing `first` by itself means "b" reaches only `second`.
        edit.removeTextChangedListener(first);
        edit.setText("b");
        edit.clearTextChangedListeners();
        // Once cleared, "c" reaches no watcher.
        edit.setText("c");
        edit.addTextChangedListener(watcher("third"));
        // A watcher added after the clear receives "d".
        edit.setText("d");
        assertEquals(List.of("first a", "second a", "second b", "third d"), calls);
    }

    @Test
    public void bothFocusListenersFireOwnFirstAndClearingOneKeepsTheOther() {
        LinearLayout root = new LinearLayout(activity);
        ExtendedEditText edit = new ExtendedEditText(activity);
        EditText other = new EditText(activity);
        root.addView(edit);
        root.addView(other);
        activity.setContentView(root);
        edit.setSelfOnFocusChangeListener((v, focus) -> calls.add("own " + focus));
        // The caller's listener does not replace the picker's own one: both run, with the picker's
        // own first.
        edit.setOnFocusChangeListener((v, focus) -> calls.add("caller " + focus));
        edit.requestFocus();
        other.requestFocus();
        // Clearing the caller's listener leaves the picker's own listener in place.
        edit.setOnFocusChangeListener(null);
        edit.requestFocus();
        edit.setSelfOnFocusChangeListener(null);
        // With both listeners cleared, this focus loss logs nothing, so the sequence ends at "own
        // true".
        other.requestFocus();
        assertEquals(List.of("own true", "caller true", "own false", "caller false", "own true"), calls);
    }
}
