/*
 * Checks the AOD placement screen's square: where it starts, how gestures move and resize it
 * inside the wallpaper zone, what Done stores, and how leaving works. start() opens the activity
 * on a blank 1080x1920 JPEG. touch() turns zone coordinates into window coordinates, so every
 * number in the tests is measured in the zone. Both Done and a confirmed back open the preview and
 * set the static RESTORE flag, which setUp clears for each test. Expected rectangles follow the
 * zone geometry described on the class.
 */
package com.transsion.resource.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.common.repository.SPRepository;
import com.transsion.resource.R;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.ui.TranMaskView;
import com.transsion.widgetslib.dialog.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The AOD placement screen on a 1080x2400 screen: its wallpaper zone is 840x1866 and a 1080x1920
 * picture covers it at 1866/1920, cropped 105 px on each side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranSetAodActivityTest {
    /**
     * The picture path given to the activity and expected back in the preview intent.
     */
    private String mPath;

    @Before
    public void setUp() throws Exception {
        // RESTORE is static and leaving the screen sets it, so it is cleared to stop one test's
        // value reaching the next.
        TranSetAodActivity.RESTORE = false;
        mPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wallpaper.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(mPath)) {
            // A blank ARGB bitmap, saved as a JPEG, only gives the screen a 1080x1920 picture to
            // lay out.
            Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private TranSetAodActivity start() {
        TranSetAodActivity activity = Robolectric.buildActivity(TranSetAodActivity.class,
                new Intent("com.transsion.wallpaper.AodSetting").putExtra("wallpaper_path", mPath)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Rect square(TranSetAodActivity activity) {
        // The square as the mask view reports it, in the zone's coordinates.
        return ((TranMaskView) activity.findViewById(R.id.aod_mask)).getAodRect();
    }

    /** Sends one touch event to the window; xy are the pointers' places in the zone. */
    private static void touch(TranSetAodActivity activity, int action, float... xy) {
        int[] zone = new int[2];
        // The mask view's window offset is added to each point, so callers give places inside the
        // zone.
        activity.findViewById(R.id.aod_mask).getLocationInWindow(zone);
        // The arguments are read as x, y pairs; pointer i gets id i and the finger tool type.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = zone[0] + xy[2 * i];
            coords[i].y = zone[1] + xy[2 * i + 1];
        }
        // Times, meta state and device are zero and the precision is 1; the source is the
        // touchscreen.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** One finger from (x, y) by (dx, dy). */
    private static void drag(TranSetAodActivity activity, float x, float y, float dx, float dy) {
        // A single move event carries the whole offset before the finger is lifted.
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static Intent preview(TranSetAodActivity activity) {
        // Takes the next started activity, which must be the preview; anything else fails the
        // assert.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_PREVIEW_CUSTOM", started.getAction());
        assertEquals("com.transsion.livewallpaper.page", started.getPackage());
        return started;
    }

    @Test
    public void storedSquareIsRestoredMovedAndStoredOnDone() {
        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_POSITION, "0.5,0.5");
        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_SCALE, "0.665");
        SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_AOD_STYLE_INDEX, 2);
        SPRepository.getInstance().putInt(WallpaperBean.PREVIEW_FILTER_INDEX, 1);
        TranSetAodActivity activity = start();
        // 133dp = 399 px at scale 0.665 gives a 598 px square, centred in the zone.
        assertEquals(new Rect(121, 634, 719, 1232), square(activity));

        // The drag starts at the centre, away from any corner, so it moves the square by (100,
        // 150) without resizing it: 121 + 100 = 221 and 634 + 150 = 784.
        drag(activity, 420, 933, 100, 150);
        // Done stores the placement, sets RESTORE and opens the preview.
        activity.findViewById(R.id.aod_done).performClick();

        assertEquals(new Rect(221, 784, 819, 1382), square(activity));
        // Centre (520, 1083) of the zone is (105 + 520) / 1049.6 across and 1083 / 1866 down.
        String[] xy = SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_POSITION, "").split(",");
        assertEquals(0.5953f, Float.parseFloat(xy[0]), 0.0005f);
        assertEquals(0.4196f, Float.parseFloat(xy[1]), 0.0005f);
        // The stored scale is the 399-px base size over the 598-px side.
        assertEquals(399f / 598, Float.parseFloat(SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_SCALE, "")), 0.0001f);
        assertTrue(TranSetAodActivity.RESTORE);
        Intent preview = preview(activity);
        assertEquals(mPath, preview.getStringExtra("wallpaper_path"));
        // The stored preview style 2 and filter 1 are passed on as extras.
        assertEquals(2, preview.getIntExtra("aod_style", -1));
        assertEquals(1, preview.getIntExtra("filter_index", -1));
        assertEquals(new ComponentName(activity, "com.transsion.livewallpaper.view.TranCustomResWallpaperService"),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gesturesMoveAndResizeInsideTheZone() {
        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_POSITION, "0.5,0.5");
        SPRepository.getInstance().putString(WallpaperBean.PREVIEW_AOD_SCALE, "0.665");
        TranSetAodActivity activity = start();

        // A corner drag resizes from that corner; the opposite corner stays.
        drag(activity, 131, 644, 50, 50);
        assertEquals(new Rect(171, 684, 719, 1232), square(activity));
        // From 10 px inside the bottom-right corner, a move of 60 across and 10 down grows both
        // sides by 60 (779 - 171 = 1292 - 684 = 608), so the square stays square.
        drag(activity, 709, 1222, 60, 10);
        assertEquals(new Rect(171, 684, 779, 1292), square(activity));
        // Dragging stops at the zone's edges.
        drag(activity, 475, 988, -900, -900);
        assertEquals(new Rect(0, 0, 608, 608), square(activity));
        // Two fingers spread to twice their distance: the square grows to the zone's width only.
        touch(activity, MotionEvent.ACTION_DOWN, 250, 300);
        // The pointer index 1 is shifted into the action, so the second finger goes down while the
        // first stays at (250, 300).
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 300, 350, 300);
        // The fingers go from 100 px apart to 200 px apart; doubling 608 would give 1216, but the
        // side stops at the zone's width of 840.
        touch(activity, MotionEvent.ACTION_MOVE, 200, 300, 400, 300);
        assertEquals(new Rect(0, 0, 840, 840), square(activity));
    }

    @Test
    public void backAsksAndLeavesOnlyOnSure() {
        TranSetAodActivity activity = start();
        // Nothing stored: a 260dp square in the zone's centre.
        assertEquals(new Rect(30, 543, 810, 1323), square(activity));

        // Back only opens the prompt; choosing cancel leaves the screen open with RESTORE still
        // false.
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.cancel));
        assertFalse(activity.isFinishing());
        assertFalse(TranSetAodActivity.RESTORE);
        // The back button opens the same prompt; choosing sure finishes the screen, sets RESTORE
        // and opens the preview on the same picture.
        activity.findViewById(R.id.back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromptDialog && dialog.isShowing());
        click(dialog, activity.getString(R.string.sure));

        assertTrue(activity.isFinishing());
        assertTrue(TranSetAodActivity.RESTORE);
        assertEquals(mPath, preview(activity).getStringExtra("wallpaper_path"));
        // Leaving this way stores no position, so the key reads as the empty default.
        assertEquals("", SPRepository.getInstance().getString(WallpaperBean.PREVIEW_AOD_POSITION, ""));
    }

    private static void click(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Clicks the first view whose text matches, then runs the main looper so the click's
        // posted work is done.
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }
}
