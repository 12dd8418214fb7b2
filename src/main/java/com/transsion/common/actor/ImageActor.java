/*
 * Shows one layer image as a TranImage actor, taking its texture from a TimeController when the
 * layer has a time path and from the layer's file path otherwise. init builds the texture, actor,
 * pivot, easing curve, first animation state and touch limits. moveAnimation then runs horizontal
 * slides kept inside the touch limits, and switchScreenDirection cancels a slide and turns the X
 * limit off in landscape and back on in portrait. The slide fields are shared by these methods so
 * that a run of moves can be tracked, restarted or reset to its base. After dispose, mActor is
 * null.
 */
package com.transsion.common.actor;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.transsion.common.Constant.MoveDir;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.controller.TimeController;
import com.transsion.common.image.TranImage;
import com.transsion.common.utils.BezierCubic;
import com.transsion.common.utils.DpUtil;
import com.transsion.common.utils.TranLog;

public class ImageActor extends Base2dActor {
    public Texture mTexture;
    /**
     * Set when a slide starts; cleared by animationTo and when landscape drops the slide's
     * actions.
     */
    public boolean mBEnterSlide = false;
    /**
     * Sum of the clamped steps since the current direction began; mStartMoveX plus this is where
     * the queued moves aim.
     */
    public float mTotalMoveX = 0.0f;
    public float mStartMoveX = 0.0f;
    /**
     * Initialize after a zero move, so the next nonzero move always starts a fresh run.
     */
    public MoveDir mMoveDirection = MoveDir.Initialize;

    public TimeController mTimeController;
    @Override
    public void init(ModuleLayer layerInfo, Context context) {
        mLayerInfo = layerInfo;
        if (mLayerInfo.getTimePath() != null) {
            mTimeController = new TimeController();
            mTexture = mTimeController.init(layerInfo, this);
        }
        // Also covers a TimeController that returned no texture.
        if (mTexture == null) {
            mTexture = new Texture(layerInfo.getPath());
        }
        mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        mActor = new TranImage(mTexture);
        mType = layerInfo.getType();
        TranLog.e(mType,""+layerInfo.getPath());
        mName = layerInfo.getName();
        mActor.setName(mName);

        // The first AodToScreenOff entry's interpolator curves every move and time animation of
        // this actor. Without such an entry they run uncurved.
        if (layerInfo.getAnimation().getAodToScreenOff() != null && layerInfo.getAnimation().getAodToScreenOff().size() > 0) {
            mBezier = new BezierCubic(layerInfo.getAnimation().getAodToScreenOff().get(0).getInterpolator());
        }
        mContext = context;
        // A width or height of zero or less falls back to the screen size.
        mModelWidth = layerInfo.getModelWidth()>0?layerInfo.getModelWidth():Gdx.graphics.getWidth();
        mModelHeight =  layerInfo.getModelHeight()>0?layerInfo.getModelHeight():Gdx.graphics.getHeight();
        mTextureWidth = mTexture.getWidth();
        mTextureHeight = mTexture.getHeight();
        // Anchored layers pivot on their top edge, with the anchor converted from dp to pixels.
        if (layerInfo.isAnchor()) {
            mActor.setOriginSelf(Align.top);
            mActor.setAnchor(DpUtil.dip2px(context,layerInfo.getAnchorX()),
                    DpUtil.dip2px(context,layerInfo.getAnchorY()));
        }else {
            mActor.setOrigin(Align.center);
        }

        // The first non-null list, in this order, sets the starting state.
        if (layerInfo.getAnimation().getAodToScreenOff() != null) {
            setImageState(layerInfo.getAnimation().getAodToScreenOff());
        }else if (layerInfo.getAnimation().getLauncherToAod() != null) {
            setImageState(layerInfo.getAnimation().getLauncherToAod());
        }else if (layerInfo.getAnimation().getKeyguardToAod() != null) {
            setImageState(layerInfo.getAnimation().getKeyguardToAod());
        }

        recordLimitMovePosition(layerInfo);
    }

    private void recordLimitMovePosition(ModuleLayer layerInfo) {
        // Only touch layers get touch info; without it moveAnimation returns at once.
        if (layerInfo.isTouch()) {
            mActor.initTouchInfo(layerInfo);
            mActor.setBLimitMoveX(true);
        }
    }

    @Override
    public Image updateTexture() {
        if (mTimeController != null) {
            mTimeController.updateTexture();
        }
        return mActor;
    }

    @Override
    public void switchScreenDirection(boolean landscape, int w) {
        TranLog.w(mName,"switchScreenDirection "+" landscape " + landscape + ",w " + w
                + " mPositionX "+mPositionX + " mPositionY "+mPositionY
                + " enterLandscape " + mEnterLandscape + " aodStatus " + mCurrentAodStatus);

        if (mActor == null) {
            return;
        }

        if (landscape) {
            // The slide is cleared only if one was started and actions are still queued.
            if (mBEnterSlide && mActor.hasActions()) {
                mActor.clearActions();
                mBEnterSlide = false;
            }

            mActor.setBLimitMoveX(false);
            switchToLandscape();
            mEnterLandscape = true;
        }else {
            // Portrait layout is restored only after a landscape switch, so repeated portrait
            // calls do nothing here.
            if (mEnterLandscape) {
                switchToPortrait();
            }

            mEnterLandscape = false;
            mActor.setBLimitMoveX(true);
        }
    }

