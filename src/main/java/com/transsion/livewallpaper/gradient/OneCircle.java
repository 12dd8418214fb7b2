/*
 * Draws one full-screen quad shaded by a GLSL shader from a base colour and two derived colours.
 * draw binds the shader and calls renderCircle, which derives the near and far shades in HSV,
 * uploads them with the base colour and the screen aspect ratio as uniforms, and emits a
 * unit-space quad. init compiles the shader, builds a four-vertex renderer and the unit ortho
 * projection, and sets the default colour; setColor stores a new base colour with saturation at
 * least 0.3.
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

public class OneCircle extends BaseDrawer {
    private static final String TAG = "OneCircle";

    public ShaderProgram mFilterShader;

    public ImmediateModeRenderer20 filterRenderer;
    public Matrix4 transform;
    public String mVertex = Gdx.files.internal("shader/defaultVertex.glsl").readString();
    public String mFragment = Gdx.files.internal("shader/OneDiagonalMixColorFrag.glsl").readString();

    public float ratio = 0;

    public OneCircle() {
        init();
    }

    private void init() {

        Log.w(TAG, "init ..");
        mFilterShader = new ShaderProgram(mVertex, mFragment);
        if (!mFilterShader.isCompiled()) throw new GdxRuntimeException(mFilterShader.getLog());
        Log.i(TAG, "after link" + mFilterShader.getLog()+" compiled:"+mFilterShader.isCompiled());

        // Four vertices with no normals, colours or texture coordinates, enough for the single
        // quad.
        filterRenderer = new ImmediateModeRenderer20(4, false, false, 0);
        filterRenderer.setShader(mFilterShader);

        transform = new Matrix4().setToOrtho2D(0, 0, 1, 1);
        // Height over width, computed once in init; a 1080×2400 screen gives about 2.22.
        ratio = Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();

        mColor = new Color().fromHsv(8, 0.77f, 1f);
    }

    private void renderCircle(Color color) {
        float[] pureHsv = new float[3];
        color.toHsv(pureHsv);

        //近中旁(暨color0-1-2)
        float[] transHsv1 = new float[3];
        // For the default 8/0.77/1.0, a hue outside [60, 240) moves up by 20, so near becomes 28
        // with saturation 0.257 and value 1.05 before bounding and capping.
        if (pureHsv[0] >= 60 && pureHsv[0] < 240) {
            transHsv1[0] = pureHsv[0] - 20;
        } else {
            transHsv1[0] = pureHsv[0] + 20;
        }
        transHsv1[1] = pureHsv[1] / 3;
        transHsv1[2] = pureHsv[2] + 0.05f;
        checkHSVBound(transHsv1);
        // The near shade is capped at value 0.93 after bounding; the far shade has no cap.
        if (transHsv1[2] > 0.93f) {
            transHsv1[2] = 0.93f;
        }
        Color near = new Color().fromHsv(transHsv1);

        float[] transHsv2 = new float[3];
        if (pureHsv[0] >= 60 && pureHsv[0] < 240) {
            transHsv2[0] = pureHsv[0] + 20;
        } else {
            transHsv2[0] = pureHsv[0] - 20;
        }
        transHsv2[1] = pureHsv[1] + 0.3f;
        transHsv2[2] = pureHsv[2] / 2;
        checkHSVBound(transHsv2);
        Color far = new Color().fromHsv(transHsv2);

        float[] color1rgb = new float[4];
        setColorArray(color1rgb, near);
        float[] color0rgb = new float[4];
        setColorArray(color0rgb, color);
        float[] color2rgb = new float[4];
        setColorArray(color2rgb, far);

        mFilterShader.setUniform4fv("color2", color1rgb, 0, 4);
        mFilterShader.setUniform4fv("color0", color0rgb, 0, 4);
        mFilterShader.setUniform4fv("color1", color2rgb, 0, 4);

        // Sent each frame, although it is fixed when init runs.
        mFilterShader.setUniformf("ratio", ratio);
        //全屏坐标系
        //0,1          1,1
        //0,0          1,0
        filterRenderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
        filterRenderer.vertex(0, 0, 0);
        filterRenderer.vertex(1, 0, 0);
        filterRenderer.vertex(0, 1, 0);
        filterRenderer.vertex(1, 1, 0);
        filterRenderer.end();
    }

    private void setColorArray(float[] colorArray, Color color) {
        colorArray[0] = color.r;
        colorArray[1] = color.g;
        colorArray[2] = color.b;
        colorArray[3] = color.a;
    }

    public void dispose() {
        mFilterShader.dispose();
        filterRenderer.dispose();
    }

    @Override
    public void draw() {
        mFilterShader.bind();
        renderCircle(mColor);
    }

    //只要改一个颜色就可以n色渐变
    @Override
    public void setColor(Color color) {
        //最小色度弯曲
        float[] hsv = new float[3];
        color.toHsv(hsv);
        // Saturation below 0.3 is raised to 0.3, so a grey input still gives the shader distinct
        // colours.
        if (hsv[1] < 0.3f) {
            hsv[1] = 0.3f;
        }
        mColor = new Color().fromHsv(hsv);
    }
}
