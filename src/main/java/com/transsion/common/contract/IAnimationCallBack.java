package com.transsion.common.contract;

import com.badlogic.gdx.utils.Array;

/**
 * Receives the progress of the animations a presenter starts through AnimationInfo.
 */
public interface IAnimationCallBack {
    void onReady(Array<String> registerEvents);

    void onLoop();

    /**
     * Called each time a layer finishes; obj is the reporter.
     */
    void onEnd(Object obj);
}
