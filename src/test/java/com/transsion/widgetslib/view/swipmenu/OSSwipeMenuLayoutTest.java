/*
 * Robolectric tests of OSSwipeMenuLayout rows stacked in a vertical LinearLayout. The static state
 * the rows share is reset before each test, so each test starts with no cached open row and both
 * flags false: the open-row cache, `isTouching` and `EXECUTEANIMATION`. Rows are moved with
 * synthetic drags and with the open and close calls. `settle` advances the looper and then draws
 * the root into `frame`. That both runs the rows' scrollers and gives a bitmap whose pixels show
 * which menu colours were painted where.
 */
package com.transsion.widgetslib.view.swipmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetslib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OSSwipeMenuLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout root = new LinearLayout(activity);
    private final List<String> taps = new ArrayList<>();
    /**
     * The frame from the most recent `settle`. It is 320x200, and rows stack downward from y 0,
     * each 56 px high.
     */
    private Bitmap frame;

    @Before
    public void resetSharedState() {
        OSSwipeMenuLayout.release();
        OSSwipeMenuLayout.isTouching = false;
        OSSwipeMenuLayout.EXECUTEANIMATION = false;
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /** A 320 px wide row with the text items Pin and Delete, 82 px each at this density. */
    private OSSwipeMenuLayout row(boolean rightSwipe) {
        // setRtl returns the row, so it can be chained. Passing true makes the row open its menu
        // on the left, as the right-swipe test shows.
        OSSwipeMenuLayout row = new OSSwipeMenuLayout(activity).setRtl(rightSwipe);
        // The content is 56 px high, so the y of 28 used for touches is its vertical middle.
        row.addView(new TextView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 56));
        row.setMenuCreator(menu -> {
            for (String title : new String[]{"Pin", "Delete"}) {
                // Each item's index is the list size at the moment it is added, so Pin is 0 and
                // Delete is 1.
                SwipeMenuItem item = new SwipeMenuItem(activity, menu.getMenuItems().size());
                item.title = title;
                menu.getMenuItems().add(item);
            }
        });
        // The entry records whether the callback got this very row, followed by the item position.
        row.setOnMenuItemClickListener((layout, position) -> taps.add((layout == row ? "row " : "other ") + position));
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Settling first gives the row its size before any drag or open call.
        settle();
        return row;
    }

    /** Lets animations run, then draws the window as the screen would, which runs the rows' scrollers. */
    private void settle() {
        // One second of looper time lets any running open, close or delete animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
    }

    /** A slow horizontal drag by dx from x, held still before release. */
    private void drag(OSSwipeMenuLayout row, float x, float dx) {
        // Ten moves spread over 200 ms are followed by a final move at 1000 ms to the same point.
        // The release therefore has almost no speed, and the result depends on the distance
        // dragged.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 28, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, 28, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, 28, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, 28, 0));
        settle();
    }

    @Test
    public void swipeLeftRevealsThePaintedMenuAndATapReachesTheListener() {
        OSSwipeMenuLayout row = row(false);
        drag(row, 300, -120);
        // Two items of 82 px each give a scroll of 164.
        assertEquals(164, row.getScrollX());
        assertTrue(row.isMenuOpen() && row.isLeftMenuOpen() && row.isCompleteOpen());
        assertFalse(row.isRightMenuOpen());
        assertSame(row, OSSwipeMenuLayout.getViewCache());
        // The menu covers x 156 to 320. Pin spans 156 to 238 and Delete spans 238 to 320, so x 160
        // samples Pin's grey and x 316 samples Delete's red.
        assertEquals(ContextCompat.getColor(activity, R.color.os_gray_solid_tertiary_color), frame.getPixel(160, 3));
        assertEquals(ContextCompat.getColor(activity, R.color.os_red_basic_color), frame.getPixel(316, 3));

        // A zero-length drag is a tap. At x 280 it falls inside Delete's range, so the listener
        // gets position 1.
        drag(row, 280, 0);
        assertEquals(List.of("row 1"), taps);
        // Tapping an item leaves the menu open.
        assertTrue(row.isMenuOpen());

        // A stylus hover that enters over an item and exits over the content leaves no row locked.
        long t = SystemClock.uptimeMillis();
        row.dispatchHoverEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_HOVER_ENTER, 280, 28, 0));
        row.dispatchHoverEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_HOVER_EXIT, 50, 28, 0));
        assertFalse(OSSwipeMenuLayout.isTouching);
    }

    @Test
    public void shortDragSpringsBackAndARightSwipedRowOpensOnTheLeft() {
        OSSwipeMenuLayout left = row(false);
        // A 60 px drag, half the 120 px that fully opened the menu above, springs back to 0.
        drag(left, 300, -60);
        assertEquals(0, left.getScrollX());
        assertFalse(left.isCompleteOpen());

        OSSwipeMenuLayout right = row(true);
        drag(right, 20, 120);
        // A negative scroll reveals the menu on the left side, again 164 px wide.
        assertEquals(-164, right.getScrollX());
        assertTrue(right.isRightMenuOpen() && right.isCompleteOpen());
        assertFalse(right.isLeftMenuOpen());
        // This row is the second in the root, so y 59 lies 3 px into it, and x 4 falls in the red
        // item at the far left.
        assertEquals(ContextCompat.getColor(activity, R.color.os_red_basic_color), frame.getPixel(4, 59));
        right.smoothCloseMenu();
        settle();
        assertEquals(0, right.getScrollX());
        // Closing the open row clears the cached row.
        assertNull(OSSwipeMenuLayout.getViewCache());

        // Turned back to a left swipe, the row opens on the right.
        right.setRtl(false);
        // The relayout and settle let the changed side take effect before the menu is opened.
        right.requestLayout();
        settle();
        right.smoothOpenMenu();
        settle();
        assertEquals(164, right.getScrollX());
        assertTrue(right.isMenuOpen());
    }

    @Test
    public void openingControllerCallsAndTouchingAnotherRowCloseTheOpenOne() {
        OSSwipeMenuLayout first = row(false);
        OSSwipeMenuLayout second = row(false);
        first.smoothOpenMenu();
        settle();
        assertEquals(164, first.getScrollX());
        // A tap on the second row closes the menu that is open on the first.
        drag(second, 300, 0);
        assertEquals(0, first.getScrollX());
        second.smoothOpenLeftMenu(0);
        settle();
        // The static closeMenu closes whichever row is open, here the second one.
        OSSwipeMenuLayout.closeMenu();
        settle();
        assertEquals(0, second.getScrollX());
    }

    @Test
    public void doDeleteAnimationSlidesTheOpenRowOutAndCollapsesIt() {
        OSSwipeMenuLayout row = row(false);
        // On a closed row nothing starts, and the flag stays false.
        row.doDeleteAnimation(null, (OSSwipeMenuLayout.DeleteAnimationListener) null);
        assertFalse(OSSwipeMenuLayout.EXECUTEANIMATION);
        row.smoothOpenLeftMenu(0);
        settle();
        row.doDeleteAnimation(null, (OSSwipeMenuLayout.DeleteAnimationListener) null);
        // While the animation runs, the shared flag is set and swiping is disabled on the row.
        assertTrue(OSSwipeMenuLayout.EXECUTEANIMATION && !row.isSwipeEnable());
        settle();
        // The row ends at 164 + 320 - 82 = 402: the open offset plus the row width, less one item
        // width.
        assertEquals(164 + 320 - 82, row.getScrollX());
        // The row's height has collapsed to 0, and the flag is cleared once the animation ends.
        assertEquals(0, row.getLayoutParams().height);
        assertFalse(OSSwipeMenuLayout.EXECUTEANIMATION);
        // Reusing the row for a new holder puts its scroll back at 0.
        row.reuseItem(new RecyclerView.ViewHolder(row) { });
        assertEquals(0, row.getScrollX());
    }
}
