/*
 * Callback that MaskAnimationEffectActor runs once its animation finishes.
 */
package com.transsion.common.actor;

public interface OnActorListener {
    public void onFinish(BaseActor actor);
}
