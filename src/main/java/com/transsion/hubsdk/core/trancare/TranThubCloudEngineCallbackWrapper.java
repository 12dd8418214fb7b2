/*
 * Bridges the SDK's cloud-engine callback to a binder callback that the trancare manager accepts.
 * One stub is kept per caller callback in a static map, so registering that callback again, or
 * unregistering it, hands the manager the same binder it already holds.
 */
package com.transsion.hubsdk.core.trancare;

import com.transsion.hubsdk.api.trancare.ITranCloudEngineCallback;
import com.transsion.hubsdk.trancare.trancare.TranTrancareManager;
import com.transsion.log.cloudengine.ICloudEngineCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a caller's cloud-engine callback with the trancare service as a binder callback that
 * hands each update on to it, and unregisters that same binder callback again.
 */
public class TranThubCloudEngineCallbackWrapper {
    /**
     * Entries are found through the caller object's equals and hashCode. Both methods lock on the
     * class before they touch the map.
     */
    private static final Map<ITranCloudEngineCallback, ICloudEngineCallback> sCallbacks = new HashMap<>();

    public static synchronized void regCloudEngineCallback(String module, String engineName,
            ITranCloudEngineCallback callback) {
        ICloudEngineCallback binder = sCallbacks.get(callback);
        // Only the first registration of a callback builds a stub; later registrations reuse it.
        if (binder == null) {
            binder = new ICloudEngineCallback.Stub() {
                @Override
                public void onUpdate(String property, boolean success, String msg) {
                    // Runs on the binder thread the update arrives on, and is not moved to another
                    // thread.
                    callback.onUpdate(property, success, msg);
                }
            };
            sCallbacks.put(callback, binder);
        }
        TranTrancareManager.regCloudEngineCallback(module, engineName, binder);
    }

    public static synchronized void unregCloudEngineCallback(String engineName,
            ITranCloudEngineCallback callback) {
        ICloudEngineCallback binder = sCallbacks.get(callback);
        // A callback that was never registered has no stub, so the manager is not called.
        if (binder != null) {
            TranTrancareManager.unregCloudEngineCallback(engineName, binder);
        }
    }
}
