/*
 * Measures OSAutoAdjustButton at a fixed 150 px width with texts of growing length. `measure`
 * returns the height, text size and letter spacing as one string. One line of text gives 36 px.
 * Two lines give 55 px, at first at 14 px text. Longer text then tightens the letter spacing to
 * -0.05, and only beyond that does the text shrink to 12 px with normal spacing. The measure
 * listener is called on each measure while registered and not after it is removed.
 */
package com.transsion.widgetslib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OSAutoAdjustButtonTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each measure listener call adds "width x height".
     */
    private final List<String> told = new ArrayList<>();

    private OSAutoAdjustButton button() {
        OSAutoAdjustButton button = new OSAutoAdjustButton(activity);
        // The 150 px layout width matches the exact width spec used in `measure`.
        button.setLayoutParams(new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Measures a 150 px wide button (density 1, so dp and sp are px) and returns its look. */
    private String measure(OSAutoAdjustButton button, String text) {
        button.setText(text);
        // The height is left unspecified, so the button chooses its own from the text.
        button.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return button.getMeasuredHeight() + "px high, " + button.getTextSize() + "px text, spacing " + button.getLetterSpacing();
    }

    @Test
    public void twoLineTextShrinksStepByStepSetsTheHeightAndTellsTheListener() {
        String tooLong = "Apply this wallpaper to the home screen and the lock screen";
        // A fresh button with the longest text lands directly on 12 px, so the outcome does not
        // depend on passing through the earlier steps.
        assertEquals("55px high, 12.0px text, spacing 0.0", measure(button(), tooLong));

        OSAutoAdjustButton button = button();
        button.registerOnMeasureListener((width, height) -> told.add(width + "x" + height));
        assertEquals("36px high, 14.0px text, spacing 0.0", measure(button, "OK"));
        assertEquals("55px high, 14.0px text, spacing 0.0", measure(button, "Apply to the home screen"));
        assertEquals("55px high, 14.0px text, spacing -0.05", measure(button, "Apply this wallpaper to the home screen and then"));
        assertEquals("55px high, 12.0px text, spacing 0.0", measure(button, tooLong));
        // Each of the four measures made while the listener was registered added exactly one
        // entry, all at the 150 px width.
        assertEquals(List.of("150x36", "150x55", "150x55", "150x55"), told);
        button.unregisterOnMeasureListener();
        // A short text after a shrunk one is back at the starting size.
        assertEquals("36px high, 14.0px text, spacing 0.0", measure(button, "OK"));
        // After unregistering, measuring again adds nothing.
        assertEquals(4, told.size());
    }
}
