package com.transsion.common.contract;

/**
 * Told when an animated piece has played to its end.
 */
public interface IFinish {
    void callbackFinish();
}
