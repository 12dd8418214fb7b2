/*
 * Plays a frame-by-frame image animation on a scene2d image actor, with frames taken from a
 * texture atlas and some replaced by standalone textures. init must run first: it loads the
 * replacement textures, builds the frame list, creates the actor and the Animation, and later
 * calls rely on all of these. setFps and setFrameIndex then set the frame duration, play direction
 * and mStateTime. updateTexture runs once per rendered frame; it advances mStateTime, shows the
 * matching key frame, and notifies the listener once when the animation reaches its end or stop
 * frame. The landscape methods rotate the actor by 90 degrees, and dispose releases the atlas, the
 * textures and the actor.
 */
package com.transsion.common.actor;

import android.content.Context;
import android.text.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.transsion.common.Constant;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.controller.BatteryController;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;
import com.transsion.common.utils.TranLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageAnim extends Base2dActor {

    /**
     * Source of the frame regions; loaded in setImageAtlas and disposed in dispose.
     */
    public TextureAtlas mAtlas;
    /**
     * Built at the end of init over mTextureRegions. Its play mode, NORMAL or REVERSED, decides
     * which frame a given mStateTime maps to.
     */
    public Animation<TextureRegion> mAnimation;
    /**
     * One region per frame, and the position in this array is the frame number. Standalone
     * textures may replace atlas regions.
     */
    public Array<TextureRegion> mTextureRegions;
    /**
     * Elapsed animation time in seconds, passed to getKeyFrame; the frame number is roughly
     * mStateTime / mInterval.
     */
    public float mStateTime;

    /**
     * Set to mTextureRegions.size at the end of init.
     */
    public int mFrameCount = 0;
    /**
     * Seconds per frame. The default 0.016 is about 62 fps, and setFps replaces it with 1/fps, for
     * example 0.04 for 25 fps.
     */
    public float mInterval = 0.016f;

    /**
     * Standalone image from the layer path; setTexture puts it in place of the last region.
     */
    public Texture mTexture;
    /**
     * Maps a frame index to its replacement texture, or to null when the configured path is empty.
     */
    public HashMap mMapTextures;
    /**
     * Keys of mMapTextures, sorted ascending in init.
     */
    public ArrayList<Integer> mTimeList = new ArrayList<>();

    /**
     * lastIdx starts at -1, which no key frame index equals, so the first updateTexture always
     * sets a drawable.
     */
    public ImageAnim() {
        mEnterLandscape = false;
        mInterval = 0.016f;
        mFrameCount = 0;
        lastIdx = -1;
    }

    /**
     * In NORMAL mode, jumps to the last frame's start time; for example, 30 frames at 0.016 gives
     * 0.464. In REVERSED mode it keeps the current time and only redraws.
     */
    private void gotoEndFrameWhenLandscape() {
        TranLog.w(mName, "gotoEndFrameWhenLandscape  landscape set to last frame");
        if (mAnimation.getPlayMode() == Animation.PlayMode.NORMAL) {
            mStateTime = mInterval * (mFrameCount - 1);
        }
        mActor.setDrawable(new TextureRegionDrawable(mAnimation.getKeyFrame(mStateTime)));
    }

    /**
     * True only when no stop frame is set (mStopFrameStateTime is 0) and the current frame is the
     * last one.
     */
    private boolean isCompleteFrameIndex() {
        if (mStopFrameStateTime == 0 && mAnimation.getKeyFrameIndex(mStateTime) == mFrameCount - 1) {
            return true;
        }
        return false;
    }

    /**
     * Because && binds tighter than ||, the stop-frame check applies in any play mode, while
     * reaching the last frame counts only in NORMAL mode.
     */
    private boolean isFrameFinish() {
        if (mAnimation.getPlayMode() == Animation.PlayMode.NORMAL && isCompleteFrameIndex()
                || isStopFrameIndex()) {
            return true;
        }

        // In REVERSED mode the index counts down, so index 0 means the reversed run has reached
        // its end.
        if (mAnimation.getPlayMode() == Animation.PlayMode.REVERSED && mAnimation.getKeyFrameIndex(mStateTime) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Compares whole frame numbers, not raw times. For example, a stop time of 0.1 and a state
     * time of 0.105 both give frame 6 at 0.016.
     */
    private boolean isStopFrameIndex() {
        if (mStopFrameStateTime > 0 && ((int) (mStopFrameStateTime / mInterval) == (int) (mStateTime / mInterval))) {
            return true;
        }

        return false;
    }


    @Override
    public void animationTo(ModuleLayer layer, AodStatus aodStatus, AnimationInfo animationInfo) {
        super.animationTo(layer, aodStatus, animationInfo);
        if (mEnterLandscape) {
            if (mActor.getColor().a > 0) {
                switchToLandscape();
            } else {
                mStateTime = 0;
            }
        }

        float startFrameState = getFrameState();
        // Written as !(x > 0) so that negative values and NaN both become 0.
        if (!(startFrameState > 0)) {
            startFrameState = 0;
        }
        updateDelayActions(startFrameState);
    }

    @Override
    public float getFrameState() {
        float startFrameState = 0;

        if (mAnimation.getPlayMode() == Animation.PlayMode.REVERSED) {
            int index = mAnimation.getKeyFrameIndex(mStateTime);
            float duration = index * mInterval;
            TranLog.w(mName, "getFrameState index " + index + ",mInterval " + mInterval + ",duration " + duration);
            return duration;
        } else {
            return startFrameState;
        }
    }

    /**
     * 初始化:时间变换图片处理
     */

    @Override
    public void init(ModuleLayer mLayerInfo, Context context) {
        this.mLayerInfo = mLayerInfo;
        if (mLayerInfo.getTimePath() != null) {
            mMapTextures = new HashMap();
            Iterator it = mLayerInfo.getTimePath().entrySet().iterator();
            if (it == null) {
                return;
            }
            while (it.hasNext()) {
                Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
                mTimeList.add(entry.getKey());
                // A null entry keeps the atlas region at that frame index.
                if (TextUtils.isEmpty(entry.getValue())) {
                    mMapTextures.put(entry.getKey(), null);
                } else {
                    Texture texture = new Texture(entry.getValue());
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    mMapTextures.put(entry.getKey(), texture);
                }
            }
            mTimeList.sort((o1, o2) -> o1 - o2);
        }

        if (mLayerInfo.getPath() != null) {
            mTexture = new Texture(mLayerInfo.getPath());// 替换最后一帧
            mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        setImageAtlas(mLayerInfo.getPathFileName(), mLayerInfo.getPathNumber(), mLayerInfo.getPathSuffix(), mLayerInfo.getStartIndex());
        mType = mLayerInfo.getType();
        mName = mLayerInfo.getName();
        // The actor starts on the first region, so the layer must yield at least one frame.
        mActor = new TranImage(mTextureRegions.get(0), 0);
        mActor.setName(mType);
        this.mContext = context;
        // A model width or height of 0 or less falls back to the screen size.
        mModelWidth = mLayerInfo.getModelWidth() > 0 ? mLayerInfo.getModelWidth() : Gdx.graphics.getWidth();
        mModelHeight = mLayerInfo.getModelHeight() > 0 ? mLayerInfo.getModelHeight() : Gdx.graphics.getHeight();
        mTextureWidth = mTextureRegions.get(0).getRegionWidth();
        mTextureHeight = mTextureRegions.get(0).getRegionHeight();
        TranLog.e(mName, "init ..,mTextureWidth =" + mTextureWidth + ",mTextureHeight=" + mTextureHeight);

        // The interpolator and image state come from the first aodToScreenOff entry, otherwise
        // from the first launcherToAod entry; with neither, mBezier is left unchanged.
        if (mLayerInfo.getAnimation().getAodToScreenOff() != null && mLayerInfo.getAnimation().getAodToScreenOff().size() > 0) {
            mBezier = new BezierCubic(mLayerInfo.getAnimation().getAodToScreenOff().get(0).getInterpolator());
            setImageState(mLayerInfo.getAnimation().getAodToScreenOff());
        } else if (mLayerInfo.getAnimation().getLauncherToAod() != null && mLayerInfo.getAnimation().getLauncherToAod().size() > 0) {
            mBezier = new BezierCubic(mLayerInfo.getAnimation().getLauncherToAod().get(0).getInterpolator());
            setImageState(mLayerInfo.getAnimation().getLauncherToAod());
        }

        // Built only after the regions are final. The Animation takes the mInterval current at
        // this point, which setFps can change later.
        mFrameCount = mTextureRegions.size;
        mAnimation = new Animation(mInterval, mTextureRegions);
    }


    @Override
    public void setFps(ModuleLayer layer) {
        int fps = 0;
        if (layer.getFps() > 0) {
            fps = layer.getFps();
            mInterval = 1f / fps;
        }
        TranLog.w(mName, "setFps " + fps + ",mInterval " + mInterval);
        mAnimation.setFrameDuration(mInterval);

    }

    @Override
    public void setFrameIndex(int playMode) {
        int frameIndex = (int) (mStateTime / mInterval);
        TranLog.w(mName, "setFrameIndex statetime  " + mStateTime + ",index " + mAnimation.getKeyFrameIndex(mStateTime) + "framenum " + frameIndex + ",playMode " + mAnimation.getPlayMode()
                + ",framecount " + mFrameCount + ",ratation " + mActor.getRotation());
        mAnimation.getKeyFrameIndex(mStateTime);
        Animation.PlayMode currentMode = mAnimation.getPlayMode();
        if (mPlayMode == -1) {
            TranLog.w(mName, "set Reverse true,get index " + mAnimation.getKeyFrameIndex(mStateTime));

            if (currentMode != Animation.PlayMode.REVERSED) {

                int currentIndex = mAnimation.getKeyFrameIndex(mStateTime);
                // In REVERSED mode, state time t shows frame count-1-t/interval, so this start
                // keeps the same frame on screen. For example, 30 frames showing frame 12 gives
                // reIndex 17, and REVERSED then shows 29-17 = 12.
                int reIndex = mFrameCount - 1 - currentIndex;
                if (reIndex < 0) {
                    reIndex = 0;
                }

                mAnimation.setPlayMode(Animation.PlayMode.REVERSED);
                mStateTime = mInterval * reIndex;

            }
            TranLog.w(mName, "set Reverse true,after set = index " + mAnimation.getKeyFrameIndex(mStateTime));
        } else if (mPlayMode == 0) {
            if (currentMode != Animation.PlayMode.NORMAL) {
                TranLog.w(mName, "set Reverse false,get index " + mAnimation.getKeyFrameIndex(mStateTime));

                // In REVERSED mode the key index is already the frame on screen, so index ×
                // interval in NORMAL mode shows the same frame.
                int currentIndex = mAnimation.getKeyFrameIndex(mStateTime);
                mAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                mStateTime = mInterval * currentIndex;
            }
            TranLog.w(mName, "set Reverse false,after set = index " + mAnimation.getKeyFrameIndex(mStateTime));

        } else {
            if (mPlayMode == 1) {
                TranLog.w(mName, "reverse==1,...animateTo alpha " + mActor.getColor().a);
                mAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                mStateTime = 0;
            } else if (mPlayMode == 2) {
                TranLog.w(mName, "reverse==2,...animateTo alpha " + mActor.getColor().a);
                mAnimation.setPlayMode(Animation.PlayMode.REVERSED);
                mStateTime = 0;
            }
        }

        if (mStartFrameStateTime > 0) {
            TranLog.w(mName, " set startFrameState = " + mStartFrameStateTime);
            mStateTime = mStartFrameStateTime;
        }
    }

    public void setImageAtlas(String atlasPath, int fileNumber, String picPath, int startIndex) {
        // Loads the atlas first, since setTexture looks up every region in it.
        mAtlas = new TextureAtlas(atlasPath);
        setTexture(fileNumber, picPath, startIndex);
    }

    public void setTexture(int fileNumber, String picPath, int startIndex) {
        // Looks up regions named picPath with indexes startIndex to startIndex+fileNumber-1; for
        // example, 3 files from index 1 gives 1, 2 and 3.
        mTextureRegions = new Array<>();
        for (int i = 0; i < fileNumber; i++) {
            mTextureRegions.add(mAtlas.findRegion(picPath, i + startIndex));
        }
        if (mTexture != null) {
            mTextureRegions.set(mTextureRegions.size - 1, new TextureRegion(mTexture));
        }

        if (mMapTextures != null) {
            // Keys are used directly as 0-based positions in mTextureRegions, not offset by
            // startIndex. They are applied after the last-frame replacement, so a key equal to the
            // last index takes its place.
            for (int i = 0; i < mTimeList.size(); i++) {
                int index = mTimeList.get(i);
                TranLog.e(mName, "init setTexture .mMapTextures.,mTimeList index =" + index);
                Texture texture = (Texture) mMapTextures.get(index);
                if (texture != null) {
                    mTextureRegions.set(index, new TextureRegion(texture));
                }
            }
        }
    }

    /**
     * Both overrides do nothing for this actor.
     */
    @Override
    public void moveAnimation(float deltaX, float duration, Constant.MoveDir moveDir) {
    }

    @Override
    public void changeTimeAnimation() {

    }

    /**
     * Key frame index last drawn, so a new drawable is created only when the frame changes.
     */
    public int lastIdx = -1;

    @Override
    public Image updateTexture() {
        BatteryController batteryController = mBatteryController;
        if (batteryController != null) {
            batteryController.updateVisible(mLayerInfo);
        }
        if (!isInitAddAction) {// 初始化未完成
            return mActor;
        }
        long curTime = System.currentTimeMillis();
        // Holds the current frame until mPlayDelay milliseconds have passed since mPreFrameTime.
        if (mPlayDelay > 0 && (curTime - mPreFrameTime < mPlayDelay)) {
            return mActor;
        }

        // Modes 1 and 2 show a single fixed frame and report finished on the first pass; the
        // isFinish flag keeps onFinish to one call.
        if (mPlayMode == 1 || mPlayMode == 2) {
            mActor.setDrawable(new TextureRegionDrawable(mAnimation.getKeyFrame(mStateTime)));

            if (!isFinish) {
                isFinish = true;
                if (mEnterLandscape) {
                    TranLog.e(mType, "current is landscape ,moveto  the launcher");
                    switchToLandscape();
                }
                TranLog.w(mName, "mReverse == 1 play finish statetime " + mStateTime + ", index " + mAnimation.getKeyFrameIndex(mStateTime) + ",mode " + mAnimation.getPlayMode());
                if (listener != null) {
                    listener.onFinish(this);
                }
            }
            return mActor;
        }

        // The index is compared with lastIdx so the drawable is replaced only when the frame
        // changes.
        if (lastIdx != mAnimation.getKeyFrameIndex(mStateTime)) {
            TranLog.w(mName, "play statetime " + mStateTime + " index " + mAnimation.getKeyFrameIndex(mStateTime) + ",mode " + mAnimation.getPlayMode() + ",alpha " + mActor.getColor().a + ",isFinish:" + isFinish + ",ratation " + mActor.getRotation() + ",lanscape " + mEnterLandscape);
            lastIdx = mAnimation.getKeyFrameIndex(mStateTime);
            mActor.setDrawable(new TextureRegionDrawable(mAnimation.getKeyFrame(mStateTime)));
        }
        if (isFrameFinish()) {
            if (!isFinish) {
                isFinish = true;
                if (mEnterLandscape) {
                    TranLog.e(mType, "current is landscape ,moveto  the launcher");
                    switchToLandscape();
                }
                TranLog.w(mName, "play finish, index " + mAnimation.getKeyFrameIndex(mStateTime) + ",mode " + mAnimation.getPlayMode());
                if (listener != null) {
                    listener.onFinish(this);
                }
            }
        } else {
            // Time advances only while the actor is visible. Each step is capped at one interval,
            // so a slow frame moves on by at most one frame; a 0.05 delta at 0.016 adds only
            // 0.016.
            if (mActor.getColor().a > 0) {
                if (isStopFrameIndex()) {
                    return mActor;
                }

                // The step back uses the same cap and continues until isStopFrameIndex matches,
                // which then holds the frame.
                if (mStopFrameStateTime > 0 && mAnimation.getPlayMode() == Animation.PlayMode.NORMAL && mStateTime > mStopFrameStateTime) {// 超过停止帧时往回走
                    mStateTime -= Gdx.graphics.getDeltaTime() < mInterval ? Gdx.graphics.getDeltaTime() : mInterval;
                } else {
                    mStateTime += Gdx.graphics.getDeltaTime() < mInterval ? Gdx.graphics.getDeltaTime() : mInterval;
                }
            }
        }
        return mActor;
    }


    @Override
    public void switchToLandscape() {

        if (mActor != null) {
            TranLog.e(mType, "before switchToLandscape w " + Gdx.graphics.getWidth() + " rotate " + mActor.getRotation() + " positionX " + mPositionX + " positionY " + mPositionY + ",mEnterLandscape " + mEnterLandscape);
            mActor.setOrigin(0, 0);
            mActor.setRotation(90);
            mActor.setPosition(Math.max(mModelWidth, mModelHeight) - mPositionY, mPositionX);
            TranLog.e(mType, "after switchToLandscape w " + Gdx.graphics.getWidth() + " rotate " + mActor.getRotation() + " positionX " + mPositionX + " positionY " + mPositionY);

        }
    }

    @Override
    public void switchScreenDirection(boolean isLandScape, int w) {
        TranLog.w(mName, "switchScreenDirection  landscape " + isLandScape + ",w " + w + " mPositionX " + mPositionX + " mPositionY " + mPositionY + " enterLandscape " + mEnterLandscape
                + " aodStatus " + mCurrentAodStatus);
        if (mActor == null) {
            return;
        }
        if (isLandScape) {
            if (mActor.hasActions()) {
                mActor.clearActions();
            }
            /**
             * 用旋转的方式切换到横屏
             */

            switchToLandscape();
            mEnterLandscape = true;
        } else {
            if (mEnterLandscape) {
                switchToPortrait();
            }
            mEnterLandscape = false;
        }

    }

    @Override
    public void dispose() {
        mAtlas.dispose();
        // Only the time-keyed textures are disposed here; the regions that wrap them are then
        // dropped with the array.
        Iterator it = mMapTextures == null ? Collections.emptyIterator() : mMapTextures.entrySet().iterator();
        if (it == null) {
            return;
        }
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Texture texture = (Texture) entry.getValue();
            if (texture != null) {
                texture.dispose();
            }
        }
        mTextureRegions = null;
        // A layer without a path of its own has no last-frame texture.
        if (mTexture != null) {
            mTexture.dispose();
        }

        // Detaches the actor from its parent and clears its actions and listeners before releasing
        // it.
        mActor.remove();
        mActor.clear();
        mActor = null;
    }

}
