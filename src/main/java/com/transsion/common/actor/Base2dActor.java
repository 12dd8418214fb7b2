/*
 * Plays one image layer's transition animations on a scene2d image actor, driven by screen-state
 * changes such as AOD, keyguard, launcher and screen off. animationTo picks the step list for the
 * new status, works out each step's size and origin, and applies zero-duration steps at once.
 * Other steps become per-property action sequences (scale, move, rotate, alpha), which run side by
 * side and are followed by a finish callback to the listener. The current status, last origin,
 * play delay and play mode are kept in shared fields, read later by the orientation switches and
 * by subclasses. Subclasses supply the two-argument init and updateTexture; init(data, layer,
 * context) calls them before it creates the optional battery controller.
 */
package com.transsion.common.actor;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.transsion.common.Constant;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.bean.module.SpriteAnimInfo;
import com.transsion.common.controller.BatteryController;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;
import com.transsion.common.utils.DpUtil;
import com.transsion.common.utils.RandUtil;
import com.transsion.common.utils.TranLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class Base2dActor extends BaseActor {

    public TranImage mActor;

    /**
     * Reset to 0 whenever a step's reverse value (mPlayMode) is 1.
     */
    public int mIndex;
    public BezierCubic mBezier;

    public AodStatus mCurrentAodStatus;

    /**
     * Duration in seconds of the last step that had a non-zero duration.
     */
    public float animationTime = 0f;
    /**
     * Seconds, converted from the step's milliseconds by setFrameState, and only for "frame"
     * layers.
     */
    public float mStartFrameStateTime;
    public float mStopFrameStateTime;

    public boolean mEnterLandscape = false;

    public int mTextureWidth;
    public int mTextureHeight;
    public BatteryController mBatteryController;
    public boolean isInitAddAction = false;

    /**
     * The larger model dimension is used as the vertical extent and the smaller one as the
     * horizontal extent when centring.
     */
    public int mModelWidth;

    public ModuleLayer mLayerInfo;

    public int mModelHeight;

    public int mPlayMode;

    /**
     * Last computed origin; switchToPortrait restores it and switchToLandscape rotates it.
     */
    public float mPositionX;
    public float mPositionY;

    /**
     * Wall-clock milliseconds at which a positive play delay was recorded.
     */
    public long mPreFrameTime;
    /**
     * Milliseconds; updateDelayActions writes it back from seconds times 1000.
     */
    public float mPlayDelay;

    /**
     * Called at the start of each animationTo, so a step that has no frame-state times does not
     * inherit the previous transition's values.
     */
    private void clearState(){
        mStartFrameStateTime = 0f;
        mStopFrameStateTime = 0f;
    }

    /**
     * Only "frame" layers and positive values are used; for example 500 ms becomes 0.5f, while 0
     * or a negative value leaves the field at its cleared 0.
     */
    private void setFrameState(final SpriteAnimInfo info) {
        if (mLayerInfo != null && mLayerInfo.getType().equals("frame")) {
            if (info.getStartFrameStateTime() > 0) {
                mStartFrameStateTime = info.getStartFrameStateTime() / 1000f;
                TranLog.v(mType,"startFrameState  " + mStartFrameStateTime);
            }

            if (info.getStopFrameStateTime() > 0) {
                mStopFrameStateTime = info.getStopFrameStateTime() / 1000f;
                TranLog.v(mType,"EndFrameState  " + mStopFrameStateTime);
            }
        }
    }

    @Override
    public void animationTo(final ModuleLayer layerInfo, final AodStatus aodStatus,final AnimationInfo info) {
        // The method does nothing until a subclass has created the actor.
        if(mActor == null) {
            return;
        }
        mActor.setUpdateAnimation(true);
        mLayerInfo = layerInfo;
        clearState();
        // The battery state is refreshed first. When the same status repeats on a layer that is
        // not a charge layer, the call counts as finished at once, so the listener still gets
        // onFinish.
        if(mBatteryController != null){
            mBatteryController.setChargeStatusAndBatteryLevel(info.getBatteryType(), info.getBatteryLevel());
            if(mCurrentAodStatus != null && mCurrentAodStatus == aodStatus && !layerInfo.isChargeStatus()){
                TranLog.e(mType," aodStatus is " + aodStatus + " animation repeat");
                isFinish = true;
                if (listener != null) {
                    listener.onFinish(this);
                }
                return;
            }
        }
        // While actions for this same status are still running, the call is ignored and no finish
        // is reported.
        if (mActor.hasActions() && mCurrentAodStatus == aodStatus) {
            return;
        }

        // A launcher preview that arrives during the screen-off-to-AOD transition is dropped, and
        // mCurrentAodStatus keeps its old value.
        if(mCurrentAodStatus == AodStatus.SCREEN_OFF_TO_AOD && aodStatus == AodStatus.LAUNCHER_TO_AOD) {
            TranLog.e(mType,"preview in screenofftoaod is breaked");
            return;
        }
        // The status is stored before the lookup, so the repeat checks above compare later calls
        // against it.
        mCurrentAodStatus = aodStatus;

        if (mActor == null || mCurrentAodStatus == null) {
            return;
        }
        final ArrayList<SpriteAnimInfo> anim = getCurrentAnimInfo(layerInfo, aodStatus);
        isFinish = false;
        // Stops whatever the previous transition left running before the new actions are built.
        mActor.clearActions();
        TranLog.e(mType,"aodStatus " + aodStatus + " isFinish:" + isFinish + ",current alpha " + mActor.getColor().a);
        // A status with no steps hides the layer (alpha 0) and reports finish straight away.
        if(anim == null || anim.size() == 0){
            mActor.setColor(1,1,1,0);
           TranLog.e(mType,"anim null,after animation aodStatus " + aodStatus + ",alpha " + mActor.getColor().a);
            isFinish = true;
            if (listener != null) {
                listener.onFinish(this);
            }
            return;
        }
        if(landscapeSkipOverAnimation(anim)){
           TranLog.w(mName,"lanscapeSkipOverAnimation");
            isFinish = true;
            if (listener != null) {
                listener.onFinish(this);
            }
            return;
        }

        // Actions are grouped by property tag, and each tag's list later becomes one sequence.
        // Steps for the same property therefore chain one after another, while different
        // properties animate at the same time.
        HashMap<String, ArrayList<Action>> actionList = new HashMap<>();
        for (SpriteAnimInfo spriteAnimInfo : anim) {

            float scaleX = spriteAnimInfo.getScaleX();
            float scaleY = spriteAnimInfo.getScaleY();
            // Size is truncated to a whole pixel; for example scaleX 0.5 with a 301-pixel texture
            // gives 150.
            float width = (int) (scaleX * mTextureWidth);
            float height = (int) (scaleY * mTextureHeight);

            float originX = computeOriginX(spriteAnimInfo);
            float originY = computeOriginY(spriteAnimInfo);
            TranLog.e(mName, "origin x " + originX + ",y " + originY + ",width " + width + ",height " + height + ",mTextureWidth " + mTextureWidth + ",mTextureHeight " + mTextureHeight);

            // Play mode and frame state are set for every step, so the last step in the list
            // decides them.
            mPlayMode = spriteAnimInfo.getReverse();
            setFrameState(spriteAnimInfo);
            setFrameIndex(mPlayMode);
            if(mPlayMode == 1){
                mIndex = 0;
            }
            mPositionX = originX;
            mPositionY = originY;

            // The X move limit stays off while the transition runs; reOpenBLauncherX turns it back
            // on for touch layers in the finish callback.
            mActor.setBLimitMoveX(false);
            // For non-frame layers the battery controller may replace the step. A null result ends
            // the whole call here, so no collected action and no finish callback are added, and
            // isFinish stays false.
            if(mBatteryController != null && !layerInfo.getType().equals("frame")){
                SpriteAnimInfo tempAnimInfo = mBatteryController.batteryStatus(layerInfo, spriteAnimInfo, aodStatus,originX, originY, width, height, mBezier);
                if(null != tempAnimInfo){
                    spriteAnimInfo = tempAnimInfo;
                }else {
                    return;
                }
            }
            // A zero-duration step snaps the actor to its target state and builds no actions.
            // Frame and video layers still record their play delay.
            if (spriteAnimInfo.getDuration() == 0f) {

                setActorState(spriteAnimInfo.getAlpha(), spriteAnimInfo.getRotateDegrees(), width, height , originX, originY);
                if (layerInfo.getType().equals("frame") || layerInfo.getType().equals("video")){
                    if(spriteAnimInfo.getPlayDelay() > 0){
                        mPreFrameTime = System.currentTimeMillis();
                        mPlayDelay = spriteAnimInfo.getPlayDelay();
                        TranLog.v(mType,"playDelay  " + mPlayDelay + " start at " + mPreFrameTime);
                    }else {
                        mPlayDelay = 0;
                        TranLog.v(mName,"playDelay  need set to 0");
                    }
                }
                continue;
            }
            animationTime = spriteAnimInfo.getDuration() / 1000f;

            // A scale time above 1 ms animates, exactly 1 resizes at once, and any other value
            // leaves the size unchanged.
            if (spriteAnimInfo.getScaleTime() > 1f) {
                ArrayList<Action> scaleList = getActionList(actionList, "scale");
                if (spriteAnimInfo.getScaleDelay() > 0) {
                    scaleList.add(Actions.delay(spriteAnimInfo.getScaleDelay() / 1000f));
                }
                // A step's own interpolator curve wins; otherwise the shared mBezier is used.
                Action scaleToAction = Actions.sizeTo(width, height, spriteAnimInfo.getScaleTime() / 1000f, spriteAnimInfo.getScaleInterpolator() != null ? new BezierCubic(spriteAnimInfo.getScaleInterpolator()) : mBezier);
                scaleList.add(scaleToAction);
            } else if (spriteAnimInfo.getScaleTime() == 1) {
                mActor.setSize(width, height);
            }

            // Unlike scale and alpha, any positive move time animates, including 1 ms.
            if (spriteAnimInfo.getMoveTime() > 0) {
                ArrayList<Action> moveList = getActionList(actionList, "move");
                if (spriteAnimInfo.getMoveDelay() > 0) {
                    moveList.add(Actions.delay(spriteAnimInfo.getMoveDelay()/1000f));
                }
                // On touch layers moving to the launcher, the target X accounts for the user's
                // drag. A root node with ID ≤ 0 goes to the current drag X, and any other node is
                // offset by the total drag; for example originX 100 with sTotalMoved -40 gives 60.
                if(layerInfo.isTouch() && (mCurrentAodStatus == AodStatus.APPLICATION_TO_LAUNCHER || mCurrentAodStatus == AodStatus.AOD_TO_LAUNCHER || mCurrentAodStatus == AodStatus.KEYGUARD_TO_LAUNCHER) ){
                    TouchInfo touchInfo = mActor.getTouchInfo();
                    if(TouchInfo.sHasMoved && touchInfo != null){
                        if(touchInfo.getRootMove() && touchInfo.getRootMoveID() <= 0){
                            TranLog.e(mType,"main node,need reset originX " + originX + ",to " + touchInfo.getCurrentMoveX());
                            originX = touchInfo.getCurrentMoveX();
                        }else {
                            TranLog.e(mType,"child node,need reset originX " + originX + " delta " + TouchInfo.sTotalMoved + " ,to " + (originX+  TouchInfo.sTotalMoved));
                            originX += TouchInfo.sTotalMoved;
                        }
                    }
                }
                Action moveToAction = Actions.moveTo(originX, originY, spriteAnimInfo.getMoveTime() / 1000f, spriteAnimInfo.getMoveInterpolator() != null ? new BezierCubic(spriteAnimInfo.getMoveInterpolator()) : mBezier);
                moveList.add(moveToAction);
            }

            if (spriteAnimInfo.getRotateTime() > 0) {
                ArrayList<Action> rotateList = getActionList(actionList, "rotate");
                if (spriteAnimInfo.getRotateDelay() > 0) {
                    rotateList.add(Actions.delay(spriteAnimInfo.getRotateDelay() / 1000f));
                }
                Action rotateAction = Actions.rotateTo(spriteAnimInfo.getRotateDegrees(), spriteAnimInfo.getRotateTime() / 1000f, spriteAnimInfo.getRotateInterpolator() != null ? new BezierCubic(spriteAnimInfo.getRotateInterpolator()) : mBezier);
                rotateList.add(rotateAction);

            }

            // Uses the same thresholds as scale: above 1 ms animates, exactly 1 sets alpha at
            // once.
            if (spriteAnimInfo.getAlphaTime() > 1) {
                ArrayList<Action> alphaList = getActionList(actionList, "alpha");
                if (spriteAnimInfo.getAlphaDelay() > 0) {
                    alphaList.add(Actions.delay(spriteAnimInfo.getAlphaDelay() / 1000f));

                }
                Action alphaAction = Actions.alpha(spriteAnimInfo.getAlpha(), spriteAnimInfo.getAlphaTime() / 1000f, spriteAnimInfo.getAlphaInterpolator() != null ? new BezierCubic(spriteAnimInfo.getAlphaInterpolator()) : mBezier);
                alphaList.add(alphaAction);
            } else if (spriteAnimInfo.getAlphaTime() == 1) {
                mActor.setColor(1,1,1,spriteAnimInfo.getAlpha());
            }

            // A positive play delay stamps the current time; otherwise the delay is cleared, so a
            // stale delay from an earlier step does not persist.
            if (layerInfo.getType().equals("frame") || layerInfo.getType().equals("video")){
                if(spriteAnimInfo.getPlayDelay() > 0){
                    mPreFrameTime = System.currentTimeMillis();
                    mPlayDelay =  spriteAnimInfo.getPlayDelay();
                    TranLog.v(mType,"playDelay  " + mPlayDelay + " start at " + mPreFrameTime);
                }else {
                    mPlayDelay = 0;
                    TranLog.v(mName,"playDelay  need set to 0");
                }
            }
        }
        // Each property's sequence is added as its own top-level action, so scale, move, rotate
        // and alpha run in parallel.
        for (Map.Entry<String, ArrayList<Action>> entry : actionList.entrySet()) {
            ArrayList<Action> list = entry.getValue();
            if ( list.size() > 0) {
                mActor.addAction(Actions.sequence(list.toArray(new Action[list.size()])));
            }
        }
        actionList.clear();

        // Actions.after waits for every action added above. Frame, video, backward-video and
        // maskAnimation layers get no callback here, so isFinish stays false for them in this method.
        if(!layerInfo.getType().equals("frame") && !layerInfo.getType().equals("video") && !layerInfo.getType().equals("backvideo") && !layerInfo.getType().equalsIgnoreCase("maskAnimation")){
            // When everything has finished, the callback re-applies landscape placement if needed,
            // re-enables the touch X limit, and only then marks the actor finished and notifies
            // the listener.
            AfterAction run = Actions.after(Actions.run(() -> {
                if(mEnterLandscape) {
                    TranLog.e(mType,"current is landscape ,moveto  the launcher");
                    switchToLandscape();
                }
                reOpenBLauncherX(layerInfo.isTouch());
                isFinish = true;
                if (listener != null) {
                    TranLog.e(mType,"after actions,will call onFinish");
                    listener.onFinish(this);
                }
            }));
            mActor.addAction(run);
        }
        // Set even for layer types that got no finish callback.
        isInitAddAction = true;
    }

    /**
     * No-op hooks that subclasses may override.
     */
    public  void changeSecondTexture(final ModuleLayer moduleLayer){

    }

    public void changeTimeAnimation(){

    }

    /**
     * Only touch layers whose status ends on the launcher get the X move limit back; other
     * statuses leave it off.
     */
    public void reOpenBLauncherX(boolean isTouchNode) {
        if(!isTouchNode) {
            return;
        }
        if (mCurrentAodStatus == AodStatus.AOD_TO_LAUNCHER || mCurrentAodStatus == AodStatus.APPLICATION_TO_LAUNCHER || mCurrentAodStatus == AodStatus.KEYGUARD_TO_LAUNCHER || mCurrentAodStatus == AodStatus.SCREEN_OFF_TO_LAUNCHER){
            mActor.setBLimitMoveX(true);
        }
    }

    /**
     * Applies only in landscape and looks only at the last step. If that step ends fully
     * transparent, the actor is snapped to its final size, position and rotation, and true tells
     * animationTo to report finish without animating. Any visible end state returns false.
     */
    public boolean landscapeSkipOverAnimation(ArrayList<SpriteAnimInfo> anim) {
        if(!mEnterLandscape){
            return false;
        }

        SpriteAnimInfo spriteAnimInfo = anim.get(anim.size() - 1);

        float scaleX = spriteAnimInfo.getScaleX();
        float scaleY = spriteAnimInfo.getScaleY();
        float width   = (int) (scaleX * mTextureWidth);
        float height = (int) (scaleY * mTextureHeight );

        float originX = computeOriginX(spriteAnimInfo);
        float originY = computeOriginY(spriteAnimInfo);
        TranLog.e(mType,"origin x " + originX + ",y " + originY);

        if (spriteAnimInfo.getAlpha() == 0f) {
            if(mActor.getColor().a != spriteAnimInfo.getAlpha()){
                TranLog.e(mType,"aodStatus " + mCurrentAodStatus + " duration 0 ,immediate set alpha from " + mActor.getColor().a + " to " + spriteAnimInfo.getAlpha());
            }
            mActor.setColor(1,1,1,0f);
            mActor.setSize(width, height);
            mActor.setPosition(originX, originY);
            mActor.setRotation(spriteAnimInfo.getRotateDegrees());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the list for a tag the first time it is asked for, so only properties that some step
     * animates get a sequence.
     */
    private static ArrayList<Action> getActionList(HashMap<String, ArrayList<Action>> actionList, String tag) {
        ArrayList<Action> list = actionList.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            actionList.put(tag, list);
        }
        return list;
    }

    /**
     * positionX is either a keyword or a number in dp. "center" centres within the smaller model
     * dimension; for example 1080 wide with width 200 gives 540 - 100 = 440. "rand" and "randby"
     * take a random X, plus the relative offset for "randby", and "origin" gives 0. A number is
     * measured to the anchor point scaled by width/texture, read as raw pixels for absolute
     * layers, or otherwise treated as the image centre. Any other text makes Float.parseFloat
     * throw NumberFormatException.
     */
    private float computeOriginX(final SpriteAnimInfo spriteAnimInfo) {
        float scaleX = spriteAnimInfo.getScaleX();
        float width = (int)(scaleX * mTextureWidth);
        float originX;
        if("center".equalsIgnoreCase(spriteAnimInfo.getPositionX())){
            originX = Math.min(mModelWidth, mModelHeight) / 2f;
            originX -= width / 2f;
        }else if("rand".equalsIgnoreCase(spriteAnimInfo.getPositionX())) {
            originX = RandUtil.getOriginX();

        }else if("randby".equalsIgnoreCase(spriteAnimInfo.getPositionX())) {
            originX = RandUtil.getOriginX() + DpUtil.dip2px(mContext, spriteAnimInfo.getRelativeX());

        }else if("origin".equalsIgnoreCase(spriteAnimInfo.getPositionX())){
            originX = 0f;
        }else {
            if(mLayerInfo.isAnchor()){
                float ratio = width / mTextureWidth;
                originX = DpUtil.dip2px(mContext, Float.parseFloat(spriteAnimInfo.getPositionX())) - DpUtil.dip2px(mContext, mLayerInfo.getAnchorX()) * ratio;
            }else if(mLayerInfo.isAbsoluteXY()){
                originX = Float.parseFloat(spriteAnimInfo.getPositionX());
            }else {
                originX = DpUtil.dip2px(mContext,Float.parseFloat(spriteAnimInfo.getPositionX())) - width / 2f;
            }
        }

        return originX;
    }

    /**
     * Y is measured from the top edge and converted to the actor's bottom-left origin using the
     * larger model dimension as the height. For example, height 2400, a positionY of 300 px and an
     * image height of 100 give 2400 - 300 - 50 = 2050. Anchored layers subtract the image height
     * less the anchor Y, scaled by the width-based ratio; absolute layers use the raw pixel value.
     */
    private float computeOriginY(final SpriteAnimInfo spriteAnimInfo){
        float scaleY = spriteAnimInfo.getScaleY();
        float width =(int)(spriteAnimInfo.getScaleX() * mTextureWidth);
        float height = (int)(scaleY * mTextureHeight);
        float originY;
        if("center".equalsIgnoreCase(spriteAnimInfo.getPositionY())){
            originY = Math.max(mModelWidth, mModelHeight) / 2f;
            originY -= height / 2f;
        }else if("rand".equalsIgnoreCase(spriteAnimInfo.getPositionY())) {
            originY = RandUtil.getOriginY();
            TranLog.e(mType,"rand y " + originY);
        }else if("randby".equalsIgnoreCase(spriteAnimInfo.getPositionY())) {
            originY = RandUtil.getOriginY() + DpUtil.dip2px(mContext, spriteAnimInfo.getRelativeY());
            TranLog.e(mType,"randby y " + originY);
        }else if("origin".equalsIgnoreCase(spriteAnimInfo.getPositionY())) {
            originY = 0f;
        }else {
            if(mLayerInfo.isAnchor()){
                float ratio = width / mTextureWidth;
                originY = DpUtil.dip2px(mContext,Float.parseFloat(spriteAnimInfo.getPositionY()));
                originY = Math.max(mModelWidth, mModelHeight) - originY - (height - DpUtil.dip2px(mContext,mLayerInfo.getAnchorY() * ratio));
            } else if(mLayerInfo.isAbsoluteXY()){
                originY = Float.parseFloat(spriteAnimInfo.getPositionY());
            }else {
                originY = Math.max(mModelWidth, mModelHeight);
                originY -= DpUtil.dip2px(mContext,Float.parseFloat(spriteAnimInfo.getPositionY()));
                originY -= height / 2f;
            }

        }
        return originY;
    }

    // Shortens pending delay actions to delayTime, descending into parallel and sequence actions.
    private void updateDelayAction(float delayTime, Action action){
        // Matches on the simple class name. SequenceAction extends ParallelAction in libGDX, so
        // the cast covers both container kinds.
        String name = action.getClass().getName();
        TranLog.d(mName, "updateDelayAction classname " + name);
        int index = name.lastIndexOf('.');
        if(index != -1){
            name = name.substring(index + 1);
        }
        if(name.equalsIgnoreCase("ParallelAction") || name.equalsIgnoreCase("SequenceAction")) {
            TranLog.d(mName, "updateDelayAction find object " + name);
            Array<Action> actionList = ((ParallelAction) action).getActions();
            int size = actionList.size;
            for (int i = 0; i < size; i ++){
                updateDelayAction(delayTime,actionList.get(i));
            }
        } else if(name.equalsIgnoreCase("DelayAction")) {
            DelayAction delayAction = ((DelayAction) action);
            float delayDuration = delayAction.getDuration();
            TranLog.d(mName, "updateDelayAction delayAction " + delayDuration + ",duration to " + delayTime);
            // Delays are only ever shortened: with delayTime 0.5, a 2.0 s delay becomes 0.5 s and
            // a 0.2 s delay stays as it is.
            if(delayDuration > delayTime) {
                TranLog.d(mName, "updateDelayAction delayAction " + delayDuration + ",set duration to " + delayTime);
                delayAction.setDuration(delayTime);
            }
        }
    }

    @Override
    public void init(ModuleData data, ModuleLayer layer, Context context) {
        // The subclass init runs first so mActor exists before fps, texture and second-texture
        // setup. The battery controller is created last and bound to that actor.
        init(layer,context);
        setFps(layer);
        updateTexture();
        changeSecondTexture(layer);
        if (data.isSupportBattery()) {
            mBatteryController = new BatteryController();
            mBatteryController.init(mActor, this);
        }
    }

    /**
     * Empty default hooks; subclasses that draw frames or resize override them.
     */
    public void setFrameIndex(int playMode) {

    }

    public void resize(int width, int height) {

    }

    @Override
    public void render() {

    }

    @Override
    public void update() {
        // The texture is refreshed on every update.
        updateTexture();
    }

    public float getFrameState() {
        return 0;
    }

    public void setFps(ModuleLayer moduleLayer) {

    }

    public void setFilter(final ModuleLayer moduleLayer) {

    }

    public abstract Image updateTexture();

    public abstract void init(final ModuleLayer moduleLayer, final Context context);

    public void updateDelayActions(float delay){
        // Delays under 0.03 s are ignored. Otherwise every top-level action is searched for
        // pending delays, and the value is stored back in milliseconds; for example 0.5 s gives
        // mPlayDelay 500.
        if(delay < 0.03f) {
            return;
        }
        Array<Action> actions = mActor.getActions();
        if(actions.size == 0) {
            return;
        }

        for(int i = 0; i < actions.size; i++)  {
            updateDelayAction(delay, actions.get(i));

        }
        mPlayDelay = delay*1000f;
    }

    private void setActorState(float alpha, float degrees, float w, float h, float x, float y){
        mActor.setColor(1.0f, 1.0f, 1.0f, alpha);
        mActor.setRotation(degrees);
        mActor.setSize(w, h);
        mActor.setPosition(x, y);
    }

    /**
     * Applies the first step directly, with no actions and no battery or touch adjustment, and
     * saves its origin for later orientation switches. Null or empty input changes nothing.
     */
    public void setImageState(ArrayList<SpriteAnimInfo> animInfos) {
        if(animInfos == null || animInfos.size() == 0) {
            return ;
        }
        SpriteAnimInfo spriteAnimInfo = animInfos.get(0);
        float scaleX = spriteAnimInfo.getScaleX();
        float scaleY = spriteAnimInfo.getScaleY();
        int width   = (int)(scaleX * mTextureWidth);
        int height = (int) (scaleY * mTextureHeight);

        float originX = computeOriginX(spriteAnimInfo);
        float originY = computeOriginY(spriteAnimInfo);

        setActorState(spriteAnimInfo.getAlpha(), spriteAnimInfo.getRotateDegrees(), width, height,
                originX, originY);
        mPositionX = originX;
        mPositionY = originY;
    }

    public void setRestore(final ArrayList<SpriteAnimInfo> animInfos) {
        TranLog.e(mType,"setRestore--------------------------");
        // Running actions are cleared first, or they would keep overwriting the restored state.
        mActor.clearActions();
        setImageState(animInfos);
    }

    /**
     * Maps a status to its step list. Screen-off-to-launcher falls back to
     * application-to-launcher, and screen-off-to-keyguard falls back to AOD-to-keyguard, when
     * their own lists are null or empty. All three to-screen-off statuses share the
     * AOD-to-screen-off list. Any other status returns null, which animationTo treats as having no
     * steps.
     */
    public ArrayList<SpriteAnimInfo> getCurrentAnimInfo(ModuleLayer moduleLayer,AodStatus aodStatus){
        ArrayList<SpriteAnimInfo> currentAnimInfo = null;
        switch (aodStatus) {
            case KEYGUARD_TO_LAUNCHER:
                currentAnimInfo = moduleLayer.getAnimation().getKeyguardToLauncher();

                break;
            case AOD_TO_LAUNCHER:
                currentAnimInfo = moduleLayer.getAnimation().getAodToLauncher();
                break;


            case APPLICATION_TO_LAUNCHER:
                currentAnimInfo = moduleLayer.getAnimation().getApplicationToLauncher();
                break;

            case SCREEN_OFF_TO_LAUNCHER:
                currentAnimInfo = moduleLayer.getAnimation().getScreenOffToLauncher();
                if(currentAnimInfo == null || currentAnimInfo.size() == 0){
                    currentAnimInfo = moduleLayer.getAnimation().getApplicationToLauncher();
                }
                break;

            case SCREEN_OFF_TO_KEYGUARD:
                currentAnimInfo = moduleLayer.getAnimation().getScreenOffToKeyguard();
                if(currentAnimInfo == null || currentAnimInfo.size() == 0) {
                    currentAnimInfo = moduleLayer.getAnimation().getAodToKeyguard();
                }
                break;

            case LAUNCHER_TO_KEYGUARD:
                currentAnimInfo =  moduleLayer.getAnimation().getLauncherToKeyguard();
                break;

            case AOD_TO_KEYGUARD:
                currentAnimInfo =  moduleLayer.getAnimation().getAodToKeyguard();
                break;


            case LAUNCHER_TO_AOD:
                currentAnimInfo =  moduleLayer.getAnimation().getLauncherToAod();
                break;

            case KEYGUARD_TO_AOD:
                currentAnimInfo =  moduleLayer.getAnimation().getKeyguardToAod();
                break;

            case LAUNCHER_TO_SCREEN_OFF:
            case AOD_TO_SCREEN_OFF:
            case KEYGUARD_TO_SCREEN_OFF:
                currentAnimInfo =  moduleLayer.getAnimation().getAodToScreenOff();
                break;

            case SCREEN_OFF_TO_AOD:
                currentAnimInfo = moduleLayer.getAnimation().getScreenOffToAod();
                break;
            default:
                break;
        }
        return currentAnimInfo;
    }

    public void switchToPortrait() {
        if(mActor == null) {
            return ;
        }
        // Acts only when the actor is rotated exactly 90 degrees, undoing switchToLandscape by
        // restoring the saved portrait origin.
        if(mActor.getRotation() == 90f){
            TranLog.e(mType,"before switchToPortrait w " + Gdx.graphics.getWidth()
                    + " rotate " + mActor.getRotation() + " positionX " + mPositionX + " positionY " + mPositionY);
            mActor.setRotation(0f);
            mActor.setPosition(mPositionX, mPositionY);
            TranLog.e(mType,"after switchToPortrait  mPositionX " + mPositionX + " mPositionY "+ mPositionY  +
                    " enterLandscape " + mEnterLandscape + " aodStatus " + mCurrentAodStatus);
        }
    }

    public TranImage getImage() {
        return mActor;
    }

    public void moveAnimation(float deltaX, float duration, Constant.MoveDir moveDir) {

    }

    public void switchToLandscape() {
        // Only launcher-bound statuses are rotated.
        if(mCurrentAodStatus == AodStatus.AOD_TO_LAUNCHER || mCurrentAodStatus == AodStatus.APPLICATION_TO_LAUNCHER || mCurrentAodStatus == AodStatus.KEYGUARD_TO_LAUNCHER || mCurrentAodStatus == AodStatus.SCREEN_OFF_TO_LAUNCHER){
            if(mActor != null) {
                TranLog.e(mType,"before switchToLandscape w " + Gdx.graphics.getWidth()
                        + " rotate " + mActor.getRotation() + " positionX " + mPositionX + " positionY " + mPositionY);
                // Rotating about the bottom-left corner lets the portrait point (x, y) map to (max
                // - y, x); for example, with max 2400, (100, 2000) becomes (400, 100).
                mActor.setOrigin(0, 0);
                mActor.setRotation(90f);
                mActor.setPosition(Math.max(mModelWidth, mModelHeight) - mPositionY, mPositionX);
                TranLog.e(mType,"after switchToLandscape w " + Gdx.graphics.getWidth()
                        + " rotate " + mActor.getRotation() + " positionX " + mPositionX + " positionY " + mPositionY);

            }
        }
    }

    /**
     * Passes the flag to the image; unlike animationTo, it does not check that mActor has been
     * created.
     */
    public void setUpdateAnimation(boolean isUpdate) {
        mActor.setUpdateAnimation(isUpdate);
    }
}
