/*
 * Draws an image through a two-texture mask shader: each draw suspends the stage batch, lets a
 * dedicated SpriteBatch2Textures draw the image with mTexture on unit 0 and the mask texture on
 * unit 1, then resumes the stage batch. The constructor compiles the shader and builds the batch
 * at once, and changeSecondTexture supplies the mask region and texture that setFilterUniform
 * binds. setFilter recompiles the shader on the render thread and swaps it into the batch.
 */
package com.transsion.common.image;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.transsion.common.bean.module.ModuleLayer;

public class MaskAnimationEffectImage extends TranImage {

    public String TAG = "MaskAnimationEffectImage";

    /**
     * A single entry, so every filter index is capped to 0.
     */
    public static final String[] FILTER_PATH_LIST = {
            "shader/actor_maskAnimationFrag.glsl",
    };

    public static final String[] FILTER_NAME_LIST = {
            "maskAnim",
    };

    /**
     * The vertex source is read once and reused by every recompile in setFilter.
     */
    public String mVertex;
    public String mFragment;

    public TextureRegion mMaskTextureRegion;
    public Texture mTexture;
    public Texture mTexture1;

    public int mCurrentFilterIndex;
    public SpriteBatch2Textures batch2;
    public ShaderProgram mFilterShader;

    public MaskAnimationEffectImage(Texture texture, ModuleLayer layerInfo) {
        super(texture);
        mTexture = texture;
        mVertex = Gdx.files.internal("shader/actor_2TexVertex.glsl").readString();

        Log.e(TAG, "FilterIndex " + layerInfo.getFilterIndex());

        // For example, a filter index of 3 gives min(0, 3) = 0.
        int index = Math.min(FILTER_PATH_LIST.length - 1, layerInfo.getFilterIndex());

        mFragment = Gdx.files.internal(FILTER_PATH_LIST[index]).readString();
        mFilterShader = new ShaderProgram(mVertex, mFragment);
        batch2 = new SpriteBatch2Textures(mFilterShader);
        mCurrentFilterIndex = index;
        if (!mFilterShader.isCompiled()) {
            throw new GdxRuntimeException(mFilterShader.getLog());
        }
        Log.e(TAG, "FilterIndex " + index + " after link" + mFilterShader.getLog() + " compiled:" + mFilterShader.isCompiled());
        int modelWidth = layerInfo.getModelWidth() > 0 ? layerInfo.getModelWidth() : Gdx.graphics.getWidth();
        int modelHeight = layerInfo.getModelHeight() > 0 ? layerInfo.getModelHeight() : Gdx.graphics.getHeight();
        // A mask size is given to batch2 only when the model is taller than it is wide.
        if (modelWidth < modelHeight) {
            Log.i(TAG, "MaskAnimationEffectImage set batch2 masksize w:" + modelWidth + " h:" + modelHeight);
            batch2.setMaskSize(modelWidth, modelHeight);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The same projection and transform as the stage batch keep the image in place while the
        // mask shader draws it.
        batch.end();
        batch2.setProjectionMatrix(batch.getProjectionMatrix());
        batch2.setTransformMatrix(batch.getTransformMatrix());
        batch2.begin();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch2.setSecondTextureUV(mMaskTextureRegion);
        setFilterUniform();
        super.draw(batch2, parentAlpha);
        batch2.end();
        batch.begin();
    }

    private void setFilterUniform() {
        //注意，对OES贴图需按以下顺序设置，
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0 + 1);
        // Binds the mask texture unconditionally, so changeSecondTexture must have supplied one
        // before the first draw.
        mTexture1.bind();
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        mTexture.bind();

        mFilterShader.setUniformi("u_texture", 0);
        mFilterShader.setUniformi("u_texture1", 1);
    }

    /**
     * A null region is ignored and the previous mask kept; the region's texture becomes mTexture1,
     * which dispose frees.
     */
    public void changeSecondTexture(TextureRegion mMaskTextureRegion) {
        if (mMaskTextureRegion != null) {
            this.mMaskTextureRegion = mMaskTextureRegion;
            mTexture1 = mMaskTextureRegion.getTexture();
        }
    }

    public void dispose() {
        if (mFilterShader != null) {
            mFilterShader.dispose();
        }
        if (mTexture1 != null) {
            mTexture1.dispose();
        }
        if (batch2 != null) {
            batch2.dispose();
        }
    }

    public void setFilter(ModuleLayer layerInfo) {
        // Capped to the single table entry, as in the constructor.
        int curIndex = Math.min(FILTER_PATH_LIST.length - 1, layerInfo.getFilterIndex());
        Log.d(TAG, "setFilter, " + "layerInfo.getFilterIndex()=" + layerInfo.getFilterIndex());

        // The shader is compiled on the GL thread, handed to the batch in place of the old one,
        // which is then freed. Rendering is requested afterwards so the new filter appears when
        // continuous rendering is off.
        layerInfo.getApp().postRunnable(() -> {
            mFragment = Gdx.files.internal(FILTER_PATH_LIST[curIndex]).readString();
            ShaderProgram oldShader = mFilterShader;
            mFilterShader = new ShaderProgram(mVertex, mFragment);
            mCurrentFilterIndex = curIndex;
            if (!mFilterShader.isCompiled()) {
                throw new GdxRuntimeException(mFilterShader.getLog());
            }
            batch2.setShader(mFilterShader);
            oldShader.dispose();
            Log.e(TAG, "after link" + mFilterShader.getLog() + " compiled:" + mFilterShader.isCompiled());
            Gdx.graphics.requestRendering();
        });

    }

}
