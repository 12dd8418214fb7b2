/*
 * Plays a frame animation built from numbered regions of a texture atlas, and puts the current
 * frame on a MaskAnimationEffectImage as its second texture. initActor loads the atlas for the
 * layer's current sequence and builds mAnimation; setFps, setFrameIndex and changeAodAtlas all
 * rely on that. setFrameIndex sets the playback direction from mPlayMode and remaps mStateTime so
 * the visible frame carries over. Each render-thread updateTexture then pushes the frame, advances
 * mStateTime or holds it at a stop frame, and runs the finish steps once. changeAodAtlas swaps in
 * another sequence's atlas on the app's posted-runnable queue.
 */
package com.transsion.common.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.bean.module.Sequence;
import com.transsion.common.image.MaskAnimationEffectImage;
import com.transsion.common.utils.TranLog;

public class MaskAnimationEffectActor extends BaseEffectActor {
    public static final String TAG = "MaskAnimationEffectActor";

    /**
     * Built from mTextureRegions with mInterval as the frame duration; it is rebuilt whenever the
     * atlas changes.
     */
    public Animation mAnimation;
    /**
     * Playback time in seconds, passed to getKeyFrameIndex and getKeyFrame to pick the frame.
     */
    public float mStateTime;
    public int mFrameCount = 0;
    public Array mTextureRegions;
    /**
     * Seconds per frame, about 1/60 by default; setFps replaces it with 1/fps.
     */
    public float mInterval = 0.016f;
    public TextureAtlas mAtlas;

    /**
     * Key frame index last pushed to the image; -1 means no frame has been pushed yet, so the next
     * update pushes one.
     */
    public int lastIdx = -1;

    @Override
    public void initActor(ModuleLayer layerInfo) {
        // The image is created from mTexture before any atlas is loaded; animation frames only
        // reach it later, as its second texture.
        mActor = new MaskAnimationEffectImage(mTexture, layerInfo);
        TranLog.d(mName, "initActor and new EffectImage object start");
        mType = layerInfo.getType();

        // The sequence comes from mLayerInfo at its configured sequence index, not from the
        // layerInfo argument.
        Sequence sequence = mLayerInfo.getSequence().get(mLayerInfo.getSequenceIndex());
        setImageAtlas(sequence.getPathFileName(), sequence.getPathNumber(), sequence.getPathSuffix(), sequence.getStartIndex());
        // findRegion returns null for a missing region instead of throwing, so this count includes
        // every requested slot.
        mFrameCount = mTextureRegions.size;
        mAnimation = new Animation(mInterval, mTextureRegions);
        TranLog.d(mName, "initActor and new EffectImage object end");

    }

    /**
     * Loads atlasPath and collects pathCount regions named imageSuffix, with indices
     * offsetPicNumber up to offsetPicNumber + pathCount - 1; for example, count 3 and start 5 give
     * regions 5, 6 and 7. The previous mAtlas is overwritten without being disposed, so callers
     * that replace it must dispose it first, as changeAodAtlas does.
     */
    public void setImageAtlas(String atlasPath, int pathCount, String imageSuffix, int offsetPicNumber) {
        TranLog.e(mName, "setImageAtlas path " + atlasPath + ",count " + pathCount + ",picPrefix " + imageSuffix + ",startIndex " + offsetPicNumber);
        mAtlas = new TextureAtlas(atlasPath);
        mTextureRegions = new Array();
        for (int j = 0; j < pathCount; j++) {
            TextureRegion textureRegion = mAtlas.findRegion(imageSuffix, j+offsetPicNumber);
            mTextureRegions.add(textureRegion);
        }
    }

    @Override
    public void animationTo(ModuleLayer layerInfo, AodStatus aodStatus, AnimationInfo info) {
        super.animationTo(layerInfo, aodStatus, info);
    }

    /**
     * state is an index into the layer's sequence list. The call does nothing before
     * initialization, when state is not below the list size, or when the layer has no app. The
     * swap runs later on the app's runnable queue, so loading and disposal happen on the GL
     * thread.
     */
    public void changeAodAtlas(int state) {
        if (!mInitialized) {
            return;
        }
        if (state < mLayerInfo.getSequence().size()) {
            Sequence sequence = mLayerInfo.getSequence().get(state);
            if (mLayerInfo.getApp() != null) {
                mLayerInfo.getApp().postRunnable(() -> {
                    // The old atlas is disposed before the new one loads; mAnimation still points
                    // at its regions until the reassignment below in the same runnable.
                    mAtlas.dispose();
                    setImageAtlas(sequence.getPathFileName(), sequence.getPathNumber(), sequence.getPathSuffix(), sequence.getStartIndex());
                    mFrameCount = mTextureRegions.size;
                    mAnimation = new Animation(mInterval, mTextureRegions);
                    // The next update shows the new atlas's frame even if its index is the same.
                    lastIdx = -1;
                    // Applies the layer's fps to the frame duration of the new animation.
                    setFps(mLayerInfo);
                });
            }

        }

    }

