package com.transsion.hubsdk.core.resmonitor;

import com.transsion.hubsdk.api.resmonitor.ITranResMonitorCallback;
import com.transsion.hubsdk.resmonitor.ITranResMonitorManager;
import com.transsion.hubsdk.resmonitor.TranResMonitorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a caller's resource-monitor callback with the service as a service callback that hands
 * each event on to it, and unregisters that same service callback again.
 */
public class TranThubResMonitorCallbackWrapper {
    private static final Map<ITranResMonitorCallback, ITranResMonitorManager.Callback> sCallbacks =
            new HashMap<>();

    public static synchronized void regCallback(int pid, ITranResMonitorCallback callback, int subType,
            int level, int clientType, int logType) {
        ITranResMonitorManager.Callback wrapper = sCallbacks.get(callback);
        if (wrapper == null) {
            wrapper = callback::onEvent;
            sCallbacks.put(callback, wrapper);
        }
        TranResMonitorManager.regCallbackStatic(pid, wrapper, subType, level, clientType, logType);
    }

    public static synchronized void unregCallback(ITranResMonitorCallback callback) {
        ITranResMonitorManager.Callback wrapper = sCallbacks.remove(callback);
        if (wrapper != null) {
            TranResMonitorManager.unregCallbackStatic(wrapper);
        }
    }
}
