package com.transsion.hubsdk.trandreamanimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor hub SDK's dream (AOD) animation service, which on the device reports
 * screen-state changes (AOD, keyguard, launcher, screen off) as event codes. It keeps the
 * registered callbacks; a run or a test plays the device's part with {@link #notifyEvent(int)}.
 */
public class TranDreamAnimationManager {
    private static final List<CallBack> sCallBacks = new ArrayList<>();

    /**
     * Receives the event code of a screen-state change.
     */
    public interface CallBack {
        void onEvent(int eventCode);
    }

    public void registerCallback(CallBack callBack) {
        synchronized (sCallBacks) {
            sCallBacks.add(callBack);
        }
    }

    public void unRegisterCallback(CallBack callBack) {
        synchronized (sCallBacks) {
            sCallBacks.remove(callBack);
        }
    }

    /**
     * The device side: delivers an event code to every registered callback and returns how many
     * received it.
     */
    public static int notifyEvent(int eventCode) {
        List<CallBack> callBacks;
        synchronized (sCallBacks) {
            callBacks = new ArrayList<>(sCallBacks);
        }
        for (CallBack callBack : callBacks) {
            callBack.onEvent(eventCode);
        }
        return callBacks.size();
    }
}