    @Override

    public void setFps(ModuleLayer layerInfo) {
        int currentFps = 0;
        if (layerInfo.getFps() > 0) {
            currentFps = layerInfo.getFps();
            mInterval = 1f / currentFps;
        }
        TranLog.w(mName, "setFps " + currentFps + ",mInterval " + mInterval);
        mAnimation.setFrameDuration(mInterval);
    }

    @Override
    public void setFrameIndex(int playMode) {
        // frameNum is only logged.
        int frameNum = (int) (mStateTime / mInterval);
        TranLog.w(mName, "setFrameIndex statetime  " + mStateTime + ",index " + mAnimation.getKeyFrameIndex(mStateTime)
                + "framenum " + frameNum + ",playMode " + mAnimation.getPlayMode() + ",framecount " + mFrameCount
                + ",ratation " + mActor.getRotation());

        mAnimation.getKeyFrameIndex(mStateTime);
        Animation.PlayMode currentPlayMode = mAnimation.getPlayMode();

        // Mode -1 switches to REVERSED and keeps the visible frame. In REVERSED, frame number n
        // shows index count - 1 - n. With 10 frames showing index 3, reversedIndex is 6, and state
        // time 6 * interval shows index 3 again.
        if (mPlayMode == -1) {
            TranLog.w(mName, "set Reverse true,get index " + mAnimation.getKeyFrameIndex(mStateTime));

            Animation.PlayMode newMode = Animation.PlayMode.REVERSED;
            if (currentPlayMode != newMode) {
                int keyIndex = mAnimation.getKeyFrameIndex(mStateTime);
                int reversedIndex = mFrameCount - 1 - keyIndex;
                if (reversedIndex < 0) {
                    reversedIndex = 0;
                }
                mAnimation.setPlayMode(newMode);

                mStateTime = reversedIndex * mInterval;
            }
            TranLog.w(mName, "set Reverse true,after set = index " + mAnimation.getKeyFrameIndex(mStateTime));


        } else if (mPlayMode == 2) {
            TranLog.w(mName, "reverse==2,...animateTo alpha " + mActor.getColor().a);
            mAnimation.setPlayMode(Animation.PlayMode.REVERSED);
            mStateTime = 0;

        } else if (mPlayMode == 0) {
            Animation.PlayMode newMode = Animation.PlayMode.NORMAL;
            if (currentPlayMode != newMode) {
                TranLog.w(mName, "set Reverse false,get index " + mAnimation.getKeyFrameIndex(mStateTime));
                int currentIndex = mAnimation.getKeyFrameIndex(mStateTime);

                mAnimation.setPlayMode(newMode);
                mStateTime = currentIndex * mInterval;
            }

            TranLog.w(mName, "set Reverse false,after set = index " + mAnimation.getKeyFrameIndex(mStateTime));

        } else if (mPlayMode == 1) {
            TranLog.w(mName, "reverse==1,...animateTo alpha " + mActor.getColor().a);
            mAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            mStateTime = 0;

        }

        // A positive start time overrides every remapped or reset state time set above.
        if (mStartFrameStateTime > 0) {
            TranLog.w(mName, " set startFrameState = " + mStartFrameStateTime);
            mStateTime = mStartFrameStateTime;
        }

    }


