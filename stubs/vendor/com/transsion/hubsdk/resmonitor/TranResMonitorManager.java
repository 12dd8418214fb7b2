package com.transsion.hubsdk.resmonitor;

import android.os.Bundle;

import com.transsion.hubsdk.TranServiceManager;

/**
 * Stand-in for the device's resmonitor manager: each static call goes to the "resmonitor" service
 * that {@link TranServiceManager} finds (here {@link TranResMonitorService}).
 */
public class TranResMonitorManager {
    private static ITranResMonitorManager service() {
        return ITranResMonitorManager.Stub.asInterface(TranServiceManager.getServiceIBinder("resmonitor"));
    }

    public static void regCallbackStatic(int pid, ITranResMonitorManager.Callback callback, int subType,
            int level, int clientType, int logType) {
        service().regCallback(pid, callback, subType, level, clientType, logType);
    }

    public static void unregCallbackStatic(ITranResMonitorManager.Callback callback) {
        service().unregCallback(callback);
    }

    public static void setEventStatic(int clientType, String value) {
        service().setEvent(clientType, value);
    }

    public static String getEventStatic(int clientType, String request) {
        return service().getEvent(clientType, request);
    }

    public static void setEventBundleStatic(Bundle request, Bundle[] response) {
        service().setEventBundle(request, response);
    }

    public static Bundle[] getEventBundleStatic(Bundle request, Bundle[] response) {
        return service().getEventBundle(request, response);
    }

    public static void getEventAsyncStatic(int clientType, String request,
            ITranResMonitorManager.AsyncCallback callback) {
        service().getEventAsync(clientType, request, callback);
    }

    public static void getEventBundleAsyncStatic(Bundle request, ITranResMonitorManager.AsyncCallback callback) {
        service().getEventBundleAsync(request, callback);
    }
}
