package com.transsion.hubsdk.api.trandreamanimation;

/**
 * Stand-in for the vendor hub SDK's API entry to the same dream (AOD) animation service: it shares
 * the callbacks of com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager, so one
 * notifyEvent reaches the users of both names.
 */
public class TranDreamAnimationManager extends com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager {
}
