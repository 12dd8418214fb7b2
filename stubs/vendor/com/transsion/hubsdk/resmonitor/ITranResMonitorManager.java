package com.transsion.hubsdk.resmonitor;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the binder interface of the device's "resmonitor" system service. The stand-in
 * service ({@link TranResMonitorService}) runs in this process, so {@link Stub#asInterface} answers
 * a binder's local service, and null for any other binder.
 */
public interface ITranResMonitorManager extends IInterface {
    /**
     * Told of each event set for the client type it was registered with.
     */
    interface Callback {
        void onEvent(int clientType, String value);
    }

    /**
     * Receives the answer of an asynchronous query.
     */
    interface AsyncCallback {
        void onEvent(String result);

        void onEventBundle(Bundle[] result);
    }

    void regCallback(int pid, Callback callback, int subType, int level, int clientType, int logType);

    void unregCallback(Callback callback);

    void setEvent(int clientType, String value);

    String getEvent(int clientType, String request);

    void setEventBundle(Bundle request, Bundle[] response);

    Bundle[] getEventBundle(Bundle request, Bundle[] response);

    void getEventAsync(int clientType, String request, AsyncCallback callback);

    void getEventBundleAsync(Bundle request, AsyncCallback callback);

    abstract class Stub extends Binder implements ITranResMonitorManager {
        private static final String DESCRIPTOR = "com.transsion.hubsdk.resmonitor.ITranResMonitorManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITranResMonitorManager asInterface(IBinder binder) {
            return binder == null ? null : (ITranResMonitorManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
