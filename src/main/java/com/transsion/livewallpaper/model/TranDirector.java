/*
 * Acts as the libGDX live-wallpaper listener and passes lifecycle and feature calls to a
 * TranLayerControl that it builds in create. The config string, the default wallpaper resource and
 * the service app must be set before create, because create hands them to initActor and render
 * reads the surface size from the service app. Until create runs, the layer control is null and
 * most forwarding methods do nothing, while isFinished reports true. An AnimationInfo given to
 * startAnimation is kept, so one that arrives before creation is replayed at the end of create and
 * later decides whether resize restores layers.
 */
package com.transsion.livewallpaper.model;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.graphics.GL20;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.control.TranLayerControl;
import com.transsion.resource.bean.WallpaperBean;

public class TranDirector implements ApplicationListener {
    public static final String TAG = TranDirector.class.getName();
    public AndroidLiveWallpaper mTranServiceApp;
    public TranLayerControl mTranLayerControl;
    public boolean mIsCreated;
    public WallpaperBean mDefaultWallpaperRes;
    public AnimationInfo mAnimationInfo;
    public String mWallpaperConfig;

    public TranDirector() {
        TranLog.e(TAG, "director contruct ......");
    }

    public TranDirector(String wallpaperConfig) {
        mWallpaperConfig = wallpaperConfig;
    }

    public void changeTimeAnimation() {
        if (mTranLayerControl != null) {
            // The call is forwarded only when the current animation carries module data.
            if (mAnimationInfo != null && mAnimationInfo.getModuleData() != null) {
                mTranLayerControl.changeTimeAnimation();
            }
        }
    }

    @Override
    public void create() {
        TranLog.e(TAG, "director create start ......");
        // With no input processor, libGDX passes no input events to this wallpaper.
        Gdx.input.setInputProcessor(null);
        mTranLayerControl = new TranLayerControl();
        // Passes whatever the setters stored earlier, and passes null for any that were never set.
        mTranLayerControl.initActor(mWallpaperConfig, mDefaultWallpaperRes, mTranServiceApp);
        mIsCreated = true;
        // Replays an AnimationInfo stored before creation; if none was stored, startAnimation
        // returns at once.
        startAnimation(mAnimationInfo);
        TranLog.e(TAG, "director create end ......");
    }

    @Override
    public void dispose() {
        TranLog.e(TAG, "dispose..");
        if (mTranLayerControl != null) {
            mTranLayerControl.dispose();
        }
    }

    public String getWallpaperConfig() {
        return mWallpaperConfig;
    }

    public boolean isCreated() {
        return mIsCreated;
    }

    public boolean isFinished() {
        // Reports true while no layer control exists, so a director that has not been created
        // counts as finished.
        return mTranLayerControl == null || mTranLayerControl.isFinish();
    }

    @Override
    public void pause() {
        TranLog.e(TAG, "pause..");
        if (mTranLayerControl != null) {
            // Clearing the restore flag lets the next preview resize or startAnimation call
            // restore() again.
            mTranLayerControl.setIsRestore(false);
        }
    }

    public void playAnimation(boolean isPlay) {
        if (mTranLayerControl != null) {
            mTranLayerControl.playAnimation(isPlay);
        }
    }

