/*
 * Loads a layer's texture from an external file when it exists, or from the layer's path
 * otherwise, and scales it to cover the screen. init loads the texture unless one is already set
 * (for example through setCommonTexture), computes the scaled size, lets the subclass build mActor
 * in initActor, then derives scale factors and the AOD position. resize redoes the size and AOD
 * position for a new screen, animationTo rewrites AOD animation scale and position before
 * delegating, and changeTexture swaps the texture on the render thread.
 */
package com.transsion.common.actor;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.bean.module.SpriteAnimInfo;
import com.transsion.common.utils.BezierCubic;
import com.transsion.common.utils.TranLog;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseEffectActor extends Base2dActor {

    public static final String TAG = "BaseEffectActor";

    /**
     * Scaled texture height divided by scaled width, set in init.
     */
    public float ratio;
    /**
     * Path of the current texture, compared ignoring case in changeTexture to decide whether to
     * reload.
     */
    public String mTexturePath;

    public Texture mTexture;


    /**
     * Screen size divided by scaled texture size per axis, set in init; because the texture covers
     * the screen, each is at most about 1.
     */
    public float tex_scale_x = 1.0f;
    public float tex_scale_y = 1.0f;

    public boolean mInitialized = false;
    /**
     * Top-left AOD position: the scaled texture is placed so that its fractional point (aodX,
     * aodY) sits at the horizontal centre and three-quarter height.
     */
    public float aodPositionX;
    public float aodPositionY;

    /**
     * Called from init once mTextureWidth and mTextureHeight are set; it must assign mActor, since
     * init names it right after.
     */
    public abstract void initActor(ModuleLayer layerInfo);


    @Override
    public void animationTo(ModuleLayer layerInfo,AodStatus aodStatus, AnimationInfo animationInfo) {
        TranLog.w(mName,"animationTo aodStatus " + aodStatus + ",info.getAodX " + layerInfo.getAodX() + ",aodPositonX " + aodPositionX);
        // AOD placement is rewritten only when both AOD offsets are non-zero; otherwise the
        // animation and the absoluteXY flag are left as they are.
        if (layerInfo.getAodX() != 0f && layerInfo.getAodY() != 0f) {
            if (aodStatus == AodStatus.KEYGUARD_TO_AOD || aodStatus == AodStatus.LAUNCHER_TO_AOD || aodStatus == AodStatus.SCREEN_OFF_TO_AOD) {
                ArrayList<SpriteAnimInfo> currentAnimInfos = getCurrentAnimInfo(layerInfo, aodStatus);
                if (currentAnimInfos == null) {
                    super.animationTo(layerInfo, aodStatus, animationInfo);
                    return;
                }
                for (SpriteAnimInfo animation : currentAnimInfos) {
                    // Parsed on each pass; a non-numeric scale string throws
                    // NumberFormatException.
                    float scale = Float.parseFloat(layerInfo.getAodScale());
                    animation.setScaleX(scale);
                    animation.setScaleY(scale);
                    // Example: model 1080x2400, texture 1000x800, aodX = aodY = 0.5, scale 0.8
                    // gives x = 540 - 400 = 140 and y = 1800 - 320 = 1480.
                    aodPositionX = mModelWidth / 2f - mTextureWidth * layerInfo.getAodX() * animation.getScaleX();
                    aodPositionY = mModelHeight * 0.75f - mTextureHeight * layerInfo.getAodY() * animation.getScaleY();


                    // Positions are stored as strings, so the floats are appended to an empty
                    // string.
                    animation.setPositionX(aodPositionX + "");
                    animation.setPositionY(aodPositionY + "");

                    layerInfo.setAbsoluteXY(true);
                }
            } else {
                layerInfo.setAbsoluteXY(false);
            }
        }
        super.animationTo(layerInfo, aodStatus, animationInfo);

    }

    @Override
    public void changeTexture( final ModuleLayer mLayerInfo) {
        this.mLayerInfo = mLayerInfo;
        final ModuleLayer info = mLayerInfo;
        // libGDX runs posted runnables on the rendering thread, where textures must be created;
        // mLayerInfo is updated at once while the swap happens later.
        info.getApp().postRunnable(new Runnable() {
            @Override
            public void run() {
                // As in init, the external file is used only if it exists.
                if (info.getExternalPath() != null && new File(info.getExternalPath()).exists()) {
                    // An existing texture is reused when its recorded path matches, ignoring case.
                    // mTexturePath is set through setCommonTexture and here.
                    if (mTexture == null || !info.getExternalPath().equalsIgnoreCase(mTexturePath)) {
                        mTexture = new Texture(Gdx.files.absolute(info.getExternalPath()));
                        mTexturePath = info.getExternalPath();
                    }
                } else {
                    if (mTexture == null || !info.getPath().equalsIgnoreCase(mTexturePath)) {
                        mTexture = new Texture(info.getPath());
                        mTexturePath = info.getPath();
                    }
                }
                // The filter is set whether the texture was just created or reused.
                mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Without an actor, the texture is still loaded but no drawable is set.
                if (mActor != null) {
                    TranLog.d(TAG, "reset actor drawable to mTexture");
                    mActor.setDrawable(new TextureRegionDrawable(new TextureRegion(mTexture)));
                }
            }
        });
    }

    @Override
    public void dispose() {
        // Releases the texture, detaches the actor from its parent and clears its actions and
        // listeners; nulling mActor makes switchScreenDirection return early afterwards.
        mTexture.dispose();
        mActor.remove();
        mActor.clear();
        mActor = null;
    }

    @Override
    public void init(ModuleLayer mLayerInfo, Context mContext) {
        this.mLayerInfo = mLayerInfo;

        // A non-positive model size in the layer falls back to the current screen size.
        mModelWidth = mLayerInfo.getModelWidth() > 0 ? mLayerInfo.getModelWidth() : Gdx.graphics.getWidth();
        mModelHeight = mLayerInfo.getModelHeight() > 0 ? mLayerInfo.getModelHeight() : Gdx.graphics.getHeight();

        // This branch does not record mTexturePath, so a later changeTexture creates a new texture
        // unless setCommonTexture had stored a matching path.
        if (mTexture == null) {
            // The external file is used only if it exists, here as in changeTexture.
            if (mLayerInfo.getExternalPath() != null && new File(mLayerInfo.getExternalPath()).exists()) {
                Log.e(TAG,
                        "layerInfo.getExternalPath()=" + mLayerInfo.getExternalPath() + ", file exists=" + new File(mLayerInfo.getExternalPath()).exists());
                mTexture = new Texture(Gdx.files.absolute(mLayerInfo.getExternalPath()));
            } else {
                mTexture = new Texture(mLayerInfo.getPath());
            }
            mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        mType = mLayerInfo.getFilter();
        mName = mLayerInfo.getName();
        Log.w(TAG,"initSurface..TYPE " + mType + ",name " + mName);

        this.mContext = mContext;
        float fitScreenRatio;
        // Compares aspect ratios by cross-multiplying: a screen relatively wider than the texture
        // is fitted by width, otherwise by height, so the texture covers the screen. Example:
        // screen 1080x2400, texture 1000x1000 gives 1,080,000 < 2,400,000, so the ratio is
        // 2400/1000 = 2.4 and the size 2400x2400.
        if ((Gdx.graphics.getWidth() * mTexture.getHeight()) >=
                (Gdx.graphics.getHeight() * mTexture.getWidth())
        ) {
            fitScreenRatio = (Gdx.graphics.getWidth() * 1.0f / mTexture.getWidth());
        } else {
            fitScreenRatio = (Gdx.graphics.getHeight() * 1.0f / mTexture.getHeight());
        }
        // The scaled size is truncated to whole pixels.
        mTextureWidth = (int) (mTexture.getWidth() * fitScreenRatio);
        mTextureHeight = (int) (mTexture.getHeight() * fitScreenRatio);
        TranLog.d(mName,"fitScreenRatio=" + fitScreenRatio + ",mTextureWidth=" + mTextureWidth + ",mTextureHeight=" + mTextureHeight);

        initActor(mLayerInfo);
        mActor.setName(mName);
        tex_scale_x = Gdx.graphics.getWidth() * 1.0f / mTextureWidth;
        tex_scale_y = Gdx.graphics.getHeight() * 1.0f / mTextureHeight;

        ratio = (mTextureHeight * 1.0f / mTextureWidth);
        TranLog.e(mName,"init ..,mTextureWidth =" + mTextureWidth + ",mTextureHeight=" + mTextureHeight);

        // The first non-empty list of aodToScreenOff, then keyguardToLauncher, gives the image
        // state and the Bezier curve from its first entry's interpolator; if both are empty,
        // neither is set.
        if (mLayerInfo.getAnimation().getAodToScreenOff() != null && mLayerInfo.getAnimation().getAodToScreenOff().size() > 0) {
            mBezier = new BezierCubic(mLayerInfo.getAnimation().getAodToScreenOff().get(0).getInterpolator());
            setImageState(mLayerInfo.getAnimation().getAodToScreenOff());
        }else if (mLayerInfo.getAnimation().getKeyguardToLauncher() != null && mLayerInfo.getAnimation().getKeyguardToLauncher().size() > 0){
            mBezier = new BezierCubic(mLayerInfo.getAnimation().getKeyguardToLauncher().get(0).getInterpolator());
            setImageState(mLayerInfo.getAnimation().getKeyguardToLauncher());
        }

        // Uses the screen size, where animationTo uses the model size, and the scale of the first
        // keyguardToAod entry; get(0) needs that list to hold at least one entry, here and in
        // resize.
        aodPositionX = Gdx.graphics.getWidth() / 2f - mTextureWidth * mLayerInfo.getAodX() * mLayerInfo.getAnimation().getKeyguardToAod().get(0).getScaleX();
        aodPositionY = Gdx.graphics.getHeight() * 3 / 4f - mTextureHeight * mLayerInfo.getAodY() * mLayerInfo.getAnimation().getKeyguardToAod().get(0).getScaleY();

        // Set only after every step above has completed.
        mInitialized = true;
    }


    @Override
    public void resize(int width, int height) {

        TranLog.d(mName," reset Gdx.graphics.getWidth()=" + Gdx.graphics.getWidth()
                + ",Gdx.graphics.getHeight()=" + Gdx.graphics.getHeight());
        //must reset mModelWidth and mModelHeight
        mModelWidth = mLayerInfo.getModelWidth() > 0 ? mLayerInfo.getModelWidth() : Gdx.graphics.getWidth();
        mModelHeight = mLayerInfo.getModelHeight() > 0 ? mLayerInfo.getModelHeight() : Gdx.graphics.getHeight();
        TranLog.d(mName,"mModelWidth=" + mModelWidth + ",mModelHeight=" + mModelHeight);
        float fitScreenRatio;
        // Same cover-the-screen fit as in init, using the new screen size.
        if (Gdx.graphics.getWidth() * mTexture.getHeight() >=
                Gdx.graphics.getHeight() * mTexture.getWidth()
        ) {
            fitScreenRatio = (Gdx.graphics.getWidth() * 1.0f / mTexture.getWidth());
        } else {
            fitScreenRatio = (Gdx.graphics.getHeight() * 1.0f / mTexture.getHeight());
        }
        mTextureWidth = (int) (mTexture.getWidth() * fitScreenRatio);
        mTextureHeight = (int) (mTexture.getHeight() * fitScreenRatio);
        TranLog.d(mName,"fitScreenRatio=" + fitScreenRatio + ",mTextureWidth=" + mTextureWidth + ",mTextureHeight=" + mTextureHeight);

        // The AOD position follows the new texture size and screen size.
        aodPositionX = Gdx.graphics.getWidth() / 2f - mTextureWidth * mLayerInfo.getAodX() * mLayerInfo.getAnimation().getKeyguardToAod().get(0).getScaleX();
        aodPositionY = Gdx.graphics.getHeight() * 3 / 4f - mTextureHeight * mLayerInfo.getAodY() * mLayerInfo.getAnimation().getKeyguardToAod().get(0).getScaleY();
        TranLog.d(mName, "aodPositionX=" + aodPositionX + ",aodPositionY=" + aodPositionY);

    }

    @Override
    public void setCommonTexture(Texture texture,String texturePath) {
        TranLog.e(mName,"setCommonTexture texture:"+texture);
        this.mTexture = texture;
        this.mTexturePath = texturePath;
    }
    @Override
    public void switchScreenDirection(boolean landscape, int w) {
        TranLog.w(mName, "switchScreenDirection  landscape " + landscape + ",w " + w + " mPositionX " +
                mPositionX + " mPositionY " + mPositionY + " enterLandscape " + mEnterLandscape
                + " aodStatus " + mCurrentAodStatus);
        // Before init or after dispose there is no actor; mEnterLandscape is then not updated
        // either.
        if (mActor == null) return;
        if (landscape) {
            // Running actions are cleared so they do not keep moving the actor after the landscape
            // switch.
            if (mActor.hasActions()) {
                mActor.clearActions();
            }
            switchToLandscape();
        } else {
            // The portrait switch runs only if the previous call entered landscape, so repeated
            // portrait calls do nothing.
            if (mEnterLandscape) {
                switchToPortrait();
            }
        }
        mEnterLandscape = landscape;
    }



}
