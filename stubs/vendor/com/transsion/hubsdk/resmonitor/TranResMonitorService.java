package com.transsion.hubsdk.resmonitor;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the device's "resmonitor" system service, which only the vendor's devices run. It
 * keeps everything in memory and logs each call with its answer under the tag
 * "TranResMonitorService": the last event set per client type, told to the callbacks registered
 * for that client type; one event bundle, which setEventBundle merges a request into and
 * getEventBundle answers the requested keys of (both also fill response[0] when there is room);
 * asynchronous queries are answered on the service's own thread.
 */
public class TranResMonitorService extends ITranResMonitorManager.Stub {
    private static final String TAG = "TranResMonitorService";

    private final List<Object[]> mCallbacks = new ArrayList<>();
    private final Map<Integer, String> mEvents = new HashMap<>();
    private final Bundle mEventBundle = new Bundle();
    private final ExecutorService mThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "resmonitor");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public synchronized void regCallback(int pid, Callback callback, int subType, int level,
            int clientType, int logType) {
        Log.i(TAG, "regCallback(pid " + pid + ", subType " + subType + ", level " + level
                + ", clientType " + clientType + ", logType " + logType + ")");
        mCallbacks.add(new Object[] {clientType, callback});
    }

    @Override
    public synchronized void unregCallback(Callback callback) {
        Log.i(TAG, "unregCallback");
        mCallbacks.removeIf(registration -> registration[1] == callback);
    }

    @Override
    public synchronized void setEvent(int clientType, String value) {
        Log.i(TAG, "setEvent(" + clientType + ", " + value + ")");
        mEvents.put(clientType, value);
        for (Object[] registration : mCallbacks) {
            if ((int) registration[0] == clientType) {
                ((Callback) registration[1]).onEvent(clientType, value);
            }
        }
    }

    @Override
    public synchronized String getEvent(int clientType, String request) {
        String value = mEvents.get(clientType);
        Log.i(TAG, "getEvent(" + clientType + ", " + request + ") -> " + value);
        return value;
    }

    @Override
    public synchronized void setEventBundle(Bundle request, Bundle[] response) {
        Log.i(TAG, "setEventBundle(" + request + ")");
        mEventBundle.putAll(request);
        answer(response, new Bundle(mEventBundle));
    }

    @Override
    public synchronized Bundle[] getEventBundle(Bundle request, Bundle[] response) {
        Bundle answer = new Bundle(mEventBundle);
        for (String key : mEventBundle.keySet()) {
            if (!request.containsKey(key)) {
                answer.remove(key);
            }
        }
        Log.i(TAG, "getEventBundle(" + request + ") -> " + answer);
        return answer(response, answer);
    }

    @Override
    public void getEventAsync(int clientType, String request, AsyncCallback callback) {
        mThread.execute(() -> callback.onEvent(getEvent(clientType, request)));
    }

    @Override
    public void getEventBundleAsync(Bundle request, AsyncCallback callback) {
        mThread.execute(() -> callback.onEventBundle(getEventBundle(request, null)));
    }

    private static Bundle[] answer(Bundle[] response, Bundle answer) {
        if (response != null && response.length > 0) {
            response[0] = answer;
            return response;
        }
        return new Bundle[] {answer};
    }
}
