package com.transsion.hubsdk.interfaces.os;

import com.transsion.hubsdk.api.os.TranUEventObserverManager;

/**
 * What a kernel-uevent adapter offers the hub SDK: one observer, told of each uevent that matches
 * while it observes.
 */
public interface ITranUEventObserverAdapter {
    void createObserver(TranUEventObserverManager.ITranUEventObserver observer);
    void startObserving(String match);
    void stopObserving();
}
