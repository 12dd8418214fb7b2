/*
 * Draws a live-wallpaper frame of four nested rounded squares, each turned 45 degrees, in shades
 * derived from one base colour in mColor. draw passes mColor to renderSquare(Color). That method
 * builds four variant colours in HSV space, clears the screen with the darkest one, and then
 * paints the squares from largest to smallest so the smaller ones cover the larger. init must run
 * before drawing because it creates the ShapeRenderer and the default colour, and dispose releases
 * that renderer. setColor replaces mColor with the chosen colour after raising its saturation to
 * at least 0.35.
 */
package com.transsion.livewallpaper.gradient;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.transsion.common.utils.TranLog;

public class CornerSquare extends BaseDrawer{
    private static final String TAG = "CornerSquare";

    /**
     * Created in init and used by both renderSquare overloads; dispose frees it, so no drawing may
     * follow dispose.
     */
    public ShapeRenderer shapeRenderer;
    public CornerSquare() {
        init();
    }


    private void printHsv(String msg, float[] hsv) {
        TranLog.e(TAG, msg + " h:" + hsv[0] + ",s:" + hsv[1] + ",v:" + hsv[2]);
    }
    /**
     * Each variant shifts hue by 5 or 10 and moves saturation and value in opposite directions by
     * 0.1 or 0.2; c1 and c2 are lighter than the base, and c3 and c4 are darker.
     */
    private void renderSquare(Color baseColor) {
        //创建4个不同色彩的圆角正方形，从大到小依次叠加
        float[] hsv = new float[3];
        baseColor.toHsv(hsv);

        float[] c1Hsv = new float[3];
        // The hue moves the opposite way for bases in [60, 240). For the default hue 26, which
        // lies outside that range, c1 gets hue 31, saturation 0.62 and value 1.07 before bounding.
        if (hsv[0] >= 60 && hsv[0] < 240) {
            c1Hsv[0] = hsv[0] - 5;
        } else {
            c1Hsv[0] = hsv[0] + 5;
        }
        c1Hsv[1] = hsv[1] - 0.1f;
        c1Hsv[2] = hsv[2] + 0.1f;
        checkHSVBound(c1Hsv);
        // Any value still above 0.97 after bounding is pulled down to 0.97, so the lightest shades
        // stop short of full brightness.
        if (c1Hsv[2] > 0.97f) {
            c1Hsv[2] = 0.97f;
        }
        Color c1 = new Color().fromHsv(c1Hsv);

        float[] c2Hsv = new float[3];
        if (hsv[0] >= 60 && hsv[0] < 240) {
            c2Hsv[0] = hsv[0] - 10;
        } else {
            c2Hsv[0] = hsv[0] + 10;
        }
        c2Hsv[1] = hsv[1] - 0.2f;
        c2Hsv[2] = hsv[2] + 0.2f;
        checkHSVBound(c2Hsv);
        //上限
        if (c2Hsv[2] > 0.97f) {
            c2Hsv[2] = 0.97f;
        }
        Color c2 = new Color().fromHsv(c2Hsv);

        float[] c3Hsv = new float[3];
        if (hsv[0] >= 60 && hsv[0] < 240) {
            c3Hsv[0] = hsv[0] + 5;
        } else {
            c3Hsv[0] = hsv[0] - 5;
        }
        c3Hsv[1] = hsv[1] + 0.1f;
        c3Hsv[2] = hsv[2] - 0.1f;
        checkHSVBound(c3Hsv);
        Color c3 = new Color().fromHsv(c3Hsv);

        // c4 is built from the bounded c3 rather than from the base, so it is a second darker
        // step: c3 at 21/0.82/0.87 gives c4 16/0.92/0.77.
        float[] c4Hsv = new float[3];
        if (c3Hsv[0] >= 60 && c3Hsv[0] < 240) {
            c4Hsv[0] = c3Hsv[0] + 5;
        } else {
            c4Hsv[0] = c3Hsv[0] - 5;
        }
        c4Hsv[1] = c3Hsv[1] + 0.1f;
        c4Hsv[2] = c3Hsv[2] - 0.1f;
        checkHSVBound(c4Hsv);
        Color c4 = new Color().fromHsv(c4Hsv);

        //画背景色
        Gdx.gl.glClearColor(c4.r, c4.g, c4.b, 1f);
        // The clear colour is c4, so the darkest shade fills everything outside the squares.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        float h = Gdx.graphics.getHeight();

        // libGDX places y = 0 at the bottom edge, so this anchor is 118 px from the left and 650
        // px below the top; every square is centred on it.
        Vector2 absPos = new Vector2(118, h - 650);
        // Each ratio is about 1.618 times the next, giving sides of about 2965, 1833, 1133 and 700
        // px. They are drawn largest first so each later square paints over the middle of the one
        // before.
        renderSquare(absPos, 4.235801f, c3);
        renderSquare(absPos, 2.6179242f, baseColor);
        renderSquare(absPos, 1.618f, c1);
        renderSquare(absPos, 1f, c2);
    }

