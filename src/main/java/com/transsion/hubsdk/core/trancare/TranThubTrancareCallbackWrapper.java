package com.transsion.hubsdk.core.trancare;

import com.transsion.hubsdk.api.trancare.TranTrancareCallback;
import com.transsion.hubsdk.trancare.trancare.TranTrancareManager;
import com.transsion.log.ITranLogCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a caller's log callback with the trancare service as a binder callback that tells it
 * of each change of the log ids, and unregisters that binder callback again.
 */
public class TranThubTrancareCallbackWrapper {
    private static final Map<TranTrancareCallback, ITranLogCallback> sCallbacks = new HashMap<>();

    public static synchronized void regTranLogCallback(TranTrancareCallback callback) {
        if (!sCallbacks.containsKey(callback)) {
            ITranLogCallback binder = new ITranLogCallback.Stub() {
                @Override
                public void onTidChange() {
                    callback.onTidChange();
                }
            };
            sCallbacks.put(callback, binder);
            TranTrancareManager.regTranLogCallback(binder);
        }
    }

    public static synchronized void unRegTranLogCallback(TranTrancareCallback callback) {
        ITranLogCallback binder = sCallbacks.remove(callback);
        if (binder != null) {
            TranTrancareManager.unregTranLogCallback(binder);
        }
    }
}
