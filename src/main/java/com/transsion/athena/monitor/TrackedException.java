package com.transsion.athena.monitor;

import android.util.Log;

import lib.track.base.log.AthenaLog;

/**
 * A failure of the Athena event store (a database error) that the store reports and recovers from
 * instead of letting it reach the app.
 */
public class TrackedException extends Exception {
    public TrackedException(Throwable cause) {
        super(cause);
    }

    /**
     * Writes the failure with its stack trace to the Athena log.
     */
    public static void report(TrackedException e) {
        AthenaLog.logger.e(Log.getStackTraceString(e));
    }
}
