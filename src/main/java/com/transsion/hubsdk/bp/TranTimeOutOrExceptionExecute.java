package com.transsion.hubsdk.bp;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs one call to a system service on a worker thread and waits at most {@link #TIMEOUT_MS} for
 * it. The call's result is returned; when it throws or does not answer in time the failure is
 * logged under the caller's tag and null is returned, so a stuck or broken service never blocks or
 * crashes the caller.
 */
public class TranTimeOutOrExceptionExecute<T> {
    private static final String TAG = "TranTimeOutOrException";

    /**
     * How long a call may take before it is given up.
     */
    public static final long TIMEOUT_MS = 3000;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "hubsdk-call");
        thread.setDaemon(true);
        return thread;
    });

    public T timeOutAndExceptionRun(Callable<T> call, String tag) {
        Future<T> future = sExecutor.submit(call);
        try {
            return future.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
            Log.e(TAG, tag + ": call failed or timed out: " + e);
            return null;
        }
    }
}
