/*
 * Draws one grid rectangle with libGDX's ShapeRenderer: a black border of lineWidth centred on
 * each edge, then the cell color inset by half a stroke. Neighbouring rectangles share edges, so
 * their half-borders merge into one full-width line.
 */
package com.transsion.livewallpaper.mondrian;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class MondrianRender implements IRender {

    public ShapeRenderer shapeRenderer;
    /**
     * Copied once from Mondrian.LINE_STROKE, so later changes to that field do not reach an
     * existing renderer.
     */
    public float lineWidth = Mondrian.LINE_STROKE;

    public MondrianRender() {
        init();
    }

    public void init() {
        Log.w("MondrianRender", "init ..");
        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void render(int color, RectF rect) {
        // Converts the Android ARGB int to a libGDX Color through its float components.
        Color tmpColor = Color.valueOf(color);
        com.badlogic.gdx.graphics.Color rectColor = new com.badlogic.gdx.graphics.Color(tmpColor.red(), tmpColor.green(), tmpColor.blue(), tmpColor.alpha());

        Log.d("MondrianRender", "rect " + rect.toShortString() + " #" + Integer.toHexString(color));
        float rectWidth = rect.right - rect.left;
        float rectHeight = rect.bottom - rect.top;
        // Example with stroke 12 and a rect from (0,0) to (100,50): the left bar covers x -6 to 6
        // and y -6 to 56, and the fill covers (6,6) to (94,44).
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        shapeRenderer.setColor(com.badlogic.gdx.graphics.Color.BLACK);
        // Left edge
        shapeRenderer.rect(
                (rect.left) - (lineWidth / 2.0f),
                (rect.top) - (lineWidth / 2.0f),
                lineWidth,
                rectHeight + lineWidth
        );

        // Right edge
        shapeRenderer.rect(
                rect.left + rectWidth - (lineWidth / 2.0f),
                rect.top - (lineWidth / 2.0f),
                lineWidth,
                rectHeight + lineWidth
        );

        // Top edge
        shapeRenderer.rect(
                rect.left - (lineWidth / 2.0f),
                rect.top - (lineWidth / 2.0f),
                rectWidth + lineWidth,
                lineWidth
        );

        // Bottom edge
        shapeRenderer.rect(
                rect.left - (lineWidth / 2.0f),
                rect.top + rectHeight - (lineWidth / 2.0f),
                rectWidth + lineWidth,
                lineWidth
        );

        // Center
        shapeRenderer.setColor(rectColor);
        // The fill is drawn last, inside the borders; each rectangle uses its own begin and end
        // pair.
        shapeRenderer.rect(
                rect.left + (lineWidth / 2.0f),
                rect.top + (lineWidth / 2.0f),
                rectWidth - lineWidth,
                rectHeight - lineWidth
        );
        shapeRenderer.end();
    }
}
