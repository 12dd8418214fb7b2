package com.transsion.hubsdk.aosp.os;

import android.os.UEventObserver;

/**
 * Observes kernel uevents through the platform's UEventObserver: once started on a match, the
 * observer given to {@link #createObserver} is told of each uevent whose text contains it, until
 * {@link #stopObserving}.
 */
public class TranAospUEventObserverManagerExt {
    /**
     * Told of each matching uevent.
     */
    public interface ITranUEventObserver {
        void onUEvent();
    }

    private ITranUEventObserver mObserver;

    private final UEventObserver mUEventObserver = new UEventObserver() {
        @Override
        public void onUEvent(UEvent event) {
            ITranUEventObserver observer = mObserver;
            if (observer != null) {
                observer.onUEvent();
            }
        }
    };

    public void createObserver(ITranUEventObserver observer) {
        mObserver = observer;
    }

    public void startObserving(String match) {
        mUEventObserver.startObserving(match);
    }

    public void stopObserving() {
        mUEventObserver.stopObserving();
    }
}