    //继承GL的子线程内渲染
    @Override
    public Image updateTexture() {

        // Nothing advances until the initial action has been added.
        if (!isInitAddAction) {
            TranLog.e(TAG, "updateTexture will return,on isInitAddActon " + isInitAddAction);
            return mActor;
        }

        long currFrameTime = System.currentTimeMillis();
        // mPlayDelay is in milliseconds, compared with the time since mPreFrameTime; a value of 0
        // or less disables the check.
        if (mPlayDelay > 0) {
            if (currFrameTime - mPreFrameTime < mPlayDelay) {
                TranLog.e(TAG, mType + " updateTexture " + mPlayDelay + " preFrame " + mPreFrameTime);
                return mActor;
            }
        }
        // Modes 1 and 2 are single-frame modes: the frame chosen by setFrameIndex is pushed and
        // the actor finishes without advancing mStateTime.
        if (mPlayMode==1||mPlayMode==2) {
            ((MaskAnimationEffectImage) mActor).changeSecondTexture((TextureRegion) mAnimation.getKeyFrame(mStateTime));
            // While isFinish stays true, the landscape switch and the listener callback do not
            // repeat on later updates.
            if (!isFinish) {
                isFinish = true;
                if (mEnterLandscape) {
                    TranLog.e(mType, "current is landscape ,moveto  the launcher");
                    switchToLandscape();
                }
                TranLog.w(mName, "mReverse == 1 play finish statetime " + mStateTime + ", index " + mAnimation.getKeyFrameIndex(mStateTime)
                        + ",mode " + mAnimation.getPlayMode());
                if (listener != null) {
                    listener.onFinish(this);
                }
            }

        } else {

            // The texture is only pushed when the key index changes, not on every rendered frame.
            if (lastIdx != mAnimation.getKeyFrameIndex(mStateTime)) {
                lastIdx = mAnimation.getKeyFrameIndex(mStateTime);
                ((MaskAnimationEffectImage) mActor).changeSecondTexture((TextureRegion) mAnimation.getKeyFrame(mStateTime));
            }

            // The finish check comes before advancing, so the finishing frame is the last one
            // shown.
            if (isFrameFinish()) {
                if (!isFinish) {
                    isFinish = true;
                    if (mEnterLandscape) {
                        TranLog.e(mType, "current is landscape ,moveto  the launcher");
                        switchToLandscape();
                    }
                    TranLog.w(mName, "play finish, index " + mAnimation.getKeyFrameIndex(mStateTime)
                            + ",mode " + mAnimation.getPlayMode());
                    if (listener != null) {
                        listener.onFinish(this);
                    }
                }
            } else if (isStopFrameIndex()) {
                // 停在指定帧，不再推进
            } else if (mStopFrameStateTime > 0 && mAnimation.getPlayMode() == Animation.PlayMode.NORMAL && mStateTime > mStopFrameStateTime) {
                //播放到指定帧，就停留在那一帧不进行播放 暂时没有反放的场景
                mStateTime -= (Gdx.graphics.getDeltaTime() < mInterval ? Gdx.graphics.getDeltaTime() : mInterval);
            } else {
                // The step is capped at one interval, so a long frame gap advances by at most one
                // frame; a delta of 0.05 with an interval of 0.016 adds 0.016.
                mStateTime += (Gdx.graphics.getDeltaTime() < mInterval ? Gdx.graphics.getDeltaTime() : mInterval);
            }

        }
        return mActor;

    }

    /**
     * The atlas is disposed last, after the image that drew its regions has been disposed.
     */
    @Override
    public void dispose() {
        TranLog.w(mName, "MaskAnimationEffectActor dispose..");
        ((MaskAnimationEffectImage) mActor).dispose();
        super.dispose();
        mAtlas.dispose();
    }

    /**
     * True only when no stop time is set and playback has reached the last index.
     */
    private boolean isCompleteFrameIndex() {
        if (mStopFrameStateTime == 0 && mAnimation.getKeyFrameIndex(mStateTime) == mFrameCount - 1) {
            return true;
        }
        return false;
    }

    /**
     * Compares whole frame numbers: a stop time of 0.1 with an interval of 0.016 is frame 6, which
     * matches any state time from 0.096 up to 0.112.
     */
    private boolean isStopFrameIndex() {
        if (mStopFrameStateTime > 0 && ((int) (mStopFrameStateTime / mInterval) == (int) (mStateTime / mInterval))) {
            return true;
        }
        return false;
    }

    /**
     * Finished means: NORMAL at the last index with no stop time, at the stop frame in either
     * mode, or REVERSED back at index 0.
     */
    private boolean isFrameFinish() {
        boolean isFinished = (mAnimation.getPlayMode() == Animation.PlayMode.NORMAL && isCompleteFrameIndex())
                || isStopFrameIndex()
                || (mAnimation.getPlayMode() == Animation.PlayMode.REVERSED && mAnimation.getKeyFrameIndex(mStateTime) == 0);

        return isFinished;

    }


}