    @Override
    public void animationTo(ModuleLayer layerInfo, AodStatus status, AnimationInfo animationInfo) {
        super.animationTo(layerInfo, status, animationInfo);
        mBEnterSlide = false;
    }

    @Override
    public void moveAnimation(float deltaX, float duration, MoveDir direction) {
        if (mActor.getTouchInfo() == null) {
            return;
        }

        mBEnterSlide = true;
        // The delta is negated, so a positive deltaX moves the actor left.
        float x = -deltaX;
        float y = 0;
        TouchInfo touchInfo = mActor.getTouchInfo();
        float moveLeftLimit = touchInfo.getLimitLeftMove();
        float moveRightLimit = touchInfo.getLimitXRightMove();

        if (touchInfo.getRootMove()) {
            touchInfo.setHasMoveX(true);
            if (touchInfo.getRootMoveID() > 0) {
                TouchInfo.sHasMoved = true;
            }
        }

        // A change of direction drops queued moves and restarts tracking from the actor's present
        // X.
        if (mMoveDirection != direction) {
            TranLog.w(mName,"move change direction ,need cancel the before action"
                    +",mMoveDirection " +mMoveDirection+",moveDir "+direction);
            mActor.clearTranMoveActions();
            mMoveDirection = direction;
            mStartMoveX = mActor.getX();
            mTotalMoveX = x;
        } else {
            // Only the accumulated total is kept within the touch limits
            float totalStep = x;
            if (x > 0 && mStartMoveX + mTotalMoveX + x > touchInfo.getLimitXRightMove()) {
                totalStep = touchInfo.getLimitXRightMove() - mStartMoveX - mTotalMoveX;
            } else if (x < 0 && mStartMoveX + mTotalMoveX + x < touchInfo.getLimitLeftMove()) {
                totalStep = touchInfo.getLimitLeftMove() - mStartMoveX - mTotalMoveX;
            }
            mTotalMoveX += totalStep;
        }

        TranLog.d(mType,"move "+"delta="+deltaX + " originx " + mActor.getX()
                + " mLimitXLeftMove " + moveLeftLimit + " mLimitXRightMove " + moveRightLimit
                +",mTotalMoveX "+mTotalMoveX + ",mStartMoveX " + mStartMoveX
                + ",mMoveDirection " +mMoveDirection);
        // This clamp uses the actor's real X, which can lag the tracked target while earlier moves
        // still run. Example: X 150, x 30, right limit 160 makes x 10.
        if (x > 0 && mActor.getX() + x > touchInfo.getLimitXRightMove()) {
            float moveX = moveRightLimit - mActor.getX();
            TranLog.w(mType,"right move x>0 " + (mActor.getX() + x)
                    +",change x to " + moveX);
            x = moveX;
        } else if (x < 0 && mActor.getX() + x < moveLeftLimit) {
            float moveX = moveLeftLimit - mActor.getX();
            TranLog.w(mType,"left move x<0 " + (mActor.getX() + x) + " mLimitXLeftMove "
                    + moveLeftLimit +",change x to " + moveX);
            x = moveX;
        } else if (x == 0f) {
            float basePosition = touchInfo.getBaseMovePosition();
            float gap = basePosition - mStartMoveX- mTotalMoveX;
            TranLog.d(mType,"x =0 " + mActor.getX() + " baseposition " + basePosition
                    +",change x to " + gap + " hasaction " + mActor.hasActions());
            x = gap;
            mStartMoveX = basePosition;
            mTotalMoveX = 0;
            mMoveDirection = MoveDir.Initialize;
        }

        // Reset so the runnable below reports this move to the listener at most once.
        isFinish = false;
        TranMoveByAction moveBy = TranMoveByAction.moveBy(x, y, duration, mBezier);
        mActor.addAction(moveBy);
        // This runs after every action already on the actor when it is added has finished,
        // including the move above.
        RunnableAction action = Actions.run(() -> {
            // The final X is stored only for root-move layers and only in portrait.
            if (!mEnterLandscape) {
                if (touchInfo.getRootMove()) {
                    touchInfo.setCurrentMoveX(mActor.getX());
                }
            }
            TranLog.d(mType,"move Finish  ");
            if (isFinish == false) {
                isFinish = true;
                if (listener != null) {
                    listener.onFinish(this);
                }
            }
        });
        AfterAction afterAction = Actions.after(action);
        mActor.addAction(afterAction);
    }

    @Override
    public synchronized void changeTimeAnimation() {
        if (mTimeController != null) {
            mTimeController.elapseAnimation(mActor,mBezier);
        }
    }

    @Override
    public void dispose() {
        if (mTimeController != null) {
            mTimeController.dispose();
        }
        // The texture is freed before the actor is removed and cleared; mActor is then null, so
        // calls that use it must not follow.
        mTexture.dispose();
        mActor.remove();
        mActor.clear();
        mActor = null;
    }
}
