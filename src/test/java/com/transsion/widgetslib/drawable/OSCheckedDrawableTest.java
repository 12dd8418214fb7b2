/*
 * Robolectric tests with native graphics, so that OSCheckedDrawable's pixels are really rendered.
 * `draw` paints a drawable into a 20x20 bitmap and checks that the canvas matrix is left as it
 * was. One test samples pixels for the unchecked, checked and picture looks. The other drives the
 * check animation on the main looper and reads the animator fields.
 */
package com.transsion.widgetslib.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.transsion.widgetslib.R;
import com.transsion.widgetslib.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OSCheckedDrawableTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The bounds match the bitmap, so a drawable coordinate equals a pixel coordinate.
     */
    private static Bitmap draw(OSCheckedDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        // What the host draws next is not moved or scaled.
        assertTrue(canvas.getMatrix().isIdentity());
        return bitmap;
    }

    @Test
    public void drawsTheBoxOfEachStateInItsColoursAndTheTickWhenChecked() {
        Bitmap unchecked = draw(OSCheckedDrawable.getInstance(activity, false));
        // Point (10,0) lies on the top edge of the box, and the centre of an unchecked box stays
        // transparent.
        assertEquals(activity.getColor(R.color.os_fill_quaternary_color), unchecked.getPixel(10, 0));
        assertEquals(Color.TRANSPARENT, unchecked.getPixel(10, 10));
        Bitmap checked = draw(OSCheckedDrawable.getInstance(activity, true));
        // A checked box is filled with the platform accent, and (8,12) falls on the white tick.
        assertEquals(Utils.getOsPlatformBasicColor(activity), checked.getPixel(10, 2));
        assertEquals(Color.WHITE, checked.getPixel(8, 12));
        // The four-argument instance with these flags draws its edge and inside from the picture
        // check box colours.
        Bitmap picture = draw(OSCheckedDrawable.getInstance(activity, false, true, true));
        assertEquals(activity.getColor(R.color.os_check_box_pic_border_color), picture.getPixel(10, 0));
        assertEquals(activity.getColor(R.color.os_check_box_pic_bg_color), picture.getPixel(10, 10));
    }

    @Test
    public void startAnimatesFromTheOtherStateAndAnInterruptedRunReversesInProportion() {
        OSCheckedDrawable checked = OSCheckedDrawable.getInstance(activity, true);
        checked.setBounds(0, 0, 20, 20);
        // Starting from the other state sets the scale to 0, and 300 ms of looper time is enough
        // to finish at 1.
        checked.start(OSCheckedDrawable.getInstance(activity, false));
        assertTrue(checked.isRunning());
        assertEquals(0f, checked.mCurrentScale, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(checked.isRunning());
        assertEquals(1f, checked.mCurrentScale, 0f);

        OSCheckedDrawable unchecked = OSCheckedDrawable.getInstance(activity, false);
        unchecked.setBounds(0, 0, 20, 20);
        unchecked.start(checked);
        // Jumping to 120 ms leaves the run part-way, so the executed fraction stays strictly
        // between 0 and 1.
        unchecked.mValueAnimator.setCurrentPlayTime(120);
        OSCheckedDrawable again = OSCheckedDrawable.getInstance(activity, true);
        again.start(unchecked);
        // A start from an interrupted drawable uses 300 ms times that drawable's executed fraction
        // as its duration; a fraction of 0.4, for example, would give 120 ms.
        assertEquals((long) (300 * unchecked.mExecFraction), again.mValueAnimator.getDuration());
        assertTrue(unchecked.mExecFraction > 0 && unchecked.mExecFraction < 1);
        // stop ends the run at once and leaves the scale at its final 1.
        again.stop();
        assertFalse(again.isRunning());
        assertEquals(1f, again.mCurrentScale, 0f);
    }
}
