/*
 * Tests of the Mondrian grid generator and its AOD transitions, run without GL. Gdx.graphics is
 * swapped for a reflective proxy that reports mScreen's width and height and returns 0.016f for
 * any other call. The Mondrian draws through a callback that records each rectangle in mDrawn.
 * makeGrid() builds a tree of BaseRect whose leaves carry the colours, which leaves() flattens.
 * play() starts an animation and draws frames until it completes, leaving only the last frame's
 * rectangles for bounds(). leaves(), colors() and sorted() are public static so the service test
 * can reuse them.
 */
package com.transsion.livewallpaper.mondrian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.livewallpaper.mondrian.bean.BaseRect;
import com.transsion.livewallpaper.mondrian.ui.CustomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MondrianTest {
    /**
     * Captured when the test instance is created, so tearDown() can restore the graphics that were
     * in place before the proxy.
     */
    private final Graphics mSaved = Gdx.graphics;
    /**
     * The screen's width and height; each frame lasts 16 ms.
     */
    private final int[] mScreen = {1080, 2400};
    private final List<RectF> mDrawn = new ArrayList<>();
    private Mondrian mMondrian;

    private Mondrian mondrian() {
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? (Object) mScreen[0]
                        : method.getName().equals("getHeight") ? (Object) mScreen[1] : (Object) 0.016f);
        return new Mondrian((color, rect) -> mDrawn.add(rect));
    }

    @After
    public void tearDown() {
        Gdx.graphics = mSaved;
    }

    public static List<BaseRect> leaves(BaseRect rect, List<BaseRect> into) {
        // A null children list marks a leaf. Leaves are appended depth-first into the given list,
        // which is also returned.
        if (rect.children == null) {
            into.add(rect);
        } else {
            rect.children.forEach(child -> leaves(child, into));
        }
        return into;
    }

    public static List<Integer> colors(int arrayId) {
        TypedArray array = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(arrayId);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that do not resolve to a colour read as 0. recycle() returns the TypedArray
            // after reading.
            colors.add(array.getColor(i, 0));
        }
        array.recycle();
        return colors;
    }

    public static <T extends Comparable<T>> List<T> sorted(List<T> list) {
        // A copy is sorted, leaving the caller's list in its order.
        List<T> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void gridsTileTheCanvasWithOneLeafPerPaletteColour() {
        mMondrian = mondrian();
        // For styles 1 to 6 the leaves must use exactly the style's palette, one leaf per colour.
        // Style 0 has no palette and draws 3 to 5 colours from mTotalColorList.
        for (int style = 0; style <= 6; style++) {
            List<Integer> palette = style == 0 ? null : colors((Integer) Mondrian.mStyles.get(style));
            List<Integer> leafColors = new ArrayList<>();
            float area = 0;
            for (BaseRect leaf : leaves(mMondrian.makeGrid(style), new ArrayList<>())) {
                leafColors.add(leaf.color);
                area += leaf.size.x * leaf.size.y;
            }
            // The leaves must tile a 450 by 450 square, an area of 202500, within 1.
            assertEquals(450 * 450, area, 1);
            if (style > 0) {
                assertTrue(palette.size() >= 3);
                assertEquals(sorted(palette), sorted(leafColors));
            } else {
                assertTrue(leafColors.size() >= 3 && leafColors.size() <= 5);
                assertTrue(mMondrian.mTotalColorList.containsAll(leafColors));
            }
        }
    }

    @Test
    public void aFixedStyleLeavesTheRandomPoolOfAllStylesWhole() {
        mMondrian = mondrian();
        List<Integer> pool = sorted(mMondrian.mTotalColorList);
        // Making grids for the random style and two fixed styles, in this order, must leave the
        // pool as the same multiset of colours.
        mMondrian.makeGrid(0);
        mMondrian.makeGrid(6);
        mMondrian.makeGrid(2);
        assertEquals(pool, sorted(mMondrian.mTotalColorList));
    }

    private AnimationInfo play(AodStatus status) {
        AnimationInfo info = new AnimationInfo().setAodStatus(status);
        mMondrian.startAnimation(info);
        // At most 100 frames, 1.6 s at 16 ms each, are played. Clearing mDrawn at the start of
        // each frame keeps only the final frame's rectangles.
        for (int frame = 0; frame < 100 && !mMondrian.mAction.isComplete(); frame++) {
            mDrawn.clear();
            mMondrian.draw(mMondrian.getGrid());
        }
        return info;
    }

    private RectF bounds() {
        // This needs at least one drawn rectangle; get(0) throws on an empty list.
        RectF bounds = new RectF(mDrawn.get(0));
        mDrawn.forEach(bounds::union);
        return bounds;
    }

    @Test
    public void transitionsMoveTheGridBetweenTheAodSquareAndTheScreen() {
        mMondrian = mondrian();
        play(AodStatus.LAUNCHER_TO_AOD);
        assertEquals(0, mMondrian.mProgress, 0);
        // The AOD square is 450 wide and centred horizontally: (1080 - 450) / 2 = 315, so x runs
        // from 315 to 765. Its bottom edge at 2085 also sits 315 above the 2400 bottom.
        assertEquals(new RectF(315, 1635, 765, 2085), bounds());

        // Half way to the launcher a new grid replaces the old one; the leaf that fills the screen
        // keeps its colour.
        BaseRect grid = mMondrian.getGrid();
        play(AodStatus.AOD_TO_LAUNCHER);
        assertNotSame(grid, mMondrian.getGrid());
        assertEquals(grid.finals.color, mMondrian.getGrid().finals.color);
        // The full-screen grid reaches 6 px past each of the screen's edges.
        assertEquals(new RectF(-6, -6, 1086, 2406), bounds());

        // Screen off: a new grid at once, back in the AOD square.
        grid = mMondrian.getGrid();
        play(AodStatus.KEYGUARD_TO_SCREEN_OFF);
        assertNotSame(grid, mMondrian.getGrid());
        assertEquals(new RectF(315, 1635, 765, 2085), bounds());

        // Nothing is drawn in landscape.
        mScreen[0] = 2400;
        mScreen[1] = 1080;
        play(AodStatus.SCREEN_OFF_TO_LAUNCHER);
        assertTrue(mDrawn.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCustomViewDrawsItsGridOnEveryFrame() {
        // A small 108 by 240 screen keeps the bitmap small. The centre pixel (54, 120) must be
        // opaque after each of two frames.
        mScreen[0] = 108;
        mScreen[1] = 240;
        mondrian();
        CustomView view = new CustomView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 2; frame++) {
            bitmap.eraseColor(Color.TRANSPARENT);
            view.onDraw(new Canvas(bitmap));
            assertEquals(0xFF, Color.alpha(bitmap.getPixel(54, 120)));
        }
    }
}
