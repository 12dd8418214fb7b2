package com.transsion.hubsdk.core.resmonitor;

import android.os.Bundle;
import android.os.Handler;

import com.transsion.hubsdk.api.resmonitor.ITranResmonitorAsyncCallback;
import com.transsion.hubsdk.resmonitor.ITranResMonitorManager;
import com.transsion.hubsdk.resmonitor.TranResMonitorManager;

/**
 * Asks the resource monitor for an event or event bundles and hands its answer to the caller's
 * callback: posted to the given handler, or, with none, on the thread the service answers on.
 */
public class TranThubResmonitorAsyncCallbackWrapper {
    public static void getEventAsync(Handler handler, int clientType, String request,
            ITranResmonitorAsyncCallback callback) {
        TranResMonitorManager.getEventAsyncStatic(clientType, request, wrap(handler, callback));
    }

    public static void getEventBundleAsync(Handler handler, Bundle request,
            ITranResmonitorAsyncCallback callback) {
        TranResMonitorManager.getEventBundleAsyncStatic(request, wrap(handler, callback));
    }

    private static ITranResMonitorManager.AsyncCallback wrap(Handler handler,
            ITranResmonitorAsyncCallback callback) {
        return new ITranResMonitorManager.AsyncCallback() {
            @Override
            public void onEvent(String result) {
                deliver(handler, () -> callback.onEvent(result));
            }

            @Override
            public void onEventBundle(Bundle[] result) {
                deliver(handler, () -> callback.onEventBundle(result));
            }
        };
    }

    private static void deliver(Handler handler, Runnable answer) {
        if (handler != null) {
            handler.post(answer);
        } else {
            answer.run();
        }
    }
}
