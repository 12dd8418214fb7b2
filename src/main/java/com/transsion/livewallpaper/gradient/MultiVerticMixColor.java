/*
 * Fills the screen with seven equal vertical strips, each shaded by a GLSL shader from a base
 * colour and two colours derived from it. draw binds the shader and calls renderVerticalRect once
 * for each strip index. That method sends per-strip offset uniforms, symmetric around the middle
 * strip, and three colour uniforms, then emits a unit-space quad. init compiles the shader, sets
 * up the single four-vertex renderer and the unit ortho projection, and sets the default colour.
 * setColor stores a new base colour with a saturation floor of 0.3.
 */
package com.transsion.livewallpaper.gradient;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class MultiVerticMixColor extends BaseDrawer {
    private static final String TAG = "MultiVerticMixColor";

    public ShaderProgram mFilterShader;

    public ImmediateModeRenderer20 filterRenderer;
    public Matrix4 transform;
    /**
     * Field initialisers run before the constructor body, so both shader sources are already
     * loaded when init compiles them.
     */
    public String mVertex = Gdx.files.internal("shader/defaultVertex.glsl").readString();
    public String mFragment = Gdx.files.internal("shader/multiVerticColorFrag.glsl").readString();

    public float ratio = 0;

    public MultiVerticMixColor() {
        init();
    }

    private void init() {

        Log.w(TAG, "init ..");
        mFilterShader = new ShaderProgram(mVertex, mFragment);
        // A shader that fails to compile throws with the compiler log, so construction fails
        // instead of drawing with a broken program.
        if (!mFilterShader.isCompiled()) throw new GdxRuntimeException(mFilterShader.getLog());
        Log.i(TAG, "after link" + mFilterShader.getLog()+" compiled:"+mFilterShader.isCompiled());

        // Room for four vertices, with no normals, no vertex colours and no texture coordinates;
        // one strip quad fills it.
        filterRenderer = new ImmediateModeRenderer20(4, false, false, 0);
        filterRenderer.setShader(mFilterShader);

        // The projection maps 0..1 on both axes to the full screen, so strip positions are
        // fractions of the screen.
        transform = new Matrix4().setToOrtho2D(0, 0, 1, 1);
        ratio = Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();

        mColor = new Color().fromHsv(191, 1.0f, 0.96f);
    }

    /**
     * The uniforms are set before begin, so each strip's quad is shaded with the values set for
     * its index.
     */
    private void renderVerticalRect(int index, Color color) {
        //传入顶点的偏移量
        float[] offset = new float[3];
        setOffset(index, offset);
        mFilterShader.setUniformf("vOffset2", offset[2]);
        mFilterShader.setUniformf("vOffset0", offset[0]);
        mFilterShader.setUniformf("vOffset1", offset[1]);

        float[] pureHsv = new float[3];
        color.toHsv(pureHsv);

        //近中旁(暨color0-1-2)
        float[] transHsv1 = new float[3];
        // The near colour turns the hue 90 degrees, halves saturation and adds 0.05 to value. For
        // the default 191/1.0/0.96 that gives 101/0.5/1.01 before bounding.
        if (pureHsv[0] >= 60 && pureHsv[0] < 240) {
            transHsv1[0] = pureHsv[0] - 90;
        } else {
            transHsv1[0] = pureHsv[0] + 90;
        }
        transHsv1[1] = pureHsv[1] / 2;
        transHsv1[2] = pureHsv[2] + 0.05f;
        checkHSVBound(transHsv1);
        Color near = new Color().fromHsv(transHsv1);

        // The far colour turns the hue 20 degrees the other way, adds 0.3 to saturation and halves
        // value, and its value is capped at 0.93 after bounding.
        float[] transHsv2 = new float[3];
        if (pureHsv[0] >= 60 && pureHsv[0] < 240) {
            transHsv2[0] = pureHsv[0] + 20;
        } else {
            transHsv2[0] = pureHsv[0] - 20;
        }
        transHsv2[1] = pureHsv[1] + 0.3f;
        transHsv2[2] = pureHsv[2] / 2;
        checkHSVBound(transHsv2);
        //color2上限弯曲
        if (transHsv2[2] > 0.93f) {
            transHsv2[2] = 0.93f;
        }
        Color far = new Color().fromHsv(transHsv2);

        float[] color1rgb = new float[4];
        setColorArray(color1rgb, near);
        float[] color0rgb = new float[4];
        setColorArray(color0rgb, color);
        float[] color2rgb = new float[4];
        setColorArray(color2rgb, far);

        mFilterShader.setUniform4fv("color2", color2rgb, 0, 4);
        mFilterShader.setUniform4fv("color0", color0rgb, 0, 4);
        mFilterShader.setUniform4fv("color1", color1rgb, 0, 4);

        //全屏坐标系
        //0,0
        //1.1
        float segWidth = 1.0f / 7;
        // Strip 0 spans x 0 to about 0.143, and strip 6 ends at 1.0.
        float leftPos = index * segWidth;
        float rightPos = (index+1) * segWidth;
        // In the order left-bottom, right-bottom, left-top, right-top, the triangle strip covers
        // the rectangle with two triangles.
        filterRenderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
        filterRenderer.vertex(leftPos, 0, 0);
        filterRenderer.vertex(rightPos, 0, 0);
        filterRenderer.vertex(leftPos, 1, 0);
        filterRenderer.vertex(rightPos, 1, 0);
        filterRenderer.end();
    }

    private void setColorArray(float[] colorArray, Color color) {
        colorArray[0] = color.r;
        colorArray[1] = color.g;
        colorArray[2] = color.b;
        colorArray[3] = color.a;
    }

    /**
     * Index 3 is the middle strip. Each step away from it adds 0.05 to all three offsets, so
     * strips 0 and 6 share 1.0, 0.55 and 0.15.
     */
    private void setOffset(int index, float[] offset) {
        if (index == 3) {
            offset[2] = 0.85f;
            offset[0] = 0.4f;
            offset[1] = 0.0f;
        } else if(index == 2 || index == 4) {
            offset[2] = 0.9f;
            offset[0] = 0.45f;
            offset[1] = 0.05f;
        } else if (index == 1 || index == 5) {
            offset[2] = 0.95f;
            offset[0] = 0.5f;
            offset[1] = 0.1f;
        } else {
            offset[2] = 1.0f;
            offset[0] = 0.55f;
            offset[1] = 0.15f;
        }
    }

    public void dispose() {
        mFilterShader.dispose();
        filterRenderer.dispose();
    }

    @Override
    public void draw() {
        // The shader is bound once before the loop so the setUniform calls in each
        // renderVerticalRect go to this program.
        mFilterShader.bind();
        for (int i = 0; i < 7; i++) {
            renderVerticalRect(i, mColor);
        }
    }

    //只要改一个颜色就可以n色渐变
    @Override
    public void setColor(Color color) {
        //最小色度弯曲
        float[] hsv = new float[3];
        color.toHsv(hsv);
        // Saturation below 0.3 is raised to 0.3.
        if (hsv[1] < 0.3f) {
            hsv[1] = 0.3f;
        }
        mColor = new Color().fromHsv(hsv);
    }
}
