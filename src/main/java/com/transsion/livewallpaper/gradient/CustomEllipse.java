/*
 * Paints a layered gradient from six filled ellipses. Each ellipse index from 0 to 5 looks up a
 * size, a centre offset and an HSV delta in three maps that init fills. draw takes the ellipses in
 * index order: it converts each offset to a lower-left corner, derives a colour from the cached
 * HSV of the main colour, and fills the ellipse, so later indices cover earlier ones. setColor and
 * setMainColor replace the main colour and refresh the cached HSV array that draw reads.
 */
package com.transsion.livewallpaper.gradient;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;

//自定义参数的一级渐变，先为相加
public class CustomEllipse extends BaseDrawer {
    private static final String TAG = "CustomEllipse";
    public ShapeRenderer shapeRenderer;

    public float screenWidth;
    public float screenHeight;

    //索引与内置参数对应
    public Map<Integer, Vector2> sizeVector2Map = new HashMap<Integer, Vector2>();
    /**
     * Offsets are ellipse centres, with x measured from the left edge and y measured down from the
     * top edge; calculateTransform converts them to libGDX's bottom-up frame.
     */
    public Map<Integer, Vector2> offsetVector2Map = new HashMap<Integer, Vector2>();
    public Map<Integer, Vector3> colorHSVMap = new HashMap<Integer, Vector3>();
    public Color mainColor;
    /**
     * draw reads this array rather than mainColor, so setMainColor refreshes it together with
     * mainColor.
     */
    public float[] mainColorHSVFloatArr;
    public Vector3 mainColorHSVVector;

    public Vector3 subStandard = new Vector3(0, 0.1f, -0.07f);

    public CustomEllipse() {
        init();
    }

    private Color calculateColor(Vector3 color) {
        float[] hsv = {color.x, color.y, color.z};
        Log.w(TAG, "calculateColor .."
                + "H:" + hsv[0] + ".."
                + " B:" + hsv[1] + ".."
                + " V:" + hsv[2]);
        Color newColor = new Color();
        newColor.fromHsv(hsv);
        return newColor;
    }

    /**
     * Index 3 has a zero delta and returns mainColor unchanged. Any index missing from colorHSVMap
     * makes get return null, and reading .x on it throws a NullPointerException.
     */
    private Color calculateHSV(float[] mainHsv, int index) {
        //主色直接返回原色
        if (index == 3) {
            return this.mainColor;
        }
        float[] resultHsv = {0, 0, 0};
        float dH = colorHSVMap.get(index).x;
        float dS = colorHSVMap.get(index).y;
        float dV = colorHSVMap.get(index).z;

        // The hue delta is negated for main hues in [60, 240). With a main hue of 100, index 0's
        // dH of -15 gives hue 115, while saturation rises by 0.30 and value falls by 0.30.
        resultHsv[0] = mainHsv[0] + (mainHsv[0] >= 60 && mainHsv[0] < 240 ? (-1 * dH) : dH);
        resultHsv[1] = mainHsv[1] + dS;
        resultHsv[2] = mainHsv[2] + dV;
        checkHSVBound(resultHsv);

        // Only the two lighter indices, whose value deltas are positive, have their value capped
        // at 0.97.
        if (index == 4 || index == 5) {
            if (resultHsv[2] > 0.97f) {
                resultHsv[2] = 0.97f;
            }
        }

        return new Color().fromHsv(resultHsv);
    }

    /**
     * Subtracting half the size turns a centre into ShapeRenderer's lower-left corner. Index 3
     * (2249×2330 at 338, 258) starts at x = -786.5 and y = height - 1423.
     */
    private Vector2 calculateTransform(Vector2 radius, Vector2 offset) {
        float offsetX = offset.x - radius.x / 2;
        float offsetY = screenHeight - offset.y - radius.y / 2;
        return new Vector2(offsetX, offsetY);
    }

    private void renderEllipse(Vector2 position, Vector2 radius, Color color) {

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(color);
        shapeRenderer.ellipse(position.x, position.y, radius.x, radius.y);
        shapeRenderer.end();
    }

    public void dispose() {
        shapeRenderer.dispose();
    }

    @Override
    public void draw() {
        Log.w(TAG, "render ..");
        // The loop bound of 6 must match the number of entries in each map.
        for (int i = 0; i < 6; i++) {
            Vector2 position = calculateTransform(sizeVector2Map.get(i), offsetVector2Map.get(i));
            Color color = calculateHSV(mainColorHSVFloatArr, i);
            renderEllipse(position, sizeVector2Map.get(i), color);
        }
    }

    public Color getMainColor() {
        return mainColor;
    }

    //设置环境变量，包括相对位置，相对渐变值
    public void init() {
        Log.w(TAG, "init ..");
        shapeRenderer = new ShapeRenderer();
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        sizeVector2Map.put(0, new Vector2(2850, 2674));
        sizeVector2Map.put(1, new Vector2(2850, 2674));
        sizeVector2Map.put(2, new Vector2(2768, 2316));
        sizeVector2Map.put(3, new Vector2(2249, 2330));
        sizeVector2Map.put(4, new Vector2(1788, 2070));
        sizeVector2Map.put(5, new Vector2(1650, 2076));

        offsetVector2Map.put(0, new Vector2(912, 1462));
        offsetVector2Map.put(1, new Vector2(800, 827));
        offsetVector2Map.put(2, new Vector2(625, 489));
        offsetVector2Map.put(3, new Vector2(338, 258));
        offsetVector2Map.put(4, new Vector2(136, 170));
        offsetVector2Map.put(5, new Vector2(-100, 32));

        //存储增值
        //HSV
        colorHSVMap.put(0, new Vector3(-15, 0.30f, -0.30f));
        colorHSVMap.put(1, new Vector3(-10, 0.20f, -0.20f));
        colorHSVMap.put(2, new Vector3(-5, 0.10f, -0.10f));
        colorHSVMap.put(3, new Vector3(0, 0.00f, 0.00f));
        colorHSVMap.put(4, new Vector3(5, -0.10f, 0.10f));
        colorHSVMap.put(5, new Vector3(10, -0.20f, 0.20f));

        // Sets the starting main colour; setColor can later replace it.
        initMainColor("#6681CC");
    }

    public void initMainColor(String color) {
        setMainColor(Color.valueOf(color));
        mainColorHSVFloatArr = new float[3];
        if (mainColor != null) {
            mainColor.toHsv(mainColorHSVFloatArr);
        }
        mainColorHSVVector = new Vector3(mainColorHSVFloatArr[0], mainColorHSVFloatArr[1], mainColorHSVFloatArr[2]);
    }

    //只要改一个颜色就可以n色渐变
    @Override
    public void setColor(Color color) {
        setMainColor(color);
    }

    /**
     * Saturation is raised to at least 0.35 before the colour is stored, and the HSV array and
     * vector are rebuilt from the stored colour.
     */
    public void setMainColor(Color color) {
        //最小色度弯曲

        float[] hsv = new float[3];
        color.toHsv(hsv);
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f;
        }
        mainColor = new Color();
        mainColor.fromHsv(hsv);
        mainColorHSVFloatArr = new float[3];
        if (mainColor != null) {
            mainColor.toHsv(mainColorHSVFloatArr);
        }
        mainColorHSVVector = new Vector3(mainColorHSVFloatArr[0], mainColorHSVFloatArr[1], mainColorHSVFloatArr[2]);
    }
}
