/*
 * Drives the colour picker sheet end to end, with the gradient editor as its caller. Each test
 * launches the editor, opens the sheet by tapping the editor's head circle, touches or drags the
 * sheet, and hands its result back to the editor. The history of picks is kept in SPRepository
 * under "color_history", and each colour's wheel state is kept in ColorPickerPreferenceManager.
 * Tests read both back after the sheet is destroyed. The helpers must run in order: open before
 * touchWheel or history, and close only once the sheet is finishing.
 */
package com.transsion.livewallpaper.gradient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.DpUtil;
import com.transsion.livewallpaper.StartApp;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.gradient.colorpicker.ColorPickerView;
import com.transsion.livewallpaper.gradient.colorpicker.preference.ColorPickerPreferenceManager;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The colour picker sheet, started for a result by the gradient editor's head circle as the editor
 * starts it; what it returns is handed back to the editor as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class ColorPickerBottomSheetActivityTest {
    // Built fresh before each test and destroyed in tearDown.
    private ActivityController<GradientGdxActivity> mEditor;
    // Set by open and read by close, so the result goes back against the same request intent.
    private ShadowActivity.IntentForResult mRequest;
    // Replaced on each open; close destroys it.
    private ActivityController<ColorPickerBottomSheetActivity> mController;
    private ColorPickerBottomSheetActivity mPicker;

    /**
     * Launches the editor with its GL view given a surface, and waits till its renderer is made.
     */
    @Before
    public void launchEditor() throws Exception {
        // setup takes the editor through create, start and resume.
        mEditor = Robolectric.buildActivity(GradientGdxActivity.class).setup();
        // Runs the posted layout work so the views exist before surfaces are handed out.
        ShadowLooper.idleMainLooper();
        // The GL view needs a surface before its renderer can be created.
        StartApp.giveSurfaces(mEditor.get().getWindow().getDecorView());
        // Returns once the GL thread has run everything posted so far, which means the renderer
        // exists.
        WallpaperHost.glFrame(mEditor.get());
    }

    @After
    public void tearDown() {
        mEditor.pause().stop().destroy();
    }

    /**
     * Taps the editor's head circle, half a second after any earlier tap (the editor ignores a
     * quicker one), and starts the sheet it asks for; lets it slide in.
     */
    private void open() throws InterruptedException {
        Thread.sleep(500);
        mEditor.get().mHeadColor.performClick();
        // The sheet is built from the editor's own request intent, so it sees the same extras the
        // editor sent.
        mRequest = shadowOf(mEditor.get()).getNextStartedActivityForResult();
        mController = Robolectric.buildActivity(ColorPickerBottomSheetActivity.class, mRequest.intent).setup();
        mPicker = mController.get();
        // 500 ms of looper time lets the slide-in finish, and the first test checks this with a
        // translation of 0.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Hands the finished sheet's result to the editor and destroys the sheet; returns the colour.
     */
    private String close() {
        // The sheet must have finished itself, by an icon, a drag or a finish call, before its
        // result is read.
        assertTrue(mPicker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mPicker).getResultCode());
        Intent data = shadowOf(mPicker).getResultIntent();
        // The result is delivered with the original request intent so the editor can match it to
        // its request.
        shadowOf(mEditor.get()).receiveResult(mRequest.intent, Activity.RESULT_OK, data);
        mController.pause().stop().destroy();
        // Null when the sheet closed without a pick, as after the back and close icons.
        return data.getStringExtra("colorPick");
    }

    /**
     * Touches the wheel at (dx, dy) px from its centre and lifts the finger; returns the point.
     */
    private Point touchWheel(int dx, int dy) {
        ColorPickerView wheel = mPicker.colorPickerView;
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The point is in the wheel's own coordinates, which is what getSelectedPoint is compared
        // with; for a wheel 600 px wide, dx 60 gives x 360.
        Point point = new Point(wheel.getWidth() / 2 + dx, wheel.getHeight() / 2 + dy);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Activity touch dispatch takes window coordinates, so the wheel's window offset is
            // added; a down and an up at the same spot and time make a tap.
            mPicker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + point.x, at[1] + point.y, 0));
        }
        return point;
    }

    private View history(int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out; the first test
        // checks that all six are.
        return mPicker.mHistoryRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv_history_color);
    }

    private static ArrayList<String> savedHistory() {
        return SPRepository.getInstance().getDataList("color_history");
    }

    @Test
    public void sheetShowsTitleWheelAndSixHistorySlotsAndBothIconsFinish() throws Exception {
        SPRepository.getInstance().setDataList("color_history", new ArrayList<>(Arrays.asList("#FF8E24AA", "#FF3DCC66")));
        open();
        assertEquals("Color", ((TextView) mPicker.findViewById(com.transsion.widgetsbottomsheet.R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, mPicker.colorPickerView.getVisibility());
        assertEquals(6, mPicker.mHistoryRecyclerView.getAdapter().getItemCount());
        assertEquals(6, mPicker.mHistoryRecyclerView.getChildCount());
        // Slot 1 holds the second stored colour, so the stored order is the order shown.
        assertEquals(0xFF3DCC66, ((ColorDrawable) ((ImageView) history(1)).getDrawable()).getColor());
        assertEquals(0, ((ColorDrawable) ((ImageView) history(5)).getDrawable()).getColor());
        assertEquals(0f, mPicker.mPanel.getTranslationY(), 0f);
        mPicker.findViewById(com.transsion.widgetsbottomsheet.R.id.img_back).performClick();
        // The back icon still finishes with RESULT_OK, as close asserts, but carries no colour.
        assertNull(close());
        open();
        mPicker.findViewById(com.transsion.widgetsbottomsheet.R.id.img_close).performClick();
        assertNull(close());
    }

    @Test
    public void pageHeightFollowsTheNavigationBar() throws Exception {
        open();
        // The host's screen has no room for a navigation bar: gesture navigation, 20dp below.
        assertEquals(DpUtil.dip2px(mPicker, 306 + 20), mPicker.view.getHeight());
        // A taller real screen leaves a navigation bar's room: three buttons, 8dp below.
        ShadowDisplay display = shadowOf(mPicker.getWindowManager().getDefaultDisplay());
        // A real height 72 dp above the app's display height leaves room for a navigation bar.
        display.setRealHeight(mPicker.getResources().getDisplayMetrics().heightPixels + DpUtil.dip2px(mPicker, 72));
        // Pause and resume make the sheet work out its height again against the new real height.
        mController.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(DpUtil.dip2px(mPicker, 306 + 8), mPicker.view.getHeight());
    }

    @Test
    public void wheelTouchMovesTheSelectorAndFlagAndTheEditorGetsTheLastPick() throws Exception {
        open();
        // This first touch is replaced by the next one; only the last pick counts.
        touchWheel(-40, 30);
        Point point = touchWheel(60, 0);
        ColorPickerView wheel = mPicker.colorPickerView;
        assertEquals(point, wheel.getSelectedPoint());
        // colorAt reads the wheel at the selected point, so the reported colour must be the pixel
        // under the selector.
        int color = wheel.colorAt(point.x, point.y);
        assertEquals(color, wheel.getColor());
        assertEquals(View.VISIBLE, wheel.flagView.getVisibility());
        // The bubble is tinted with the picked colour.
        assertEquals(color, ((ImageView) mPicker.findViewById(R.id.bubble)).getImageTintList().getDefaultColor());
        mPicker.finish();
        // "#%08X" writes alpha first as eight uppercase hex digits, so 0xFF3DCC66 becomes
        // "#FF3DCC66".
        assertEquals(String.format("#%08X", color), close());
        // The editor's head circle takes the returned colour.
        assertEquals(color, mEditor.get().mHeadColor.mCircleBackgroundColor);
    }

    @Test
    public void historyTapRestoresItsWheelStateAsAPick() throws Exception {
        open();
        Point point = touchWheel(-50, -20);
        int color = mPicker.colorPickerView.getColor();
        mPicker.finish();
        close();
        open();
        // A fresh touch comes before the history tap, so the asserts show the tap overrides it.
        touchWheel(10, 10);
        // Slot 0 holds the newest pick, which is the one made in the first session.
        history(0).performClick();
        assertEquals(point, mPicker.colorPickerView.getSelectedPoint());
        assertEquals(color, mPicker.colorPickerView.getColor());
        mPicker.finish();
        assertEquals(String.format("#%08X", color), close());
        assertEquals(color, mEditor.get().mHeadColor.mCircleBackgroundColor);
    }

    @Test
    public void destroySavesHistoryNewestFirstSixAtMostWithoutRepeatsAndEachWheelState() throws Exception {
        // The history is full, with "#FF111111" last, so it is the first to be evicted.
        ArrayList<String> six = new ArrayList<>(Arrays.asList("#FFAAAAAA", "#FFBBBBBB", "#FFCCCCCC",
                "#FFDDDDDD", "#FFEEEEEE", "#FF111111"));
        SPRepository.getInstance().setDataList("color_history", six);
        ColorPickerPreferenceManager prefs = ColorPickerPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        ColorPickerView wheel = new ColorPickerView(RuntimeEnvironment.getApplication());
        wheel.moveSelectorPoint(3, 4, 0xFF111111);
        prefs.saveColorPickerData(wheel, "#FF111111");
        String[] picks = new String[3];
        // The first and third points match, so the third pick repeats the first.
        Point[] points = {new Point(-60, 10), new Point(20, 50), new Point(-60, 10)};
        Point first = null;
        for (int i = 0; i < 3; i++) {
            open();
            Point point = touchWheel(points[i].x, points[i].y);
            // Keeps the first pick's point for the restore check.
            first = i == 0 ? point : first;
            mPicker.finish();
            picks[i] = close();
        }
        assertEquals(picks[0], picks[2]);
        // Trace: [AA,BB,CC,DD,EE,11]; pick p0 gives [p0,AA,BB,CC,DD,EE]; p1 gives
        // [p1,p0,AA,BB,CC,DD]; p2, equal to p0, moves to the front as [p0,p1,AA,BB,CC,DD].
        assertEquals(Arrays.asList(picks[2], picks[1], "#FFAAAAAA", "#FFBBBBBB", "#FFCCCCCC", "#FFDDDDDD"), savedHistory());
        // The evicted colour's wheel state is gone; a kept one comes back where it was picked.
        wheel = new ColorPickerView(RuntimeEnvironment.getApplication());
        prefs.restoreColorPickerData(wheel, "#FF111111");
        // The evicted colour's wheel state was removed, so nothing is restored.
        assertNull(wheel.getSelectedPoint());
        prefs.restoreColorPickerData(wheel, picks[0]);
        assertEquals(first, wheel.getSelectedPoint());
        assertEquals(picks[0], String.format("#%08X", wheel.getColor()));
        // Closing without a pick leaves the history as it was.
        open();
        // Finishing with no touch must leave the saved list untouched.
        mPicker.finish();
        close();
        assertEquals(6, savedHistory().size());
        assertEquals(picks[2], savedHistory().get(0));
    }

    @Test
    public void rotationKeepsTheSelectorAndColour() throws Exception {
        open();
        Point point = touchWheel(30, -40);
        int color = mPicker.colorPickerView.getColor();
        RuntimeEnvironment.setQualifiers("+land");
        mController.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        ColorPickerBottomSheetActivity rotated = mController.get();
        assertTrue(rotated != mPicker);
        // The selector point and colour survive the recreation.
        assertEquals(point, rotated.colorPickerView.getSelectedPoint());
        assertEquals(color, rotated.colorPickerView.getColor());
    }

    @Test
    public void draggingTheSheetDownReturnsThePick() throws Exception {
        open();
        touchWheel(0, 70);
        int color = mPicker.colorPickerView.getColor();
        int[] at = new int[2];
        mPicker.mPanel.getLocationInWindow(at);
        // Touches 20 px below the panel's top edge, centred across it.
        float x = at[0] + mPicker.mPanel.getWidth() / 2f, y = at[1] + 20;
        long down = SystemClock.uptimeMillis();
        mPicker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at t = 16, 32, 48 and 64 put y 20, 40, 60 and 80 px lower, with 16 ms of
        // looper time between them, so the event times and the looper clock advance together.
        for (int t = 16; t <= 64; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            mPicker.dispatchTouchEvent(MotionEvent.obtain(down, down + t, MotionEvent.ACTION_MOVE, x, y + 80 * t / 64f, 0));
        }
        mPicker.dispatchTouchEvent(MotionEvent.obtain(down, down + 64, MotionEvent.ACTION_UP, x, y + 80, 0));
        // One second lets the sheet slide away and finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Unlike the icon closes, a drag close hands back the colour touched on the wheel.
        assertEquals(String.format("#%08X", color), close());
        assertEquals(color, mEditor.get().mHeadColor.mCircleBackgroundColor);
    }
}
