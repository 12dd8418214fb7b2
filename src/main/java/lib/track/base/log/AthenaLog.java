package lib.track.base.log;

import android.util.Log;

/**
 * The Athena SDK's log, in logcat under the tag "Athena". Debug mode, read by {@link #init()}, is on
 * when that tag is loggable at DEBUG level (setprop log.tag.Athena D).
 */
public class AthenaLog {
    public static final String TAG = "Athena";

    public static final Logger logger = new Logger();

    private static boolean sDebug;

    public static void init() {
        sDebug = Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static class Logger {
        public void d(String msg) {
            Log.d(TAG, msg);
        }

        public void i(String msg) {
            Log.i(TAG, msg);
        }

        public void e(String msg) {
            Log.e(TAG, msg);
        }
    }
}
