/*
 * Drives a libGDX live-wallpaper scene built from module layers, each with a 2d actor drawn
 * through one Stage or a 3d actor kept in a name-keyed map and rendered directly. initActor must
 * run first: it parses the module data, groups aod layers by style, loads one shared texture and
 * configures and registers every visible actor, setting mIsInit last. After that, startAnimation
 * records the AnimationInfo and the current AOD status, and render checks both each frame before
 * updating and drawing. Methods that touch the layer list during animation take mAnimLock, and
 * actors report completion back through onFinish.
 */
package com.transsion.livewallpaper.control;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.transsion.common.actor.Base2dActor;
import com.transsion.common.actor.Base3dActor;
import com.transsion.common.actor.BaseActor;
import com.transsion.common.actor.MaskAnimationEffectActor;
import com.transsion.common.actor.OnActorListener;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.utils.RandUtil;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.TranLwpApp;
import com.transsion.livewallpaper.utils.TranSysUtils;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TranLayerControl implements OnActorListener {

    public static final String TAG = "TranLayerControl";
    /**
     * Layers currently shown, in draw order; built by initActor without invisible layers and
     * rearranged by setAodStyle, which puts the chosen aod group at the front.
     */
    public List mLayerInfo;

    /**
     * Guards mLayerInfo, m3dActorMap, mAnimationInfo and mCurrentAodStatus between the render path
     * and state changes.
     */
    public final Object mAnimLock = new Object();
    public volatile boolean mIsInit = false;
    public ModuleData mModuleData;

    public AodStatus mCurrentAodStatus;

    public Stage mStage;
    public AnimationInfo mAnimationInfo;
    public final HashMap m3dActorMap;
    public boolean mRestore;

    /**
     * Aod layers grouped by the first four characters of their name, each list in module order;
     * setAodStyle looks groups up as "aod1", "aod2" and so on.
     */
    public HashMap mAodLayersMap = new HashMap();
    public List mLauncherLayers = new ArrayList();
    /**
     * Zero-based index of the aod group last chosen by setAodStyle.
     */
    public int mCurrentAodIndex;
    public boolean mNeedStencil;
    /**
     * Single texture handed to every actor in initActor and released in dispose.
     */
    public Texture mCommonTexture = null;
    /**
     * Last portrait size applied to the actors, first taken from the current graphics size;
     * resetActor compares against it.
     */
    public int mWidth, mHeight;

    public TranLayerControl() {
        if (mStage == null) {
            // mStage is always null at this point, so every controller builds its own stage over
            // an orthographic camera.
            mStage = new Stage(new ScreenViewport(new OrthographicCamera()));
        }
        m3dActorMap = new HashMap<>();
        mWidth = Gdx.graphics.getWidth();
        mHeight = Gdx.graphics.getHeight();
    }

    /**
     * Creates the group's list on first use, so later layers with the same key append in module
     * order.
     */
    private void addAodLayer(String groupKey, ModuleLayer layer) {
        if (!mAodLayersMap.containsKey(groupKey)) {
            mAodLayersMap.put(groupKey, new ArrayList());
        }
        ((List) mAodLayersMap.get(groupKey)).add(layer);
    }

    /**
     * Only acts in portrait and only when the size differs from the stored one; e.g. stored
     * 1080x2400 and called with 1080x2340 updates the size and resizes each 2d actor, while a call
     * with 2400x1080 does nothing. 3d actors are never resized here.
     */
    private void resetActor(int width, int height) {
        if (width < height && (mWidth != width || mHeight != height)) {
            TranLog.w(TAG, "resetActor need change width,Height" + mWidth + "," + mHeight + ",to " + width + "," + height);
            mWidth = width;
            mHeight = height;
            if (mLayerInfo != null) {
                Iterator it = mLayerInfo.iterator();
                while (it.hasNext()) {
                    ModuleLayer info = (ModuleLayer) it.next();
                    BaseActor actor = info.getActor();
                    if (actor.is2dActor()) {
                        ((Base2dActor) actor).resize(width, height);
                    }
                }
            }
        }
    }

    private void setAodIndex(ModuleLayer layer, int index) {
        // Only the layer named "aod1", in any case, receives the sequence index; all other layers
        // ignore it.
        if ("aod1".equalsIgnoreCase(layer.getName())) {
            layer.setSequenceIndex(index);
            LogUtils.d(TAG, "setAodIndex=" + index);
        }
    }

    private void setFilterIndex(ModuleLayer layer, int index) {
        LogUtils.d(TAG, "setFilter filterIndex=" + index + ",name " + layer.getName());
        // Only the layer named "launcher" takes the index, both as its second-texture index and as
        // its filter index.
        if ("launcher".equalsIgnoreCase(layer.getName())) {
            layer.setSecondTexturePathsIndex(index);
            layer.setFilterIndex(index);
        }
    }

    private void setResourcePath(ModuleLayer layer, WallpaperBean wallpaperBean) {
        // A null bean or a layer that forces its own path keeps the layer's current path and aod
        // placement.
        if (wallpaperBean != null && !layer.isForceUsePath()) {
            TranLog.d(TAG, "layer.getName()=" + layer.getName() + ", setResourcePath wallpaperBean.imagePath=" + wallpaperBean.imagePath
                    + ", aodx=" + wallpaperBean.aodX + ", aody=" + wallpaperBean.aodY);
            layer.setExternalPath(wallpaperBean.imagePath);
            layer.setAodX(wallpaperBean.aodX);
            layer.setAodY(wallpaperBean.aodY);
            layer.setAodScale(wallpaperBean.aodScale);
        }
    }

    /**
     * Needs initActor to have run, since mLayerInfo is read without a null check. Indices are
     * stored on the layer first so that setFilter and changeSecondTexture read the new values.
     */
    public void changeFilter(int index) {
        Iterator iterator = mLayerInfo.iterator();
        while (iterator.hasNext()) {
            ModuleLayer layer = (ModuleLayer) iterator.next();
            setFilterIndex(layer, index);
            BaseActor actor = layer.getActor();
            if (actor.is2dActor() && "launcher".equalsIgnoreCase(layer.getName())) {
                ((Base2dActor) actor).setFilter(layer);
                ((Base2dActor) actor).changeSecondTexture(layer);
            }
        }
    }

    /**
     * Applies the bean's path and aod placement to every active layer, 2d and 3d alike, then asks
     * each actor to reload from the layer.
     */
    public void changeTexture(WallpaperBean wallpaperBean) {
        Iterator it = mLayerInfo.iterator();
        while (it.hasNext()) {
            ModuleLayer layer = (ModuleLayer) it.next();
            setResourcePath(layer, wallpaperBean);
            layer.getActor().changeTexture(layer);
        }
    }


    public void changeTimeAnimation() {
        synchronized (mAnimLock) {
            if (mLayerInfo == null) {
                TranLog.e(TAG, "changeTimeAinimation but layinfo is null ");
                return;
            }
            Iterator it = mLayerInfo.iterator();
            while (it.hasNext()) {
                ModuleLayer layer = (ModuleLayer) it.next();
                // Only layers that define a time path switch their time animation, and only 2d
                // actors support it.
                if (layer != null && layer.getTimePath() != null) {
                    BaseActor actor = layer.getActor();
                    if (actor.is2dActor()) {
                        ((Base2dActor) actor).changeTimeAnimation();
                    }
                }
            }
        }
    }

    /**
     * Only 2d actors are disposed here. The shared texture is disposed once, here, after the
     * actors that use it, and the stage with its batch last.
     */
    public void dispose() {
        TranLog.e(TAG, "dispose.... ");
        if (mLayerInfo != null) {
            Iterator it = mLayerInfo.iterator();
            while (it.hasNext()) {
                ModuleLayer layer = (ModuleLayer) it.next();
                BaseActor actor = layer.getActor();
                if (actor.is2dActor()) {
                    ((Base2dActor) actor).dispose();
                }
            }
        }
        if (mCommonTexture != null) {
            mCommonTexture.dispose();
        }
        mStage.dispose();
    }

    /**
     * Set true by restore and changed directly through setIsRestore.
     */
    public boolean getIsRestore() {
        return this.mRestore;
    }

    public boolean hasStencil() {
        return this.mNeedStencil;
    }

    public void initActor(String moduleData, WallpaperBean wallpaperBean, AndroidLiveWallpaper androidLiveWallpaper) {
        // Runs once; later calls return at once, even with different module data.
        if (mIsInit) return;
        mModuleData = TranSysUtils.readAndSetModuleData(moduleData);
        mLayerInfo = new ArrayList();
        for (int i = 0; i < mModuleData.getLayer().size(); i++) {
            ModuleLayer layer = mModuleData.getLayer().get(i);
            layer.setApp(androidLiveWallpaper);
            mLayerInfo.add(layer);
            // aod layers are grouped by their style prefix, e.g. "aod1"
            if (layer.getName().contains("aod")) {
                // Name "aod2_bg" goes to group "aod2"; every other layer counts as a launcher
                // layer.
                addAodLayer(layer.getName().substring(0, 4), layer);
            } else {
                mLauncherLayers.add(layer);
            }
        }
        if (wallpaperBean.imagePath != null) {
            Log.d(TAG, "imagePath=" + wallpaperBean.imagePath);
            // A missing file falls back to the bundled image, and so does a load that throws, so a
            // texture always exists once imagePath is set.
            if (!new File(wallpaperBean.imagePath).exists()) {
                mCommonTexture = new Texture(Gdx.files.internal("normal/box2.png"));
            } else {
                try {
                    mCommonTexture = new Texture(Gdx.files.absolute(wallpaperBean.imagePath));
                } catch (Exception e) {
                    Log.e(TAG, "new texture failed, " + e.getMessage());
                    mCommonTexture = new Texture(Gdx.files.internal("normal/box2.png"));
                }
            }

            Log.e(TAG, " try times end load over");

            // Linear filtering in both directions smooths the shared image when actors scale it.
            mCommonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        Iterator it = mLayerInfo.iterator();
        while (it.hasNext()) {
            ModuleLayer layer = (ModuleLayer) it.next();
            // Layer settings are written before actor.init so the actor is built from the bean's
            // path, filter and aod style.
            setResourcePath(layer, wallpaperBean);
            setFilterIndex(layer, wallpaperBean.filterIndex);
            setAodIndex(layer, wallpaperBean.aodStyleIndex);
            layer.setModelHeight(mModuleData.getModelHeight());
            layer.setModelWidth(mModuleData.getModelWidth());
            BaseActor actor = layer.getActor();
            if (mCommonTexture != null) {
                actor.setCommonTexture(mCommonTexture, wallpaperBean.imagePath);
            }
            actor.init(mModuleData, layer, TranLwpApp.getContext());
            actor.setOnActorListener(this);
            // Invisible layers are removed from the active list through the iterator, which allows
            // removal mid-loop, but they stay in mAodLayersMap and mLauncherLayers.
            if (!layer.getInvisible()) {
                if (actor.is2dActor()) {
                    mStage.addActor(((Base2dActor) actor).getImage());
                } else {
                    // 3d actors are keyed by name, so a second actor with the same name replaces
                    // the first.
                    m3dActorMap.put(actor.getName(), (Base3dActor) actor);
                }
            } else {
                it.remove();
            }
        }
        // Set only after every actor is registered, so render and startAnimation skip until the
        // scene is complete.
        mIsInit = true;
    }

    /**
     * True only when every active layer's actor reports finished; with no layers it is true.
     */
    public boolean isFinish() {
        synchronized (mAnimLock) {
            boolean isFinish = true;
            Iterator iterator = mLayerInfo.iterator();
            while (iterator.hasNext()) {
                ModuleLayer layer = (ModuleLayer) iterator.next();
                TranLog.d(TAG, "animation finished layer name is: " + layer.getActor().getName() + "  status is: " + layer.getActor().isFinish());
                if (!layer.getActor().isFinish()) {
                    isFinish = false;
                }
            }
            return isFinish;
        }
    }

    @Override
    public void onFinish(BaseActor actor) {
        // Each finishing actor triggers the callback, passing this controller rather than the
        // actor, so the listener can query isFinish to see whether all layers are done.
        synchronized (mAnimLock) {
            // mAnimationInfo is set by startAnimation, which must have run before any actor
            // finishes.
            if (mAnimationInfo.getCallBack() != null) {
                TranLog.d(TAG, "animation finished layer name is: " + actor.getName());
                mAnimationInfo.getCallBack().onEnd(this);
            }
        }
    }

    /**
     * Pauses or resumes only 2d actors; 3d actors keep updating in render.
     */
    public void playAnimation(boolean start) {
        Iterator it = mLayerInfo.iterator();
        while (it.hasNext()) {
            ModuleLayer layer = (ModuleLayer) it.next();
            BaseActor actor = layer.getActor();
            if (actor.is2dActor()) {
                ((Base2dActor) actor).setUpdateAnimation(start);
            }
        }
        TranLog.d(TAG, "sendWallpaperCommand animation has " + (start ? "start" : "paused"));
    }

    public void reSize(int width, int height) {
        TranLog.w(TAG, "LayerControl resize w " + width + ",h " + height + ",mWidth=" + mWidth + ",mHeight=" + mHeight);
        synchronized (mAnimLock) {
            if (mStage != null) {
                ((OrthographicCamera) mStage.getViewport().getCamera()).setToOrtho(false);
                mStage.getViewport().setScreenSize(width, height);
                mStage.getViewport().update(width, height, true);
                TranLog.w(TAG, "LayerControl camera matrix:" + mStage.getViewport().getCamera().combined
                        + ",batch proj" + mStage.getBatch().getProjectionMatrix());
                if (mLayerInfo != null) {
                    // In landscape the camera turns by -90 degrees and shifts by half the
                    // difference of the stored portrait size; e.g. mWidth 1080 and mHeight 2400
                    // give a shift of (-660, 660) in integer arithmetic.
                    if (width > height) {
                        ((OrthographicCamera) mStage.getViewport().getCamera()).rotate(-90);
                        ((OrthographicCamera) mStage.getViewport().getCamera()).translate((mWidth - mHeight) / 2, (mHeight - mWidth) / 2);
                    }
                    // In landscape resetActor does nothing, so the actors keep their portrait
                    // layout.
                    resetActor(width, height);
                }
            }
        }

    }

    public void render() {
        // Nothing draws until an animation with a status has been started and initialisation has
        // finished.
        if (mAnimationInfo == null || mAnimationInfo.getAodStatus() == null) return;
        if (!mIsInit) return;
        synchronized (mAnimLock) {
            Iterator iterator = mLayerInfo.iterator();
            while (iterator.hasNext()) {
                ModuleLayer layer = (ModuleLayer) iterator.next();
                // Only these layer types, the backward video among them, get a per-frame update().
                // Other 2d actors advance only through mStage.act().
                if ("frame".equalsIgnoreCase(layer.getType()) ||
                        "video".equalsIgnoreCase(layer.getType()) ||
                        "backvideo".equalsIgnoreCase(layer.getType()) ||
                        "shader".equalsIgnoreCase(layer.getType()) ||
                        "maskAnimation".equalsIgnoreCase(layer.getType())) {
                    layer.getActor().update();
                }
            }
            // 3d actors render straight away, before the stage draws, so the 2d layers end up on
            // top of them.
            iterator = m3dActorMap.values().iterator();
            while (iterator.hasNext()) {
                BaseActor actor = (Base3dActor) iterator.next();
                actor.update();
                actor.render();
            }
            // act advances every stage actor, including the ones already updated above, before
            // draw.
            mStage.act();
            mStage.draw();
        }
    }

    /**
     * Each 2d actor is restored with its layer's aod-to-screen-off animation settings, and the
     * flag records that a restore took place.
     */
    public void restore() {
        if (mLayerInfo == null || !mIsInit) return;
        synchronized (mAnimLock) {
            Iterator iterator = mLayerInfo.iterator();
            while (iterator.hasNext()) {
                ModuleLayer layer = (ModuleLayer) iterator.next();
                BaseActor actor = layer.getActor();
                if (actor.is2dActor()) {
                    ((Base2dActor) actor).setRestore(layer.getAnimation().getAodToScreenOff());
                }
            }
            mRestore = true;
        }
    }

    public void setAodStyle(int index) {
        Iterator iter = this.mLayerInfo.iterator();
        while (iter.hasNext()) {
            ModuleLayer layer = (ModuleLayer) iter.next();
            // Every aod layer leaves the active list, the stage and the 3d map before the new
            // group is inserted.
            if (layer.getName().contains("aod")) {
                if (layer.getActor().is2dActor()) {
                    mStage.getRoot().removeActor(((Base2dActor) layer.getActor()).getImage());
                } else {
                    m3dActorMap.remove(layer.getActor().getName());
                }
                iter.remove();
            }
        }
        // The index wraps by the number of groups; with three groups, index 4 gives 1 and selects
        // "aod2".
        this.mCurrentAodIndex = index % this.mAodLayersMap.size();
        List list = (List) this.mAodLayersMap.get("aod" + (this.mCurrentAodIndex + 1));
        // Inserting at positions 0.. puts the group ahead of the launcher layers, so the stage
        // draws its images first, beneath them.
        for (int i = 0; i < list.size(); i += 1) {
            this.mLayerInfo.add(i, (ModuleLayer) list.get(i));
            BaseActor actor = ((ModuleLayer) list.get(i)).getActor();
            if (actor.is2dActor()) {
                mStage.getRoot().addActorAt(i, ((Base2dActor) actor).getImage());
            } else {
                m3dActorMap.put(actor.getName(), (Base3dActor) actor);
            }
        }
        if (this.mAnimationInfo != null) {
            // canRepeat is true so the screen-off-to-aod animation replays even when that status
            // is already current.
            startAnimation(this.mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_AOD), true);
        }
    }

    public void setAodStyleByAtlas(int index) {
        TranLog.d(TAG, "setAodStyleByAtlas index " + index + ",mIsInit " + mIsInit);
        if (!this.mIsInit) {
            return;
        }

        // Only the first active layer is checked; the atlas changes only when it is a mask
        // animation actor.
        BaseActor actor = ((ModuleLayer) this.mLayerInfo.get(0)).getActor();
        if (actor instanceof MaskAnimationEffectActor) {
            ((MaskAnimationEffectActor) actor).changeAodAtlas(index);
        }
        if (this.mAnimationInfo != null) {
            startAnimation(this.mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_AOD), true);
        }
    }

    public void setIsRestore(boolean restore) {
        this.mRestore = restore;
    }

    /**
     * The same id picks the first layer's atlas and the launcher filter; mLayerInfo must already
     * hold a layer.
     */
    public void setTemplate(int id) {
        BaseActor actor = ((ModuleLayer) mLayerInfo.get(0)).getActor();
        if (actor instanceof MaskAnimationEffectActor) {
            ((MaskAnimationEffectActor) actor).changeAodAtlas(id);
        }
        changeFilter(id);
    }

    public void startAnimation(AnimationInfo animationInfo, boolean canRepeat) {
        synchronized (mAnimLock) {
            TranLog.d(TAG, "startAnimation aod status is " + animationInfo.getAodStatus());
            // A null status or a call before initialisation is ignored and leaves mAnimationInfo
            // unchanged.
            if (animationInfo.getAodStatus() != null && mIsInit) {
                mAnimationInfo = animationInfo;
                if (mAnimationInfo.getAodStatus() == AodStatus.SLIDE) {
                    Iterator iterator = mLayerInfo.iterator();
                    while (iterator.hasNext()) {
                        ModuleLayer info = (ModuleLayer) iterator.next();
                        if (info.isTouch()) {
                            BaseActor actor = info.getActor();
                            if (actor.is2dActor()) {
                                ((Base2dActor) actor).moveAnimation((mAnimationInfo.getOffset() * info.getTouchSpeed()), mAnimationInfo.getDuration(), mAnimationInfo.getMoveDirection());
                            }
                        }
                    }
                } else {
                    if (mAnimationInfo.getAodStatus() == AodStatus.AOD_TO_SCREEN_OFF) {
                        // The random sequence resets on every aod-to-screen-off request, even one
                        // then rejected as a repeat.
                        RandUtil.reset();
                    }

                    // The same status twice in a row is dropped unless canRepeat is set.
                    if (mCurrentAodStatus == mAnimationInfo.getAodStatus() && !canRepeat) {
                        TranLog.e(TAG, "aod status is repeat, current aod status is " + mAnimationInfo.getAodStatus());
                        return;
                    }

                    // All finish flags are cleared before any actor starts, so isFinish cannot see
                    // a stale finished actor while others are still being started.
                    Iterator iterator = mLayerInfo.iterator();
                    while (iterator.hasNext()) {
                        ModuleLayer info = (ModuleLayer) iterator.next();
                        info.getActor().setFinish(false);
                    }
                    iterator = mLayerInfo.iterator();
                    while (iterator.hasNext()) {
                        ModuleLayer info = (ModuleLayer) iterator.next();
                        info.getActor().animationTo(info, mAnimationInfo.getAodStatus(), mAnimationInfo);
                    }
                }
                // Slide requests also update the current status, so a later request for the
                // previous status is no longer a repeat.
                mCurrentAodStatus = mAnimationInfo.getAodStatus();
            }
        }
    }
}
