/*
 * Move-by action whose factory takes an instance from libgdx's Actions pool, then sets the amount,
 * duration and interpolation. @Keep keeps the class under shrinking, since the pool creates
 * instances by reflection.
 */
package com.transsion.common.actor;

import androidx.annotation.Keep;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

@Keep
public class TranMoveByAction extends MoveByAction {

    private boolean mCanCancel = true;

    public static TranMoveByAction moveBy(float x, float y, float duration, Interpolation interpolation) {
        TranMoveByAction action = Actions.action(TranMoveByAction.class);
        action.setAmount(x, y);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public boolean canCancel() {
        return true;
    }

}
