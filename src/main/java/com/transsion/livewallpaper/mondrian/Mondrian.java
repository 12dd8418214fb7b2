/*
 * Builds a random grid of colored rectangles on a 450 x 450 canvas and animates it between that
 * small always-on-display layout and a full-screen layout in which one chosen leaf rectangle grows
 * to cover the screen. makeGrid picks the colors and calls subDivide, which splits the canvas into
 * two levels of strips and marks one main child in each parent. draw advances mAction to get
 * mProgress, then calls drawRect, which lays out the tree recursively and hands each leaf to
 * mRender. draw does nothing until startAnimation has supplied an AnimationInfo with a status.
 */
package com.transsion.livewallpaper.mondrian;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.transsion.common.Common;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.mondrian.action.Action;
import com.transsion.livewallpaper.mondrian.bean.BaseRect;
import com.transsion.livewallpaper.mondrian.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Mondrian {
    public final static String TAG = Mondrian.class.getSimpleName();
    /**
     * Border thickness in canvas pixels. The scale factors add it to the screen size so the
     * outermost lines can sit half off screen, and MondrianRender copies it when it is
     * constructed.
     */
    public static float LINE_STROKE = 12; // line stroke

    /**
     * Maps styles 1 to 6 to resource color arrays; style 0 is not a key and takes its colors from
     * mTotalColorList instead.
     */
    public static HashMap mStyles = new HashMap();

    static {
        mStyles.put(1, R.array.style_31);
        mStyles.put(2, R.array.style_41);
        mStyles.put(3, R.array.style_42);
        mStyles.put(4, R.array.style_43);
        mStyles.put(5, R.array.style_51);
        mStyles.put(6, R.array.style_52);
    }

    public IRender mRender;
    /**
     * Every color of every style, with duplicates kept; shuffled to supply the random picks of
     * style 0.
     */
    public ArrayList mTotalColorList = new ArrayList();
    /**
     * Sublist of mTotalColorList holding the 3 to 5 colors of the current random style, kept
     * across rebuilds that pass isShuffleExceptRandom.
     */
    public List mRandomColorList = new ArrayList();
    public BaseRect mGrid;
    public int mAodWidth = 450;
    public int mAodHeight = 450; // canvas size
    public Action mAction;

    /**
     * Factors that map the 450-wide canvas onto the screen plus one stroke; at mProgress 1 the
     * root spans 450 * mScaleX.
     */
    public float mScaleX;
    public float mScaleY;

    /**
     * Next position in colorList to give to a leaf; it wraps with modulo, so a grid with more
     * leaves than colors repeats colors.
     */
    public int colorIndex;
    public List colorList = new ArrayList();
    public String[] axis = new String[]{"x", "y"};
    /**
     * Running count of leaves while subDivide runs; makeGrid resets it before each build.
     */
    public int mSplitNumber;
    /**
     * Leaf count that subDivide aims for, set to the number of available colors so each leaf can
     * get its own.
     */
    public int mGridCount = 5;

    /**
     * At 0 the grid has its small AOD layout; at 1 only main rectangles keep any size.
     */
    public float mProgress = 1.0f;
    /**
     * Clamped animation time that is passed to mAction.act; startAnimation resets it to 0.
     */
    public float mStatetime = 0f;
    /**
     * Largest step added to mStatetime per frame, so a slow frame cannot make the animation jump.
     */
    public float mInterval = 0.016f;
    public int mCurrentStyle;

    public AnimationInfo mAnimationInfo;

    public Mondrian(IRender render) {
        mRender = render;
        // Example: a 1080 x 2400 screen gives mScaleX = (1080 + 12) / 450 ≈ 2.427 and mScaleY =
        // 2412 / 450 = 5.36.
        mScaleX = 1f * (Gdx.graphics.getWidth() + LINE_STROKE) / mAodWidth;
        mScaleY = 1f * (Gdx.graphics.getHeight() + LINE_STROKE) / mAodHeight;
        initTotalColors();
        // Restores the saved style; with nothing stored this is 0, which means random colors.
        int lastStyle = SPRepository.getInstance().getInt("mondrian_style", 0);
        Log.d(TAG, "lastStyle=" + lastStyle);
        mGrid = makeGrid(lastStyle);
        mAction = new Action(mProgress);
        mAction.setEnd(1);
        mAction.setMondrian(this);
    }

    /**
     * Loads a style's colors into colorList in shuffled order and sets mGridCount to their number.
     * The style must be a key of mStyles, because a missing key unboxes null.
     */
    private void initColors(int style) {
        TypedArray ta = Common.getInstance().getContext().getResources()
                .obtainTypedArray((Integer) mStyles.get(style));
        mGridCount = ta.length();
        colorList.clear();
        for (int i = 0; i < ta.length(); i++) {
            colorList.add(ta.getColor(i, Color.RED));
        }
        Collections.shuffle(colorList);
        colorIndex = 0;
        ta.recycle();
    }

    /**
     * Runs once, from the constructor, and fills the pool that style 0 picks from.
     */
    private void initTotalColors() {
        for (Integer key : (Set<Integer>) mStyles.keySet()) {
            TypedArray ta = Common.getInstance().getContext().getResources()
                    .obtainTypedArray((Integer) mStyles.get(key));
            for (int i = 0; i < ta.length(); i++) {
                mTotalColorList.add(ta.getColor(i, Color.RED));
            }
            ta.recycle();
        }
        Log.d(TAG, "init totalColorList size=" + mTotalColorList.size());
    }

    /**
     * Notifies the owner of the animation info and passes this instance.
     */
    private void setCallBack() {
        if (mAnimationInfo != null && mAnimationInfo.getCallBack() != null) {
            mAnimationInfo.getCallBack().onEnd(this);
        }
    }

    /**
     * Splits p into strips across its axis and, at level 0, recurses once into each strip, so
     * every leaf sits at depth two and gets a color. isFinishSubDivide marks the root's last
     * strip, where the leaf count is forced to reach mGridCount.
     */
    private void subDivide(BaseRect p, int level, boolean isFinishSubDivide) {
        String childAxis = p.axis.equalsIgnoreCase("x") ? "y" : "x";
        // Sub-block number
        int numSplits = 0;
        // The root gives 2 strips when they run along x, otherwise 2 or 3; each strip starts out
        // counted as one leaf.
        if (level == 0) {
            numSplits = childAxis.equalsIgnoreCase("x") ? 2 : new Random().nextInt(2) + 2;
            mSplitNumber += numSplits;
        } else if (level == 1) {
            // Splitting a strip into n adds n - 1 leaves. Example with mGridCount 5: the root
            // gives 2, the first strip draws 2 (total 3), and the last strip draws 1, but 3 + 0 <
            // 5, so it is raised to 3, giving a total of 5. The second check caps any draw that
            // would overshoot.
            numSplits = new Random().nextInt(3) + 1;
            if (isFinishSubDivide) {
                if (mSplitNumber + numSplits - 1 < mGridCount) {
                    numSplits = mGridCount - mSplitNumber + 1;
                }
            }
            if (mSplitNumber + numSplits - 1 > mGridCount) {
                numSplits = mGridCount + 1 - mSplitNumber;
            }
            mSplitNumber = mSplitNumber + (numSplits - 1);
        }

        Log.e(TAG, "total splitNumber=" + mSplitNumber + ", numSplits=" + numSplits);
        // Calculate the proportional position of the sub-block on the parent block
        List<Float> splitPositionsList = new ArrayList<>();
        splitPositionsList.add(0f);
        // With more than two strips, cut i sits at (i + 1) * ratio / numSplits; for example, 3
        // strips and ratio 1.2 give cuts at 0.4 and 0.8, which stay below 1.
        float ratio = (8 + new Random().nextInt(5)) / 10f;// [0.8, 1.2]
        for (int i = 0; i < numSplits - 1; i++) {
            if (numSplits > 2) {
                splitPositionsList.add((i + 1) * ratio * 1f / numSplits); // Set the split point position except the starting point
            } else {
                // Two strips get one cut: 0.55 to 0.75 for root strips along x, and 0.25 to 0.75
                // otherwise.
                splitPositionsList.add(((level == 0 && childAxis.equalsIgnoreCase("x")) ? (55 + new Random().nextInt(20 + 1)) : (25 + new Random().nextInt(50 + 1))) / 100f);
            }
        }
        splitPositionsList.sort((o1, o2) -> (int) (o1 - o2));// asc

        // The list now holds numSplits + 1 positions from 0 to 1, so strip i spans positions i and
        // i + 1.
        splitPositionsList.add(1f);
        Log.d(TAG, "splitPositionsList=" + splitPositionsList);
        p.children = new ArrayList();
        // Subdivide into numSplits sub blocks
        for (int i = 0; i < numSplits; i++) {
            // Each child copies the parent size, then scales only the split-axis component to its
            // fraction and offsets its corner along that axis.
            PointF splitCorner = new PointF(p.size.x, p.size.y);
            PointF splitSize = new PointF(p.size.x, p.size.y);

            if (childAxis.equalsIgnoreCase("x")) {
                splitCorner.x *= splitPositionsList.get(i);
                splitCorner.y = 0;
                splitSize.x *= (splitPositionsList.get(i + 1) - splitPositionsList.get(i));
            } else {
                splitCorner.y *= splitPositionsList.get(i);
                splitCorner.x = 0;
                splitSize.y *= (splitPositionsList.get(i + 1) - splitPositionsList.get(i));
            }

            PointF start = new PointF(p.corner.x + splitCorner.x, p.corner.y + splitCorner.y);
            BaseRect rect = new BaseRect();
            rect.parent = p;
            rect.axis = childAxis;
            rect.corner = start;
            rect.size = splitSize;
            // Only level-1 children are leaves, so only they take a color.
            if (level == 1) {
                rect.color = (int) colorList.get((colorIndex++) % colorList.size());
            }
            if (level < 1) {
                subDivide(rect, level + 1, i == numSplits - 1);
            }
            p.children.add(rect);
        }

        // link prev/next neighbours
        for (int i = 0; i < p.children.size(); i++) {
            if (i > 0) {
                p.children.get(i).prev = p.children.get(i - 1);
            }
            if (i < p.children.size() - 1) {
                p.children.get(i).next = p.children.get(i + 1);
            }
        }

        // add main
        if (p.children.size() > 0) {
            // The reorder lists the strips before main in on-screen order, then the strips after
            // main from the far end inward, then main last. drawRect visits children in list
            // order, so each left strip already has its prev laid out, each right strip its next,
            // and main both. Example: A B C D E with main C becomes A B E D C.
            int randomIndex = new Random().nextInt(p.children.size()); // main random
            BaseRect target = p.children.get(randomIndex);
            target.main = true;

            ArrayList<BaseRect> left = new ArrayList<>(); // The element on the left side of the main element
            while (!p.children.get(0).main) {
                left.add(p.children.remove(0));
            }
            p.children.remove(0); // remove main
            Collections.reverse(p.children);
            ArrayList<BaseRect> right = (ArrayList) p.children.clone(); // Elements on the right side of the main element
            p.children.clear();
            p.children.addAll(left);
            p.children.addAll(right);
            p.children.add(target);
            // The left and right flags tell drawRect which neighbour a strip is anchored to.
            left.forEach((rect) -> {
                rect.left = true;
            });
            right.forEach((rect) -> {
                rect.right = true;
            });
        }
    }

    /**
     * Advances the animation by one frame, then lays out and renders p.
     */
    public void draw(BaseRect p) {
        if (mAnimationInfo == null || mAnimationInfo.getAodStatus() == null) {
            return;
        }

        // On the first preview frame, progress jumps straight to full screen if the named activity
        // is on top, and to the AOD layout otherwise, without animating.
        if (mAnimationInfo.isPreview() && !mAnimationInfo.isInit()) {
            mProgress = "com.transsion.keyguardtheme.keyguard.ui.KeyguardThemeActivity".equalsIgnoreCase(Utils.getTopActivityName()) ? 1f : 0.0f;
            mAction.setProgress(mProgress);
            mAnimationInfo.setInit(true);
        } else {
            // Example: a 0.1 s frame still adds only 0.016 s.
            mStatetime += (Gdx.graphics.getDeltaTime() < mInterval ? Gdx.graphics.getDeltaTime() : mInterval);
            mAction.act(mStatetime);
            mProgress = mAction.getProgress();
        }

        Log.d(TAG, "zzy, mProgress=" + mProgress + ",graphics.deltatime " + Gdx.graphics.getDeltaTime());

        // At an action time of 0.256 during entry to or exit from AOD, a new grid is built with
        // the same style and the same random colors. Its colors are swapped so that its final leaf
        // shows the color of p's final leaf. The rebuilt grid goes into mGrid; this frame still
        // draws p.
        if ((AodStatus.AOD_TO_KEYGUARD == mAnimationInfo.getAodStatus()
                || AodStatus.AOD_TO_LAUNCHER == mAnimationInfo.getAodStatus()
                || AodStatus.KEYGUARD_TO_AOD == mAnimationInfo.getAodStatus()
                || AodStatus.LAUNCHER_TO_AOD == mAnimationInfo.getAodStatus())
                && mAction.getTime() == 0.256f) {
            Log.d(TAG, "zzy, make grid, mCurrentStyle=" + mCurrentStyle);
            mGrid = makeGrid(mCurrentStyle, true);
            // set original color to final color
            int finalColor = mGrid.finals.color;
            if (mGrid.children != null) {
                for (int i = 0; i < mGrid.children.size(); i++) {
                    ArrayList children = mGrid.children.get(i).children;
                    if (children != null) {
                        // find the same color cube
                        for (int j = 0; j < children.size(); j++) {
                            // The leaf that already has p's final color takes the new final leaf's
                            // color instead, so the two leaves trade colors.
                            if (((BaseRect) children.get(j)).color == p.finals.color) {
                                ((BaseRect) children.get(j)).color = finalColor;
                                break;
                            }
                        }
                    } else {
                        // find main node
                        if (mGrid.children.get(i).color == p.finals.color) {
                            mGrid.children.get(i).color = finalColor;
                            break;
                        }
                    }
                }
            }
            mGrid.finals.color = p.finals.color;
        }
        drawRect(p);

        // Fires on every frame for which the action reports completion, not only the first.
        if (mAction.isComplete()) {
            setCallBack();
        }
    }

    /**
     * Computes targetCorner and targetSize for p from its parent and from siblings already placed
     * this frame, then recurses; only leaves are rendered. Along the cross axis, a child copies
     * its parent's target.
     */
    public void drawRect(BaseRect p) {
        PointF targetCorner, targetSize;
        if (p.parent != null) {
            targetCorner = new PointF(p.parent.targetCorner.x, p.parent.targetCorner.y);
            targetSize = new PointF(p.parent.targetSize.x, p.parent.targetSize.y);

            if (p.axis.equalsIgnoreCase("x")) { // x axis
                if (!p.main) { // Non-main rectangle
                    // Non-main strips shrink from their canvas size toward 0 as progress rises,
                    // while being scaled toward screen size, so at progress 1 they have no width.
                    targetSize.x = Utils.lerp(p.size.x, 0, Utils.inOut(mProgress)) * Utils.lerp(1, mScaleX, mProgress);
                }

                // Left strips and main start where prev ends, and without a prev they keep the
                // parent's start. Right strips end where next starts, or at the parent's end.
                if (p.left || p.main) {
                    if (p.prev != null) {
                        targetCorner.x = p.prev.targetCorner.x + p.prev.targetSize.x;
                    }
                } else if (p.right) {
                    if (p.next != null) {
                        targetCorner.x = p.next.targetCorner.x - targetSize.x;
                    } else {
                        targetCorner.x = p.parent.targetCorner.x + p.parent.targetSize.x - targetSize.x;
                    }
                }

                // Main fills whatever gap its neighbours leave, so the strips always tile the
                // parent.
                if (p.main) {
                    float start = p.prev != null ? p.prev.targetCorner.x + p.prev.targetSize.x : p.parent.targetCorner.x;
                    float end = p.next != null ? p.next.targetCorner.x : (p.parent.targetCorner.x + p.parent.targetSize.x);
                    targetSize.x = end - start;
                }
            } else {
                // Same rules as the x branch, applied to y.
                if (!p.main) { // Non-main rectangle
                    targetSize.y = Utils.lerp(p.size.y, 0, Utils.inOut(mProgress)) * Utils.lerp(1, mScaleY, mProgress);
                }

                if (p.left || p.main) {
                    if (p.prev != null) {
                        targetCorner.y = p.prev.targetCorner.y + p.prev.targetSize.y;
                    }
                } else if (p.right) {
                    if (p.next != null) {
                        targetCorner.y = p.next.targetCorner.y - targetSize.y;
                    } else {
                        targetCorner.y = p.parent.targetCorner.y + p.parent.targetSize.y - targetSize.y;
                    }
                }

                if (p.main) {
                    float start = p.prev != null ? p.prev.targetCorner.y + p.prev.targetSize.y : p.parent.targetCorner.y;
                    float end = p.next != null ? p.next.targetCorner.y : (p.parent.targetCorner.y + p.parent.targetSize.y);
                    targetSize.y = end - start;
                }
            }
        } else {
            // At progress 1 the root size is 450 * mScale, which is screen size plus one stroke,
            // and the corner is -LINE_STROKE / 2, so the outer border lines sit half off screen.
            // At progress 0, x centres the canvas across the shorter screen side and y puts its
            // bottom 315 px above the longer one.
            targetSize = new PointF(p.size.x * Utils.lerp(1, mScaleX, mProgress), p.size.y * Utils.lerp(1, mScaleY, mProgress));
            targetCorner = new PointF(Utils.lerp(Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / 2 - mAodWidth / 2, -LINE_STROKE / 2f, mProgress), Utils.lerp(Math.max(Gdx.graphics.getHeight(), Gdx.graphics.getWidth()) - mAodHeight - 315, -LINE_STROKE / 2f, mProgress));
        }
        p.targetSize = targetSize;
        p.targetCorner = targetCorner;

        if (p.children != null) {
            for (BaseRect child : p.children) {
                drawRect(child);
            }
        } else {
            RectF rectf = new RectF(p.targetCorner.x, p.targetCorner.y, p.targetCorner.x + p.targetSize.x, p.targetCorner.y + p.targetSize.y);
            // Leaves are drawn only while the surface is portrait.
            if (mRender != null && Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
                mRender.render(p.color, rectf);
            }
        }
    }

    public BaseRect getGrid() {
        return mGrid;
    }

    /**
     * Builds a grid that does not keep the previous random colors.
     */
    public BaseRect makeGrid(int style) {
        return makeGrid(style, false);
    }

    /**
     * Generate the cube grid. style = 0 picks random colors from all styles;
     * a positive style uses the colors of that style.
     */
    public BaseRect makeGrid(int style, boolean isShuffleExceptRandom) {
        mCurrentStyle = style;
        if (style == 0) {
            // isShuffleExceptRandom keeps the current random colors when there are any; it has no
            // effect on positive styles.
            if (!isShuffleExceptRandom || mRandomColorList.size() == 0) {
                Collections.shuffle(mTotalColorList);
                // Takes 3 to 5 colors, or fewer if the pool is smaller.
                mRandomColorList = mTotalColorList.subList(0, Math.min(new Random().nextInt(3) + 3, mTotalColorList.size()));
            }
            mGridCount = mRandomColorList.size();
            // A copy: initColors refills colorList, which must not write into mTotalColorList.
            colorList = new ArrayList(mRandomColorList);
            colorIndex = 0;
        } else {
            initColors(style);
        }
        mSplitNumber = 0; // Reset the number of cuts
        BaseRect canvas = new BaseRect();
        canvas.corner = new PointF(0, 0);
        canvas.size = new PointF(mAodWidth, mAodHeight);
        // The root's axis is random; subDivide splits across the other axis.
        canvas.axis = axis[new Random().nextInt(axis.length)];
        canvas.main = true;
        subDivide(canvas, 0, true);
        // Follows main children down to a leaf, the one that fills the screen at progress 1.
        BaseRect finals = canvas;
        while (finals.children != null) {
            for (int i = 0; i < finals.children.size(); i++) {
                if (finals.children.get(i).main) {
                    finals = finals.children.get(i);
                    break;
                }
            }
        }
        canvas.finals = finals;
        return canvas;
    }

    /**
     * Configures mAction for a transition, which draw then plays. A preview rebuilds the grid when
     * the style changed or when coming from screen off; otherwise the saved style is only reread
     * for later rebuilds.
     */
    public void startAnimation(AnimationInfo animationInfo) {
        if (animationInfo.isPreview() && (animationInfo.getStyle() != this.mCurrentStyle || animationInfo.getAodStatus() == AodStatus.SCREEN_OFF_TO_AOD)) {
            Log.d(TAG, "startAnimation make grid style is " + animationInfo.getStyle());
            this.mGrid = makeGrid(animationInfo.getStyle());
        } else if (!animationInfo.isPreview()) {
            this.mCurrentStyle = SPRepository.getInstance().getInt("mondrian_style", this.mCurrentStyle);
        }

        mAnimationInfo = animationInfo;
        AodStatus aodStatus = animationInfo.getAodStatus();
        TranLog.d(TAG, "zzy startAnimation in mondrian aodStatus is " + aodStatus);
        if (aodStatus != null) {
            // Transitions into AOD or screen off set end 0, the mProgress of the AOD layout; those
            // leaving AOD set end 1, full screen.
            switch (aodStatus) {
                case LAUNCHER_TO_AOD:
                    mAction.restart();
                    mAction.setEnd(0);
                    mAction.setDuration(0.5f);
                    break;
                case AOD_TO_LAUNCHER:
                case AOD_TO_KEYGUARD:
                    mAction.restart();
                    mAction.setEnd(1);
                    mAction.setDuration(0.5f);
                    break;
                case APPLICATION_TO_LAUNCHER:
                    mAction.restart();
                    mAction.setEnd(1);
                    mAction.setDuration(0.01f);
                    break;
                case SCREEN_OFF_TO_LAUNCHER:
                case SCREEN_OFF_TO_KEYGUARD:
                    mAction.restart();
                    mAction.setEnd(1);
                    mAction.setDuration(0.5f);
                    break;
                // At screen off a fresh grid is built and mProgress is forced to 0, so drawing
                // resumes from the AOD layout.
                case LAUNCHER_TO_SCREEN_OFF:
                case KEYGUARD_TO_SCREEN_OFF:
                case AOD_TO_SCREEN_OFF:
                    mGrid = makeGrid(mCurrentStyle);
                    mAction.restart();
                    mAction.setEnd(0);
                    mAction.setDuration(0.1f);
                    mProgress = 0;
                    break;
                case SCREEN_OFF_TO_AOD:
                    mAction.restart();
                    mAction.setEnd(0);
                    mAction.setDuration(0.5f);
                    mProgress = 0;
                    break;
                case KEYGUARD_TO_AOD:
                    mAction.restart();
                    mAction.setEnd(0);
                    mAction.setDuration(0.5f);
                    break;
                case KEYGUARD_TO_LAUNCHER:
                    mAction.restart();
                    mAction.setEnd(1);
                    mAction.setDuration(0.5f);
                    break;
            }
        }
        // draw passes the accumulated time to mAction.act, so each transition starts again from 0.
        mStatetime = 0;
    }

    /**
     * Swaps in new info without restarting the action or resetting mStatetime.
     */
    public void updateAnimation(AnimationInfo animationInfo) {
        mAnimationInfo = animationInfo;
    }
}
