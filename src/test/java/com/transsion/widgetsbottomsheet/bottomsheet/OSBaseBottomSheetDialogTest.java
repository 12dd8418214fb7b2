/*
 * Runs the bottom sheet inside BottomSheetHost and steers it with simulated time and touch events.
 * open() builds the host and lets 500 ms pass so the sheet has finished entering. drag() feeds a
 * down, evenly spaced moves and an up, then lets 1 s pass for the panel to settle or the host to
 * finish. Assertions read the panel's translationY, which is 0 once it is in place, and
 * mOutsideView's alpha.
 */
package com.transsion.widgetsbottomsheet.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.transsion.widgetsbottomsheet.R;
import com.transsion.widgetslib.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The bottom sheet library through its run host: title margins, enter animation, drag to dismiss,
 * page cross-fades (the picker sheet's test clicks the title icons and flings the sheet out).
 */
@RunWith(RobolectricTestRunner.class)
public class OSBaseBottomSheetDialogTest {

    private static BottomSheetHost open() {
        BottomSheetHost sheet = Robolectric.buildActivity(BottomSheetHost.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return sheet;
    }

    /** Drags a finger from 100 px inside the panel's top by dy over ms, lifts it, lets 1 s pass. */
    private static void drag(BottomSheetHost sheet, float dy, long ms) {
        int[] at = new int[2];
        sheet.mPanel.getLocationInWindow(at);
        // Starts 100 px right of and below the panel's top-left corner in window coordinates, so
        // the touch lands on the panel.
        float x = at[0] + 100, y = at[1] + 100;
        long down = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One move per 16 ms step, each after idling that long, placed linearly along the drag.
        // For dy 60 over 500 ms there are 31 moves, the first 1.92 px down.
        for (long t = 16; t <= ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + t, MotionEvent.ACTION_MOVE, x, y + dy * t / ms, 0));
        }
        // The up lands on the full distance even when ms is not a multiple of 16.
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void frames(int count) {
        // Advances main-looper time in 16 ms steps, one frame per step while the choreographer is
        // paused.
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void titleKeepsItsMarginsBesideVisibleIcons() {
        BottomSheetHost sheet = open();
        TextView title = sheet.findViewById(R.id.tv_title);
        assertEquals("Bottom sheet", title.getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.img_close).getVisibility());
        // Beside visible icons the title keeps 16dp, not 24dp, from each.
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) title.getLayoutParams();
        assertEquals(Utils.dp2px(sheet, 16), margins.getMarginStart());
        assertEquals(Utils.dp2px(sheet, 16), margins.getMarginEnd());
    }

    @Test
    public void panelSlidesInOverTheEnterDurationButNotWhenRecreated() {
        // Frames run only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        ActivityController<BottomSheetHost> controller = Robolectric.buildActivity(BottomSheetHost.class).setup();
        OSBottomSheetPanel panel = controller.get().mPanel;
        frames(1);
        // After one frame the panel still sits a full panel height below its place, and the
        // outside view is transparent.
        assertEquals(panel.getHeight(), panel.getTranslationY(), 0f);
        assertEquals(0f, controller.get().mOutsideView.getAlpha(), 0f);
        frames(6);
        // Seven frames in, about 112 ms, the panel is partway up.
        assertTrue(panel.getTranslationY() > 0 && panel.getTranslationY() < panel.getHeight());
        frames(12);
        // Nineteen frames in, about 304 ms, the panel has arrived and the outside alpha has
        // reached its maximum.
        assertEquals(0f, panel.getTranslationY(), 0f);
        assertEquals(OSBottomSheetPanel.OUTSIDE_MAX_ALPHA, controller.get().mOutsideView.getAlpha(), 0.001f);
        // Recreated from its saved state, as on rotation.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Built from the saved state, the new host shows its panel in place within four frames,
        // with no slide.
        BottomSheetHost again = Robolectric.buildActivity(BottomSheetHost.class).setup(state).get();
        frames(4);
        assertEquals(0f, again.mPanel.getTranslationY(), 0f);
    }

    @Test
    public void shortDragSpringsBackLongDragDismisses() {
        BottomSheetHost sheet = open();
        // 60 px over half a second is too short to dismiss: the panel returns to 0 within 1 px and
        // the outside alpha recovers.
        drag(sheet, 60, 500);
        assertFalse(sheet.isFinishing());
        assertEquals(0f, sheet.mPanel.getTranslationY(), 1f);
        assertEquals(OSBottomSheetPanel.OUTSIDE_MAX_ALPHA, sheet.mOutsideView.getAlpha(), 0.01f);
        // Dragging 60% of the panel's visible height over 1.5 s dismisses the sheet and finishes
        // the host.
        drag(sheet, sheet.mPanel.mPanelVisibleHeight * 0.6f, 1500);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aboveItsPlaceThePanelIsDampedAndSpringsBack() {
        BottomSheetHost sheet = open();
        int[] at = new int[2];
        sheet.mPanel.getLocationInWindow(at);
        float y = at[1] + 100;
        long down = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, y + 20, 0));
        // 20 px back to its place follow the finger; the 30 px above it move 0.4 times as far at most.
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, 100, y - 30, 0));
        float moved = sheet.mPanel.getTranslationY();
        // At most 30 * 0.4 = 12 px above its place.
        assertTrue("moved " + moved, moved < 0 && moved >= -30 * 0.4f);
        // 50 px down across its place: never further than the finger; then back up above it.
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, 100, y + 20, 0));
        // Measured from the damped position, the downward move must be positive and no more than
        // the finger's 50 px.
        float back = sheet.mPanel.getTranslationY() - moved;
        assertTrue("back " + back, back > 0 && back <= 50);
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, 100, y - 30, 0));
        // Released above its place, the panel springs back to 0 within 1 px and the host stays
        // open.
        sheet.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 100, y - 30, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, sheet.mPanel.getTranslationY(), 1f);
        assertFalse(sheet.isFinishing());
    }

    @Test
    public void addedPageCrossFadesInAndBackReturns() {
        BottomSheetHost sheet = open();
        // The title's grandparent is the main page over which the added page fades.
        View main = (View) sheet.findViewById(R.id.tv_title).getParent().getParent();
        OSPageView detail = sheet.addPage(new TextView(sheet));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // After 200 ms the main page is hidden with its alpha back at 1, and the added page is
        // fully opaque.
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(1f, main.getAlpha(), 0f);
        assertEquals(1f, detail.getAlpha(), 0f);
        // The first back removes the added page and shows the main page again; only the second
        // back finishes the host.
        sheet.onBackPressed();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(null, detail.getParent());
        assertFalse(sheet.isFinishing());
        sheet.onBackPressed();
        assertTrue(sheet.isFinishing());
    }
}
