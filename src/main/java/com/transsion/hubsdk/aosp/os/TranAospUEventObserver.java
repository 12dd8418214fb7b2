/*
 * Adapts the SDK's UEvent observer interface onto an AOSP-side manager extension by wrapping the
 * caller's callback so that every event the manager reports calls onUEvent, and by forwarding
 * start and stop calls.
 */
package com.transsion.hubsdk.aosp.os;

import com.transsion.hubsdk.api.os.TranUEventObserverManager;
import com.transsion.hubsdk.interfaces.os.ITranUEventObserverAdapter;

public class TranAospUEventObserver  implements ITranUEventObserverAdapter {
    private TranAospUEventObserverManagerExt mTranAospUEventObserverManagerExt = new TranAospUEventObserverManagerExt();

    private TranAospUEventObserverManagerExt.ITranUEventObserver mObserver;
    @Override
    public void createObserver(TranUEventObserverManager.ITranUEventObserver observer) {
        if (mTranAospUEventObserverManagerExt !=null) {
            // The lambda captures the caller's observer. Each call overwrites this field, so only
            // the latest wrapper is held here.
            mObserver = ()->observer.onUEvent();
            mTranAospUEventObserverManagerExt.createObserver(mObserver);
        }
    }

    @Override
    public void startObserving(String match) {
        if (mTranAospUEventObserverManagerExt !=null) {
            mTranAospUEventObserverManagerExt.startObserving(match);
        }
    }

    @Override
    public void stopObserving() {
        if (mTranAospUEventObserverManagerExt !=null) {
            mTranAospUEventObserverManagerExt.stopObserving();
        }
    }
}
