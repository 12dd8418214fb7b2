/*
 * Compiles a shader from two internal asset files and, on each draw, fills the screen with one
 * quad shaded from three colors: the current base color plus two companions derived from it in
 * HSV. The constructor reads the shader sources before init uses them, and init throws if
 * compilation fails, so a built instance holds a compiled shader. draw binds that shader before
 * renderVerticalRect sets uniforms on it. setColor swaps the base color used by later draws, and
 * dispose frees the shader and renderer.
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

public class UpDownMixColor extends BaseDrawer {
    public ShaderProgram mFilterShader;
    public ImmediateModeRenderer20 filterRenderer;
    public Matrix4 transform;
    public String mVertex;
    public String mFragment;
    public float ratio;
    public Color mColor;

    public UpDownMixColor(){
        super();
        mVertex = Gdx.files.internal("shader/defaultVertex.glsl").readString();
        mFragment = Gdx.files.internal("shader/multiVerticColorFrag.glsl").readString();
        ratio = 0.0f;
        init();
    }


    private void init(){
        Log.w("UpDownMixColor", "init ..");
        mFilterShader = new ShaderProgram(mVertex, mFragment);
        if (!mFilterShader.isCompiled()){
            throw new GdxRuntimeException(mFilterShader.getLog());
        }

        Log.i("UpDownMixColor", "after link"+ mFilterShader.getLog()+" compiled:"+mFilterShader.isCompiled());
        // Sized for four vertices with no normals, no vertex colors and no texture coordinates,
        // which matches the four position-only vertices of the quad.
        filterRenderer = new ImmediateModeRenderer20(4, false, false, 0);
        filterRenderer.setShader(mFilterShader);

        transform = new Matrix4();
        // Maps the unit square onto the whole viewport, so the quad from (0,0) to (1,1) covers the
        // full screen.
        transform.setToOrtho2D(0, 0, 1, 1);
        ratio = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
        mColor = new Color();
        mColor.fromHsv(197, 0.72f, 0.99f);
    }

    // Draws a full-screen quad blending the base color with two hue-shifted variants.
    private void renderVerticalRect(Color color) {
        float offset0 = 0.45f, offset1 = 0.1f, offset2 = 0.85f;
        mFilterShader.setUniformf("vOffset2", offset2);
        mFilterShader.setUniformf("vOffset0", offset0);
        mFilterShader.setUniformf("vOffset1", offset1);

        float[] hsv = new float[3];
        color.toHsv(hsv);
        float[] offsetHsv0 = new float[3];
        // Hues in [60, 240) turn back by 90 degrees, others turn forward. For the starting color,
        // hue 197 gives 107, saturation 0.72 halves to 0.36, and value 0.99 rises to 1.04 before
        // checkHSVBound.
        if (hsv[0] >= 60 && hsv[0] < 240){
            offsetHsv0[0] = hsv[0] - 90;
        } else{
            offsetHsv0[0] = hsv[0] + 90;
        }
        offsetHsv0[1] = hsv[1] / 2;
        offsetHsv0[2] = hsv[2] + 0.05f;
        checkHSVBound(offsetHsv0);
        Color color1 = new Color();
        color1.fromHsv(offsetHsv0);

        float[] offsetHsv1 = new float[3];
        // The second companion moves hue only 20 degrees, the opposite way from the first: hue 197
        // gives 217, saturation 0.72 becomes 1.02, and value 0.99 halves to 0.495.
        if (hsv[0] >= 60 && hsv[0] < 240){
            offsetHsv1[0] = hsv[0] + 20;
        } else {
            offsetHsv1[0] = hsv[0] - 20;
        }
        offsetHsv1[1] = hsv[1] + 0.3f;
        offsetHsv1[2] = hsv[2] / 2;
        checkHSVBound(offsetHsv1);
        // This cap runs after checkHSVBound, so the second companion's value never exceeds 0.93.
        if (offsetHsv1[2] > 0.93f){
            offsetHsv1[2] = 0.93f;
        }
        Color color2 = new Color();
        color2.fromHsv(offsetHsv1);

        // The names cross over: the 90-degree companion goes to uniform color2 and the 20-degree
        // companion to color1, while the base color goes to color0.
        float[] color2f = new float[4];
        setColorArray(color2f, color1);
        float[] color0f = new float[4];
        setColorArray(color0f, color);
        float[] color1f = new float[4];
        setColorArray(color1f, color2);
        mFilterShader.setUniform4fv("color2", color2f, 0, 4);
        mFilterShader.setUniform4fv("color0", color0f, 0, 4);
        mFilterShader.setUniform4fv("color1", color1f, 0, 4);

        filterRenderer.begin(transform, GL20.GL_TRIANGLE_STRIP);
        filterRenderer.vertex(0, 0, 0);
        filterRenderer.vertex(1.0f, 0, 0);
        filterRenderer.vertex(0, 1.0f, 0);
        filterRenderer.vertex(1.0f, 1.0f, 0);
        filterRenderer.end();
    }

    private void setColorArray(float[] target, Color color){
        target[0] = color.r;
        target[1] = color.g;
        target[2] = color.b;
        target[3] = color.a;
    }

    public void dispose() {
        mFilterShader.dispose();
        filterRenderer.dispose();
    }

    @Override
    public void draw() {
        mFilterShader.bind();
        renderVerticalRect(mColor);
    }

    @Override
    public void setColor(Color color) {
        // Saturation is raised to at least 0.3 while hue and value stay, so a grey with saturation
        // 0 is drawn with saturation 0.3.
        float[] hsv = new float[3];
        color.toHsv(hsv);

        if (hsv[1] < 0.3f){
            hsv[1] = 0.3f;
        }
        this.mColor = new Color();
        mColor.fromHsv(hsv);
    }
}
