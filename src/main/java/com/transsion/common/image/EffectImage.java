/*
 * Draws a scene2d image through one of three modes picked by a filter index into two parallel
 * tables: "actor" draws the texture as-is, "blur" renders a downscaled multi-pass blur into
 * framebuffers once and then shows that result, and "glass" draws through a second batch with a
 * two-texture shader. The constructor loads the layer's second textures, picks the current one and
 * prepares the starting mode, while setFilter later switches modes on the render thread.
 * mHasBlured is shared state: while it is set, the drawable is the blurred framebuffer texture, so
 * leaving blur restores mTexture and changeTexture clears the flag to force a fresh blur.
 */
package com.transsion.common.image;

import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.utils.TranLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EffectImage extends TranImage {

    public String TAG = "EffectImage";

    /**
     * Parallel to FILTER_NAME_LIST: entry i is the fragment shader for filter index i; only the
     * blur and glass entries are ever read, when their shaders are first compiled.
     */
    public static final String[] FILTER_PATH_LIST = {
            "shader/actor_fboToScreenFrag.glsl",
            "shader/actor_fboToScreenFrag.glsl",
            "shader/actor_fboToScreenFrag.glsl",
            "shader/blurFrag.glsl",
            "shader/frostedGlass.glsl",
            "shader/frostedGlass.glsl",
            "shader/frostedGlass.glsl",
            "shader/frostedGlass.glsl"
    };

    /**
     * Mode for each filter index, compared case-insensitively by the constructor, draw and
     * setFilter: indices 0-2 draw plainly, 3 blurs and 4-7 use the glass shader.
     */
    public static final String[] FILTER_NAME_LIST = {
            "actor",
            "actor",
            "actor",
            "blur",
            "glass",
            "glass",
            "glass",
            "glass"
    };

    public Texture mTexture;
    public TextureRegion mGlassTextureRegion;
    /**
     * Texture bound to unit 1 for the glass shader, taken from mMapSecondTextures; null when its
     * path was empty or its key is absent.
     */
    public Texture mTexture1;
    /**
     * Index into both filter tables that selects the branch in draw and setFilterUniform; its
     * default 0 is an actor entry.
     */
    public int mCurrentFilterIndex;
    public SpriteBatch2Textures batch2;
    public ShaderProgram mGlassShader;
    public ShaderProgram mBlurShader;

    //输入贴图绑定在 texture 0
    private static final int TEXTURE_BASE = GL20.GL_TEXTURE0;
    /**
     * Framebuffer size as a fraction of the texture, rounded up: a 1000x2000 texture gives 200x400
     * blur targets.
     */
    public float kInputScale = 0.2f;

    /**
     * drawToFBO runs one pass from mTexture and then kMaxPasses - 1 ping-pong passes between the
     * two framebuffers.
     */
    public int kMaxPasses = 5;
    public int mFBOWidth;
    public int mFBOHeight;
    /**
     * Swapped after every pass so mFBORead always holds the latest blur result; both are created
     * only in blur mode.
     */
    public FrameBuffer mFBORead;
    public FrameBuffer mFBOWrite;

    /**
     * Spread in framebuffer pixels; with 5 passes each pass offset starts at 15 / 10 = 1.5 pixels.
     */
    public int blurRadius = 15;
    /**
     * Set once the blur result is the drawable; blurDraw then only redraws it, and switching back
     * to blur reuses it without recomputing.
     */
    public boolean mHasBlured = false;

    public ImmediateModeRenderer20 mBlurRenderer;
    public Matrix4 mTransform;
    public int mModelWidth;
    public int mModelHeight;

    public EffectImage(Texture texture, ModuleLayer layerInfo) {
        super(texture);
        mTexture = texture;

        mTransform = new Matrix4().setToOrtho2D(0, 0, 1, 1);

        HashMap<Integer, Texture> texture1Map;
        Log.e(TAG, "EffectImage FilterIndex " + layerInfo.getFilterIndex() + " begin load filter images");
        // Second textures are loaded once, keyed by index; an empty path is stored as null so
        // selecting that index later yields no overlay texture.
        if (layerInfo.getSecondTexturePaths() != null) {
            texture1Map = new HashMap<>();
            Iterator<Map.Entry<Integer, String>> entries = layerInfo.getSecondTexturePaths().entrySet().iterator();
            if (entries == null) {
                return;
            }
            while (entries.hasNext()) {
                Map.Entry<Integer, String> item = entries.next();
                if (TextUtils.isEmpty(item.getValue())) {
                    texture1Map.put(item.getKey(), null);
                } else {
                    Texture texture1 = new Texture(item.getValue());
                    texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    texture1Map.put(item.getKey(), texture1);
                }
            }
            Log.e(mName,"finish load,set Texture1 fileindex " + layerInfo.getSecondTexturePathsIndex());
            mMapSecondTextures = texture1Map;

            // A missing key gives null here, which leaves mGlassTextureRegion unset.
            mTexture1 = texture1Map.get(layerInfo.getSecondTexturePathsIndex());
            if (mTexture1 != null) {
                setGlassTextureRegion(mTexture1);
            }

        }

        // A non-positive model size falls back to the current screen size; the glass batch uses
        // these to decide on a mask size.
        mModelWidth = layerInfo.getModelWidth() > 0 ? layerInfo.getModelWidth() : Gdx.graphics.getWidth();
        mModelHeight = layerInfo.getModelHeight() > 0 ? layerInfo.getModelHeight() : Gdx.graphics.getHeight();

        int findex = layerInfo.getFilterIndex();
        Log.e(TAG, "FilterIndex " + layerInfo.getFilterIndex());

        // Actor indices need no setup, because the default mode at index 0 already draws plainly.
        if (FILTER_NAME_LIST[findex].equalsIgnoreCase("blur")) {
            changeToBlurShader(findex);
        } else if (FILTER_NAME_LIST[findex].equalsIgnoreCase("glass")) {
            changeToGlassShader(findex);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(FILTER_NAME_LIST[mCurrentFilterIndex].equalsIgnoreCase("actor")){
            super.draw(batch, parentAlpha);
        }else if(FILTER_NAME_LIST[mCurrentFilterIndex].equalsIgnoreCase("blur")){
            blurDraw(batch,parentAlpha);
        }else {
            glassDraw(batch,parentAlpha);
        }
    }

    /**
     * The blur is computed only on the first draw after a reset; the stage batch is ended around
     * drawToFBO because that pass changes the viewport and framebuffer, and ended once more after
     * drawing so the sprite is flushed before mHasBlured is set.
     */
    private void blurDraw(Batch batch, float parentAlpha) {
        if (mHasBlured) {
            super.draw(batch, parentAlpha);
            return;
        }

        batch.end();
        drawToFBO();
        batch.begin();
        super.draw(batch, parentAlpha);
        batch.end();
        mHasBlured = true;
        batch.begin();
    }

    /**
     * The stage batch is suspended so batch2 can draw with its own shader, using the same
     * projection and transform so the image lands in the same place; if batch2 was never built,
     * nothing is drawn for this frame.
     */
    private void glassDraw(Batch batch, float parentAlpha) {
        batch.end();
        if (batch2 != null) {
            batch2.setProjectionMatrix(batch.getProjectionMatrix());
            batch2.setTransformMatrix(batch.getTransformMatrix());
            batch2.begin();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Uses the last region set; it stays null if no second texture was ever loaded.
            batch2.setSecondTextureUV(mGlassTextureRegion);
            setFilterUniform();
            super.draw(batch2, parentAlpha);
            batch2.end();
        }
        batch.begin();
    }
    private void changeToBlurShader(int filterIndex) {
        mCurrentFilterIndex = filterIndex;
        // Must follow the assignment above, since createFBO checks the current mode before
        // allocating.
        createFBO();

        //如果blur mBlurShader还没初始化，那么需要初始化。
        if (mBlurShader == null) {
            String vertex = Gdx.files.internal("shader/blurVertex.glsl").readString();
            String fragment = Gdx.files.internal(FILTER_PATH_LIST[filterIndex]).readString();

            mBlurShader = new ShaderProgram(vertex, fragment);
            if (!mBlurShader.isCompiled()) {
                throw new GdxRuntimeException(mBlurShader.getLog());
            }
            Log.e(TAG, "after link" + mBlurShader.getLog() + " compiled:" + mBlurShader.isCompiled());
        }
        if (mBlurRenderer == null) {
            mBlurRenderer = new ImmediateModeRenderer20(4, false, false, 0);
            mBlurRenderer.setShader(mBlurShader);
        }

        // A blur already computed is shown again straight from mFBORead.
        if (mHasBlured) {
            Log.e(TAG, "changeToBlurShader get fbo texture,mHasBlured " + mHasBlured);
            Texture texture = mFBORead.getColorBufferTexture();
            setDrawable(new TextureRegionDrawable(texture));
        }
    }

    private void changeToGlassShader(int filterIndex) {
        //需要初始化shader
        mCurrentFilterIndex = filterIndex;
        // The glass shader compiled for the first glass index is kept for every later glass index.
        if (mGlassShader == null) {
            String vertex = Gdx.files.internal("shader/actor_2TexVertex.glsl").readString();
            String fragment = Gdx.files.internal(FILTER_PATH_LIST[filterIndex]).readString();

            mGlassShader = new ShaderProgram(vertex, fragment);
            if (!mGlassShader.isCompiled()) {
                throw new GdxRuntimeException(mGlassShader.getLog());
            }
            Log.e(TAG, "after link" + mGlassShader.getLog() + " compiled:" + mGlassShader.isCompiled());
        }
        if (batch2 == null) {
            Log.e(TAG, "setBatch2 when switch filterIndex " + filterIndex);
            batch2 = new SpriteBatch2Textures(mGlassShader);
            //模型宽小于高时设置遮罩尺寸
            if (mModelWidth < mModelHeight) {
                Log.i(TAG, "MaskAnimationEffectImage set batch2 masksize w:" + mModelWidth + " h:" + mModelHeight);
                batch2.setMaskSize(mModelWidth, mModelHeight);
            }
        }

        // Leaving blur puts the unblurred texture back while keeping mHasBlured set, so returning
        // to blur reuses the framebuffer result.
        if (mHasBlured) {
            setDrawable(new TextureRegionDrawable(mTexture));
        }
    }

    /**
     * Allocates both framebuffers at most once and only in blur mode; RGB888 gives the blur result
     * no alpha channel.
     */
    public void createFBO() {
        if(FILTER_NAME_LIST[mCurrentFilterIndex].equalsIgnoreCase("blur") &&
                mFBORead == null){
            Log.e(TAG, "createFBO " + " is blur,need create fbo");
            mFBOWidth = (int) Math.ceil(mTexture.getWidth() * kInputScale);
            mFBOHeight = (int) Math.ceil(mTexture.getHeight() * kInputScale);

            Log.e(TAG, "init fbo mWidth " + mFBOWidth + ",mHeight " + mFBOHeight);
            mFBORead = new FrameBuffer(Pixmap.Format.RGB888, mFBOWidth, mFBOHeight, false);
            mFBOWrite = new FrameBuffer(Pixmap.Format.RGB888, mFBOWidth, mFBOHeight, false);
        }
    }

    /**
     * The first pass samples mTexture into mFBORead; each later pass samples mFBORead into
     * mFBOWrite with the offset scaled by the pass number, then swaps. For a 200-pixel width,
     * targetX = 1.5 / 200 = 0.0075, so passes 1-4 use 0.0075 to 0.03.
     */
    private void drawToFBO() {
        Gdx.gl.glViewport(0, 0, mFBOWidth, mFBOHeight);
        // Unit 0 matches the u_sampler0 = 0 uniform set for every pass.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        float radiusByPasses = blurRadius / (kMaxPasses * 2f);
        float targetX = radiusByPasses / mFBOWidth;
        float targetY = radiusByPasses / mFBOHeight;

        mFBORead.begin();
        mTexture.bind();

        mBlurShader.bind();
        mBlurShader.setUniformi("u_sampler0", 0);
        mBlurShader.setUniformf("uOffsetX", targetX);
        mBlurShader.setUniformf("uOffsetY", targetY);
        drawElement();
        mFBORead.end();

        // The shader stays bound from the first pass, so only the uniforms are reset here.
        for (int pass = 1; pass < kMaxPasses; pass++) {
            Texture texture = mFBORead.getColorBufferTexture();

            mFBOWrite.begin();
            texture.bind();

            mBlurShader.setUniformi("u_sampler0", 0);
            mBlurShader.setUniformf("uOffsetX", targetX * pass);
            mBlurShader.setUniformf("uOffsetY", targetY * pass);
            drawElement();

            mFBOWrite.end();

            FrameBuffer tmpFBO = mFBOWrite;
            mFBOWrite = mFBORead;
            mFBORead = tmpFBO;
        }
        Texture texture = mFBORead.getColorBufferTexture();
        setDrawable(new TextureRegionDrawable(texture));
    }

    /**
     * Submits three positions as one GL_TRIANGLES primitive, within the four vertices
     * mBlurRenderer was created for.
     */
    private void drawElement() {
        mBlurRenderer.begin(mTransform, GL20.GL_TRIANGLES);
        mBlurRenderer.vertex(-1, -3, 0);
        mBlurRenderer.vertex(-1, 1, 0);
        mBlurRenderer.vertex(3, 1, 0);
        mBlurRenderer.end();
    }

    /**
     * Only glass binds anything: the second texture goes to unit 1 first, then mTexture to unit 0,
     * leaving unit 0 active, to match u_texture = 0 and u_texture1 = 1.
     */
    private void setFilterUniform() {
        //对OES贴图需按以下顺序设置，
        switch (FILTER_NAME_LIST[mCurrentFilterIndex]) {
            case "glass":
                Gdx.gl.glActiveTexture(TEXTURE_BASE + 1);
            if (mTexture1 != null) {
                mTexture1.bind();
            }
            Gdx.gl.glActiveTexture(TEXTURE_BASE + 0);
            mTexture.bind();
            mGlassShader.setUniformi("u_texture", 0);
            mGlassShader.setUniformi("u_texture1", 1);
            break;
            case "blur":
                break;
            default:
                break;
        }
    }

    /**
     * Takes the texture the actor has just shown, which the blur reads and the other filters
     * restore, and marks the blur as stale, so the next blur draw recomputes it.
     */
    public void changeTexture(ModuleLayer layer) {
        Log.e(TAG, " changeTexture on filterIndex " + layer.getFilterIndex());
        mTexture = ((TextureRegionDrawable) getDrawable()).getRegion().getTexture();
        mHasBlured = false;
    }

    private void setGlassTextureRegion(Texture mTexture1) {
        if (mTexture1 != null) {
            mGlassTextureRegion = new TextureRegion(mTexture1);
        }
    }

    /**
     * Raw map from Integer index to Texture (null for empty paths) filled by the constructor; its
     * textures are freed in dispose.
     */
    public HashMap mMapSecondTextures;
    public void changeSecondTexture(ModuleLayer layerInfo) {
        TranLog.d(mName,"changeSecondTexture layerInfo.getSecondTexturePathsIndex " +  layerInfo.getSecondTexturePathsIndex());
        // The index is capped at the last filter slot, 7; a missing key sets mTexture1 to null but
        // keeps the previous region, since setGlassTextureRegion ignores null.
        int index = Math.min(FILTER_PATH_LIST.length - 1, layerInfo.getSecondTexturePathsIndex());
        if(mMapSecondTextures != null){
            mTexture1 = (Texture) mMapSecondTextures.get(index);
            setGlassTextureRegion(mTexture1);
        }

    }

    /**
     * Frees every framebuffer, shader, renderer, batch and loaded second texture, then empties the
     * map.
     */
    public void dispose() {
        if (mFBORead != null) {
            mFBORead.dispose();
        }
        if (mFBOWrite != null) {
            mFBOWrite.dispose();
        }
        if (mBlurShader != null) {
            mBlurShader.dispose();
        }
        if (mBlurRenderer != null) {
            mBlurRenderer.dispose();
        }
        if (mGlassShader != null) {
            mGlassShader.dispose();
        }
        if (batch2 != null) {
            batch2.dispose();
        }
        if (mMapSecondTextures != null) {
            for (Map.Entry m : ((Set<Map.Entry>) mMapSecondTextures.entrySet())) {
                Texture texture = (Texture) m.getValue();
                if (texture != null) {
                    texture.dispose();
                }
            }
            mMapSecondTextures.clear();
        }
    }

    public void setFilter(ModuleLayer layerInfo) {
        // Computed before posting, so later changes to layerInfo do not affect the switch.
        int curIndex = Math.min(FILTER_PATH_LIST.length - 1, layerInfo.getFilterIndex());
        Log.d(TAG, "setFilter, " + "layerInfo.getFilterIndex()=" + layerInfo.getFilterIndex());

        // The switch runs on the render thread because it compiles shaders and allocates
        // framebuffers; rendering is requested both now and after the switch so a frame shows the
        // new mode when continuous rendering is off.
        layerInfo.getApp().postRunnable(() -> {
            Log.d(TAG, "setFilter, postRunnable " + "layerInfo.getFilterIndex()=" + layerInfo.getFilterIndex());
            if (FILTER_NAME_LIST[curIndex].equalsIgnoreCase("blur")) {
                changeToBlurShader(curIndex);
            } else if (FILTER_NAME_LIST[curIndex].equalsIgnoreCase("glass")) {
                changeToGlassShader(curIndex);
            } else if (FILTER_NAME_LIST[curIndex].equalsIgnoreCase("actor")) {
                // Returning to actor restores the unblurred texture if the blur result was
                // showing.
                if (mHasBlured) {
                    setDrawable(new TextureRegionDrawable(mTexture));
                }
                mCurrentFilterIndex = curIndex;
            }
            layerInfo.getApp().getGraphics().requestRendering();
        });
        layerInfo.getApp().getGraphics().requestRendering();
    }
}