    @Override
    public void render() {
        // The viewport covers the whole surface on every frame, so the service app must be set
        // before the first render.
        Gdx.gl.glViewport(0, 0, mTranServiceApp.getGraphics().getWidth(), mTranServiceApp.getGraphics().getHeight());
        if (mTranLayerControl != null) {
            // The stencil buffer is cleared to 0 only when a layer uses it; otherwise only colour
            // and depth are cleared.
            if (mTranLayerControl.hasStencil()) {
                Gdx.gl.glClearStencil(0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
            } else {
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            }
            mTranLayerControl.render();
        }
    }

    @Override
    public void resize(int width, int height) {
        TranLog.e(TAG, "director resize.." + width + "," + height);
        // In preview, a resize restores the layers once, guarded by the restore flag, before the
        // new size is applied.
        if (mAnimationInfo != null && mAnimationInfo.isPreview()) {
            if (mTranLayerControl != null && !mTranLayerControl.getIsRestore()) {
                mTranLayerControl.restore();
            }
        }
        switchScreenDirection(width, height);
    }

    @Override
    public void resume() {
        TranLog.e(TAG, "resume..");
    }

    public void setAodStyle(int style) {
        if (mTranLayerControl != null) {
            TranLog.d(TAG, "setAodStyle index=" + style);
            // Continuous rendering is switched on if it was off, so frames keep being drawn after
            // the style change instead of only on request.
            if (!mTranServiceApp.getGraphics().isContinuousRendering()) {
                mTranServiceApp.getGraphics().setContinuousRendering(true);
            }
            mTranLayerControl.setAodStyleByAtlas(style);
        }

    }

    public void setCurrentFilter(int index) {
        if (mTranLayerControl != null) {
            TranLog.d(TAG, "setCurrentFilter index=" + index);
            mTranLayerControl.changeFilter(index);
        }
    }

    public void setCurrentWallpaperRes(WallpaperBean currentWallpaperRes) {
        if (mTranLayerControl != null) {
            TranLog.d(TAG, "setCurrentWallpaperRes, changeTexture");
            mTranLayerControl.changeTexture(currentWallpaperRes);
        }
    }

    public void setLayerRestore() {
        if (mTranLayerControl != null) {
            // Like pause, this clears the flag so that the next preview resize or startAnimation
            // restores the layers.
            mTranLayerControl.setIsRestore(false);
        }
    }

    public void setTemplate(int style) {
        if (mTranLayerControl != null) {
            if (!mTranServiceApp.getGraphics().isContinuousRendering()) {
                mTranServiceApp.getGraphics().setContinuousRendering(true);
            }
            mTranLayerControl.setTemplate(style);
        }
    }

    public void setWallpaperConfig(String config) {
        mWallpaperConfig = config;
    }

    public void setWallpaperRes(WallpaperBean wallpaperBean) {
        mDefaultWallpaperRes = wallpaperBean;
    }

    public void setWallpaperServiceApp(AndroidLiveWallpaper serviceApp) {
        mTranServiceApp = serviceApp;
    }

    public void startAnimation(AnimationInfo animationInfo) {
        TranLog.d(TAG, "startAnimation " + animationInfo);
        // A null argument leaves the stored info unchanged.
        if (animationInfo == null){
            return;
        }
        mAnimationInfo = animationInfo;
        boolean isNeedRestoreLayer = false;
        if (mAnimationInfo.isPreview()) {
            // The restore happens only in preview, with module data present and the layers not
            // already restored.
            if (mTranLayerControl != null && mAnimationInfo != null
                && mAnimationInfo.getModuleData() != null && !mTranLayerControl.getIsRestore()) {
                mTranLayerControl.restore();
                isNeedRestoreLayer = true;
            }
        }
        // These states request a restore even when restore() was skipped above; for example,
        // SCREEN_OFF_TO_AOD outside preview still passes true.
        if (animationInfo.getAodStatus() == AodStatus.APPLICATION_TO_LAUNCHER || animationInfo.getAodStatus() == AodStatus.SCREEN_OFF_TO_AOD ||
            animationInfo.isPreview()) {
            isNeedRestoreLayer = true;
        }
        // Without module data nothing starts, but the info stays stored for resize and
        // changeTimeAnimation.
        if (mTranLayerControl != null && animationInfo.getModuleData() != null) {
            mTranLayerControl.startAnimation(animationInfo, isNeedRestoreLayer);
        }
    }

    public void stopAnimation() {

    }

    public void switchScreenDirection(int width, int height) {
        if (mTranLayerControl != null) {
            mTranLayerControl.reSize(width, height);
        }
    }

}
