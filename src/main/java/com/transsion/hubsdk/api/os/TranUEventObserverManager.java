package com.transsion.hubsdk.api.os;

/**
 * The hub SDK's kernel-uevent observing, as its callers see it.
 */
public class TranUEventObserverManager {
    /**
     * Told of each kernel uevent that matches what its adapter observes.
     */
    public interface ITranUEventObserver {
        void onUEvent();
    }
}
