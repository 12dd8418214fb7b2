package com.transsion.common.image;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A sprite batch whose shader also samples a second texture (unit 1, bound by the caller). The
 * second texture's region is laid over the mask area, the model's size from the bottom left
 * corner: shader/actor_2TexVertex.glsl turns each vertex position into its coordinate in that
 * region through the uniforms u_maskSize and u_uv1 (u, v, u2, v2).
 */
public class SpriteBatch2Textures extends SpriteBatch {
    private static final int SIZE = 100;

    private float mMaskWidth;
    private float mMaskHeight;
    private final float[] mUV1 = {0f, 0f, 1f, 1f};

    public SpriteBatch2Textures(ShaderProgram shader) {
        super(SIZE, shader);
        mMaskWidth = Gdx.graphics.getWidth();
        mMaskHeight = Gdx.graphics.getHeight();
    }

    public void setMaskSize(int width, int height) {
        mMaskWidth = width;
        mMaskHeight = height;
        applySecondTexture();
    }

    /**
     * A null region keeps the previous one.
     */
    public void setSecondTextureUV(TextureRegion region) {
        if (region == null) {
            return;
        }
        mUV1[0] = region.getU();
        mUV1[1] = region.getV();
        mUV1[2] = region.getU2();
        mUV1[3] = region.getV2();
        applySecondTexture();
    }

    @Override
    public void begin() {
        super.begin();
        applySecondTexture();
    }

    private void applySecondTexture() {
        if (!isDrawing()) {
            return;
        }
        flush();
        getShader().setUniformf("u_maskSize", mMaskWidth, mMaskHeight);
        getShader().setUniformf("u_uv1", mUV1[0], mUV1[1], mUV1[2], mUV1[3]);
    }
}
