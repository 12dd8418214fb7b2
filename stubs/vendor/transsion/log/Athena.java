package transsion.log;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the system's event logging service, which only the vendor's devices have. It keeps
 * each call it is sent in {@link #sSent} (method name, then the arguments) and logs it; nothing
 * leaves the device. An event id is enabled when it is in {@link #sEnabledIds}, and enabled for the
 * user-experience programme only while {@link #sUserExperience} is set as well.
 */
public class Athena {
    private static final String TAG = "transsion.log.Athena";

    /**
     * Every call received, oldest first: the method name followed by its arguments.
     */
    public static final List<Object[]> sSent = new ArrayList<>();
    /**
     * The event ids whose logging the device's settings enable.
     */
    public static final Set<Long> sEnabledIds = new HashSet<>();
    /**
     * Whether the user has joined the user-experience programme.
     */
    public static boolean sUserExperience;

    public static void log(int eventId, String tag) {
        record("log", eventId, tag);
    }

    public static void log(long eventId, String tag) {
        record("log", eventId, tag);
    }

    public static void log(int eventId, String tag, int len, Bundle bundle) {
        record("log", eventId, tag, len, bundle);
    }

    public static void log(long eventId, String tag, int len, Bundle bundle) {
        record("log", eventId, tag, len, bundle);
    }

    public static void log(int eventId, String tag, int arrayLen, ArrayList<Bundle> bundles, Bundle common) {
        record("log", eventId, tag, arrayLen, bundles, common);
    }

    public static void log(long eventId, String tag, int arrayLen, ArrayList<Bundle> bundles, Bundle common) {
        record("log", eventId, tag, arrayLen, bundles, common);
    }

    public static boolean isEnable(int eventId) {
        return isEnable((long) eventId);
    }

    public static boolean isEnable(long eventId) {
        return sUserExperience && isEnableWithoutUserExp(eventId);
    }

    public static boolean isEnableWithoutUserExp(int eventId) {
        return isEnableWithoutUserExp((long) eventId);
    }

    public static boolean isEnableWithoutUserExp(long eventId) {
        return sEnabledIds.contains(eventId);
    }

    public static void appRequest(int pid) {
        record("appRequest", pid);
    }

    private static synchronized void record(Object... call) {
        sSent.add(call);
        Log.d(TAG, Arrays.deepToString(call));
    }
}
