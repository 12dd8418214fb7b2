/*
 * Declares sixteen resource-monitor methods in eight pairs: a plain form and a Static form, each
 * pair with the same parameters. The callbacks use the SDK's own api types. An implementation
 * therefore has to bridge them to the service's callback types, as the core resmonitor wrappers
 * do.
 */
package com.transsion.hubsdk.interfaces.resmonitor;

import android.os.Bundle;

import com.transsion.hubsdk.api.resmonitor.ITranResMonitorCallback;
import com.transsion.hubsdk.api.resmonitor.ITranResmonitorAsyncCallback;

/**
 * What a resource-monitor adapter offers the hub SDK: callbacks, events and event bundles, each in
 * an instance and a static form, and asynchronous event queries.
 */
public interface ITranResMonitorManagerAdapter {
    /**
     * Registration takes pid, subType, level, clientType and logType, but unregistering takes only
     * the callback. An implementation must therefore remember, for each callback object, what it
     * registered.
     */
    void regCallback(int pid, ITranResMonitorCallback callback, int subType, int level,
            int clientType, int logType);
    void regCallbackStatic(int pid, ITranResMonitorCallback callback, int subType, int level,
            int clientType, int logType);
    void unregCallback(ITranResMonitorCallback callback);
    void unregCallbackStatic(ITranResMonitorCallback callback);
    void setEvent(int clientType, String value);
    void setEventStatic(int clientType, String value);
    String getEvent(int clientType, String value);
    String getEventStatic(int clientType, String value);
    Bundle[] getEventBundle(Bundle request, Bundle[] response);
    Bundle[] getEventBundleStatic(Bundle request, Bundle[] response);
    void setEventBundle(Bundle request, Bundle[] response);
    void setEventBundleStatic(Bundle request, Bundle[] response);
    /**
     * Returns nothing. The answer reaches the caller only through the callback, which may run on
     * another thread.
     */
    void getEventAsync(int clientType, String request, ITranResmonitorAsyncCallback callback);
    void getEventAsyncStatic(int clientType, String request, ITranResmonitorAsyncCallback callback);
    void getEventBundleAsync(Bundle request, ITranResmonitorAsyncCallback callback);
    void getEventBundleAsyncStatic(Bundle request, ITranResmonitorAsyncCallback callback);
}
