/*
 * Adapts the resource-monitor interface to the hub SDK by running every call inside a
 * TranTimeOutOrExceptionExecute guard tagged "resmonitor". Callback registration goes through
 * TranThubResMonitorCallbackWrapper, async queries go through
 * TranThubResmonitorAsyncCallbackWrapper, and synchronous event get/set calls go to static
 * TranResMonitorManager methods. The only shared state is the service proxy, which is resolved in
 * the constructor or injected by setService. Only regCallback and unregCallback read it, as a
 * presence check, and their "Static" variants skip that check.
 */
package com.transsion.hubsdk.core.resmonitor;

import android.os.Bundle;

import com.transsion.hubsdk.TranServiceManager;
import com.transsion.hubsdk.api.resmonitor.ITranResMonitorCallback;
import com.transsion.hubsdk.api.resmonitor.ITranResmonitorAsyncCallback;
import com.transsion.hubsdk.bp.TranTimeOutOrExceptionExecute;
import com.transsion.hubsdk.interfaces.resmonitor.ITranResMonitorManagerAdapter;
import com.transsion.hubsdk.resmonitor.ITranResMonitorManager;
import com.transsion.hubsdk.resmonitor.TranResMonitorManager;

public class TranThubResMonitorManager implements ITranResMonitorManagerAdapter {
    /**
     * Holds the binder proxy looked up at construction. It stays null if the lookup yields nothing
     * or the guarded block does not finish. It is only tested for null and never invoked.
     */
    private ITranResMonitorManager mService;

    /**
     * Wraps the "resmonitor" binder from TranServiceManager with Stub.asInterface, running the
     * lookup through the same guard as every other call.
     */
    public TranThubResMonitorManager() {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            mService = ITranResMonitorManager.Stub.asInterface(TranServiceManager
                    .getServiceIBinder("resmonitor"));
            return null;
        }, "resmonitor");
    }

    /**
     * Replaces the proxy, and null is accepted. A non-null value enables the regCallback and
     * unregCallback paths, and null turns both into no-ops.
     */
    public void setService(ITranResMonitorManager service) {
        mService = service;
    }

    @Override
    public void regCallback(int pid, ITranResMonitorCallback callback, int subType,
            int level, int clientType, int logType) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            // Registration is skipped silently when no proxy is present. The wrapper is called
            // statically, so mService itself is never passed along.
            if (mService != null) {
                TranThubResMonitorCallbackWrapper.regCallback(pid, callback, subType, level,
                        clientType, logType);
            }
            return null;
        }, "resmonitor");
    }

    @Override
    public void regCallbackStatic(int pid, ITranResMonitorCallback callback, int subType,
            int level, int clientType, int logType) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            // Does the same registration without the presence check, so it reaches the wrapper
            // even when mService is null.
            TranThubResMonitorCallbackWrapper.regCallback(pid, callback, subType, level, clientType,
                    logType);
            return null;
        }, "resmonitor");
    }

    @Override
    public void unregCallback(ITranResMonitorCallback callback) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            // Unregistering is a no-op while mService is null. A callback added through
            // regCallbackStatic without a service can only be removed through unregCallbackStatic.
            if (mService != null) {
                TranThubResMonitorCallbackWrapper.unregCallback(callback);
            }
            return null;
        }, "resmonitor");
    }

    @Override
    public void unregCallbackStatic(ITranResMonitorCallback callback) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            TranThubResMonitorCallbackWrapper.unregCallback(callback);
            return null;
        }, "resmonitor");
    }

    @Override
    public void setEvent(int clientType, String value) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            // Calls the same static entry as setEventStatic, so both methods behave identically
            // and neither uses mService.
            TranResMonitorManager.setEventStatic(clientType, value);
            return null;
        }, "resmonitor");
    }

    @Override
    public void setEventStatic(int clientType, String value) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            TranResMonitorManager.setEventStatic(clientType, value);
            return null;
        }, "resmonitor");

    }

    @Override
    public String getEvent(int clientType, String value) {

        // Returns whatever the guard yields from getEventStatic. The value seen on timeout or
        // exception is decided by TranTimeOutOrExceptionExecute.
        return new TranTimeOutOrExceptionExecute<String>().
                timeOutAndExceptionRun(
                        () -> TranResMonitorManager.getEventStatic(clientType, value),
                        "resmonitor");

    }

    @Override
    public String getEventStatic(int clientType, String value) {
        return new TranTimeOutOrExceptionExecute<String>().
                timeOutAndExceptionRun(
                        () -> TranResMonitorManager.getEventStatic(clientType, value),
                        "resmonitor");
    }

    @Override
    public Bundle[] getEventBundle(Bundle request, Bundle[] response) {
        // Forwards the request and response array unchanged, and the returned array comes from
        // getEventBundleStatic through the guard.
        return new TranTimeOutOrExceptionExecute<Bundle[]>().
                timeOutAndExceptionRun(
                        () -> TranResMonitorManager.getEventBundleStatic(request, response),
                        "resmonitor");
    }

    @Override
    public Bundle[] getEventBundleStatic(Bundle request, Bundle[] response) {
        return new TranTimeOutOrExceptionExecute<Bundle[]>().
                timeOutAndExceptionRun(
                        () -> TranResMonitorManager.getEventBundleStatic(request, response),
                        "resmonitor");
    }

    @Override
    public void setEventBundle(Bundle request, Bundle[] response) {
        // Discards the result of setEventBundleStatic. The lambda returns null only to fit the
        // guard's value-returning form.
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            TranResMonitorManager.setEventBundleStatic(request, response);
            return null;
        }, "resmonitor");
    }

    @Override
    public void setEventBundleStatic(Bundle request, Bundle[] response) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            TranResMonitorManager.setEventBundleStatic(request, response);
            return null;
        }, "resmonitor");
    }

    @Override
    public void getEventAsync(int clientType, String request,
            ITranResmonitorAsyncCallback callback) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            // Passes null as the first wrapper argument in both async forms. Results arrive later
            // through callback rather than as a return value.
            TranThubResmonitorAsyncCallbackWrapper.getEventAsync(null, clientType, request,
                    callback);
            return null;
        }, "resmonitor");
    }

    @Override
    public void getEventAsyncStatic(int clientType, String request,
            ITranResmonitorAsyncCallback callback) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            TranThubResmonitorAsyncCallbackWrapper.getEventAsync(null, clientType, request,
                    callback);
            return null;
        }, "resmonitor");
    }

    @Override
    public void getEventBundleAsync(Bundle request, ITranResmonitorAsyncCallback callback) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            // Follows the same pattern for bundle requests: null first argument, with the reply
            // delivered through callback.
            TranThubResmonitorAsyncCallbackWrapper.getEventBundleAsync(null, request, callback);
            return null;
        }, "resmonitor");
    }

    @Override
    public void getEventBundleAsyncStatic(Bundle request, ITranResmonitorAsyncCallback callback) {
        new TranTimeOutOrExceptionExecute<>().timeOutAndExceptionRun(() -> {
            TranThubResmonitorAsyncCallbackWrapper.getEventBundleAsync(null, request, callback);
            return null;
        }, "resmonitor");
    }
}
