package com.transsion.common.image;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.transsion.common.actor.TouchInfo;
import com.transsion.common.actor.TranMoveByAction;
import com.transsion.common.bean.module.ModuleLayer;

/**
 * The image a layer actor shows on the stage. Its actions can be held, its x can be kept inside
 * the layer's touch limits, and its origin can follow an alignment or an anchor point as its size
 * changes.
 */
public class TranImage extends Image {
    public String mName;
    public boolean mUpdateAnimation = true;
    public boolean mBLimitMoveX;
    public TouchInfo mTouchInfo;
    public int mOriginAlign;
    public boolean mHasAnchor;
    public float mAnchorX;
    public float mAnchorY;

    public TranImage(Texture texture) {
        super(texture);
    }

    /**
     * The region stretched over the image, placed by align.
     */
    public TranImage(TextureRegion region, int align) {
        super(new TextureRegionDrawable(region), Scaling.stretch, align);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        mName = name;
    }

    /**
     * While false, act does not run the actions, so they hold where they are.
     */
    public void setUpdateAnimation(boolean update) {
        mUpdateAnimation = update;
    }

    @Override
    public void act(float delta) {
        if (mUpdateAnimation) {
            super.act(delta);
        }
    }

    public void initTouchInfo(ModuleLayer layer) {
        mTouchInfo = new TouchInfo();
        mTouchInfo.init(layer);
    }

    /**
     * Null unless initTouchInfo ran, that is for touch layers.
     */
    public TouchInfo getTouchInfo() {
        return mTouchInfo;
    }

    /**
     * While on, x stays between the touch info's left and right limits.
     */
    public void setBLimitMoveX(boolean limit) {
        mBLimitMoveX = limit;
        positionChanged();
    }

    @Override
    protected void positionChanged() {
        if (mBLimitMoveX && mTouchInfo != null) {
            float x = MathUtils.clamp(getX(), mTouchInfo.getLimitLeftMove(), mTouchInfo.getLimitXRightMove());
            if (x != getX()) {
                setX(x);
            }
        }
    }

    /**
     * Removes the pending slide moves that may be cancelled.
     */
    public void clearTranMoveActions() {
        Array<Action> actions = getActions();
        for (int i = actions.size - 1; i >= 0; i--) {
            Action action = actions.get(i);
            if (action instanceof TranMoveByAction && ((TranMoveByAction) action).canCancel()) {
                removeAction(action);
            }
        }
    }

    /**
     * Keeps the origin at this alignment (Align values) of the image's bounds.
     */
    public void setOriginSelf(int align) {
        mOriginAlign = align;
        sizeChanged();
    }

    /**
     * Keeps the origin at this point, in pixels of the unscaled image from its top left corner.
     */
    public void setAnchor(float x, float y) {
        mHasAnchor = true;
        mAnchorX = x;
        mAnchorY = y;
        sizeChanged();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        if (mHasAnchor) {
            float scaleX = getPrefWidth() > 0 ? getWidth() / getPrefWidth() : 1f;
            float scaleY = getPrefHeight() > 0 ? getHeight() / getPrefHeight() : 1f;
            setOrigin(mAnchorX * scaleX, getHeight() - mAnchorY * scaleY);
        } else if (mOriginAlign != 0) {
            setOrigin(mOriginAlign);
        }
    }
}