    public void dispose() {
        shapeRenderer.dispose();
    }

    @Override
    public void draw() {
        renderSquare(mColor);
    }

    public void init() {
        Log.w(TAG, "init ..");
        shapeRenderer = new ShapeRenderer();
        // Default base colour, used until setColor is called.
        mColor = new Color().fromHsv(26, 0.72f, 0.97f);
    }

    /**
     * Here ratio is the side length itself, and the corner radius is passed in directly; the arcs
     * use ShapeRenderer's default segment count.
     */
    public void renderSquare(Vector2 absPos, float ratio, float conerRadius, Color color) {
        Vector2 renderPos = new Vector2(0, 0);

        float squareSize = ratio;

        float offsetX = renderPos.x - squareSize / 2;
        float offsetY = renderPos.y - squareSize / 2;

        shapeRenderer.identity();
        shapeRenderer.translate(absPos.x, absPos.y, 0);
        shapeRenderer.rotate(0, 0, 1, 45);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(color);
        // The shape is a full-height centre rectangle, two side strips of width conerRadius, and
        // four quarter arcs in the corners, all placed around the local origin after the 45-degree
        // rotation.
        shapeRenderer.arc(offsetX + conerRadius, offsetY + conerRadius,
                conerRadius, 180, 90);
        shapeRenderer.rect(offsetX + conerRadius, offsetY,
                squareSize - conerRadius * 2, squareSize);
        shapeRenderer.arc(offsetX + squareSize - conerRadius, offsetY + conerRadius,
                conerRadius, 270, 90);
        shapeRenderer.rect(offsetX + squareSize - conerRadius, offsetY + conerRadius,
                conerRadius, squareSize - conerRadius * 2);
        shapeRenderer.arc(offsetX + squareSize - conerRadius, offsetY + squareSize - conerRadius,
                conerRadius, 0, 90);
        shapeRenderer.arc(offsetX + conerRadius, offsetY + squareSize - conerRadius,
                conerRadius, 90, 90);
        shapeRenderer.rect(offsetX, offsetY + conerRadius,
                conerRadius, squareSize - conerRadius * 2);
        shapeRenderer.end();
    }

    //示例数据（正方形长边长700
    //圆角半径150
    public void renderSquare(Vector2 absPos, float ratio, Color color) {
        Vector2 renderPos = new Vector2(0, 0);

        shapeRenderer.identity();
        shapeRenderer.translate(absPos.x, absPos.y, 0);
        shapeRenderer.rotate(0, 0, 1, 45);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(color);

        //长边长 700*ratio
        float squareSize = 700 * ratio;
        // Both side and radius scale with ratio, so at ratio 1 the side is 700 and the radius is
        // 150.
        float conerRadius = 150 * ratio;
        float offsetX = renderPos.x - squareSize / 2;
        float offsetY = renderPos.y - squareSize / 2;

        //圆角分段数随半径增长
        int sides = Math.max(1, (int) Math.ceil((float) Math.cbrt(conerRadius) * 6 * 0.2502778f));
        int corners = sides * 2;
        // Each arc sweeps 90.1 degrees, a tenth of a degree past a quarter turn, so it overlaps
        // the rectangle edges beside it by a sliver.
        shapeRenderer.arc(offsetX + conerRadius, offsetY + conerRadius,
                conerRadius, 180, 90.1f, corners);
        shapeRenderer.rect(offsetX + conerRadius, offsetY,
                squareSize - conerRadius * 2, squareSize);
        shapeRenderer.arc(offsetX + squareSize - conerRadius, offsetY + conerRadius,
                conerRadius, 270, 90.1f, corners);
        shapeRenderer.rect(offsetX + squareSize - conerRadius, offsetY + conerRadius,
                conerRadius, squareSize - conerRadius * 2);
        shapeRenderer.arc(offsetX + squareSize - conerRadius, offsetY + squareSize - conerRadius,
                conerRadius, 0, 90.1f, corners);
        shapeRenderer.arc(offsetX + conerRadius, offsetY + squareSize - conerRadius,
                conerRadius, 90, 90.1f, corners);
        shapeRenderer.rect(offsetX, offsetY + conerRadius,
                conerRadius, squareSize - conerRadius * 2);

        shapeRenderer.end();
    }

    //只要改一个颜色就可以n色渐变
    @Override
    public void setColor(Color color) {
        //最小色度弯曲
        float[] hsv = new float[3];
        color.toHsv(hsv);
        // Saturation below 0.35 is raised to 0.35, so a grey input still yields a tinted gradient.
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f;
        }
        mColor = new Color().fromHsv(hsv);
    }
}
