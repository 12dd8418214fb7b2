package com.transsion.hubsdk.trancare.trancare;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.log.ITranLogCallback;
import com.transsion.log.cloudengine.ICloudEngineCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's trancare system service (cloud settings, config files, feedback and
 * server logs), which only the vendor's devices run. It does the service's work in memory and logs
 * each call it receives with its answer under the tag "TranTrancareManager":
 * <ul>
 * <li>settings are kept per module and key; a getter answers the stored value of its type, or
 * false, 0 or null when none is stored (the Def forms: their def); the boolean every getter also
 * takes is only recorded with the call;</li>
 * <li>config values are kept per key, over the defaults the device ships ({@link
 * #putDefaultConfig}); a config's file is its value written under java.io.tmpdir/trancare, and its
 * content is its lines joined by the caller's delimiter;</li>
 * <li>enable flags are the device's switches ({@link #setEnabled}), per module, per module and
 * key ("module/key") or per feature id; a change of them is a change of the log ids (tids), told
 * to each registered log callback;</li>
 * <li>each setting put in a module is told to the cloud-engine callbacks registered for it;</li>
 * <li>feedback, server logs and app requests are received and logged.</li>
 * </ul>
 */
public class TranTrancareManager {
    private static final String TAG = "TranTrancareManager";

    private static final Map<String, Object> sSettings = new HashMap<>();
    private static final Map<String, String> sConfig = new HashMap<>();
    private static final Map<String, String> sDefaultConfig = new HashMap<>();
    private static final Map<String, Boolean> sEnabled = new HashMap<>();
    private static final List<Object[]> sEngines = new ArrayList<>();
    private static final List<ITranLogCallback> sLogCallbacks = new ArrayList<>();

    public static boolean getAsBoolean(String module, String key, boolean defaultValue) {
        return get("getAsBoolean", module, key, defaultValue, Boolean.class, false);
    }

    public static boolean getAsBooleanDef(String module, String key, boolean defaultValue, boolean def) {
        return get("getAsBooleanDef", module, key, defaultValue, Boolean.class, def);
    }

    public static boolean[] getAsBooleanArray(String module, String key, boolean defaultValue) {
        return get("getAsBooleanArray", module, key, defaultValue, boolean[].class, null);
    }

    public static long getAsLong(String module, String key, boolean defaultValue) {
        return get("getAsLong", module, key, defaultValue, Long.class, 0L);
    }

    public static long getAsLongDef(String module, String key, boolean defaultValue, long def) {
        return get("getAsLongDef", module, key, defaultValue, Long.class, def);
    }

    public static long[] getAsLongArray(String module, String key, boolean defaultValue) {
        return get("getAsLongArray", module, key, defaultValue, long[].class, null);
    }

    public static String getAsString(String module, String key, boolean defaultValue) {
        return get("getAsString", module, key, defaultValue, String.class, null);
    }

    public static String getAsStringDef(String module, String key, boolean defaultValue, String def) {
        return get("getAsStringDef", module, key, defaultValue, String.class, def);
    }

    public static String[] getAsStringArray(String module, String key, boolean defaultValue) {
        return get("getAsStringArray", module, key, defaultValue, String[].class, null);
    }

    public static void putAsBoolean(String module, String key, boolean value) {
        put("putAsBoolean", module, key, value);
    }

    public static void putAsBooleanArray(String module, String key, boolean[] value) {
        put("putAsBooleanArray", module, key, value.clone());
    }

    public static void putAsLong(String module, String key, long value) {
        put("putAsLong", module, key, value);
    }

    public static void putAsLongArray(String module, String key, long[] value) {
        put("putAsLongArray", module, key, value.clone());
    }

    public static void putAsString(String module, String key, String value) {
        put("putAsString", module, key, value);
    }

    public static void putAsStringArray(String module, String key, String[] value) {
        put("putAsStringArray", module, key, value.clone());
    }

    public static void feedBack(String msg, boolean updateNow) {
        received("feedBack", msg, updateNow);
    }

    public static synchronized void putConfig(String key, String value) {
        received("putConfig", key, value);
        sConfig.put(key, value);
    }

    public static synchronized String getConfig(String key) {
        return answer(call("getConfig", key), config(key));
    }

    public static synchronized String getConfigStatic(Context context, String key) {
        return answer(call("getConfigStatic", context.getPackageName(), key), config(key));
    }

    public static synchronized String getFileContent(String key, String delimiter) {
        return answer(call("getFileContent", key, delimiter), content(config(key), delimiter));
    }

    public static synchronized String getFilePath(String key) {
        return answer(call("getFilePath", key), path(key, config(key)));
    }

    public static synchronized String getDefaultConfig(String key) {
        return answer(call("getDefaultConfig", key), sDefaultConfig.get(key));
    }

    public static synchronized String getDefaultFileContent(String key, String delimiter) {
        return answer(call("getDefaultFileContent", key, delimiter),
                content(sDefaultConfig.get(key), delimiter));
    }

    public static synchronized String getDefaultFilePath(String key) {
        return answer(call("getDefaultFilePath", key), path("default-" + key, sDefaultConfig.get(key)));
    }

    public static synchronized boolean isEnabled(long featureId) {
        return answer(call("isEnabled", featureId), enabled(String.valueOf(featureId), false));
    }

    public static synchronized boolean getEnabled(String module, boolean defaultValue) {
        return answer(call("getEnabled", module, defaultValue), enabled(module, defaultValue));
    }

    public static synchronized boolean getEnabledAsName(String module, String key, boolean defaultValue) {
        return answer(call("getEnabledAsName", module, key, defaultValue),
                enabled(module + "/" + key, defaultValue));
    }

    public static void serverLog(long id, String content) {
        received("serverLog", id, content);
    }

    public static void serverLog(long id, String preset, int type, Bundle bundle) {
        received("serverLog", id, preset, type, bundle);
    }

    public static void serverLog(long id, String preset, int type, ArrayList<Bundle> list, Bundle bundle) {
        received("serverLog", id, preset, type, list, bundle);
    }

    public static void serverLog(int version, String content) {
        received("serverLog(version)", version, content);
    }

    public static void serverLog(int version, String preset, int type, Bundle bundle) {
        received("serverLog(version)", version, preset, type, bundle);
    }

    public static void serverLog(int version, String preset, int type, ArrayList<Bundle> list, Bundle bundle) {
        received("serverLog(version)", version, preset, type, list, bundle);
    }

    public static void appRequest(int type) {
        received("appRequest", type);
    }

    /**
     * Registers a cloud-engine callback for the settings of one module.
     */
    public static synchronized void regCloudEngineCallback(String module, String engineName,
            ICloudEngineCallback callback) {
        received("regCloudEngineCallback", module, engineName, callback);
        sEngines.add(new Object[] {module, engineName, callback});
    }

    public static synchronized void unregCloudEngineCallback(String engineName, ICloudEngineCallback callback) {
        received("unregCloudEngineCallback", engineName, callback);
        for (Iterator<Object[]> it = sEngines.iterator(); it.hasNext(); ) {
            Object[] engine = it.next();
            if (engine[1].equals(engineName) && engine[2] == callback) {
                it.remove();
            }
        }
    }

    public static synchronized void regTranLogCallback(ITranLogCallback callback) {
        received("regTranLogCallback", callback);
        sLogCallbacks.add(callback);
    }

    public static synchronized void unregTranLogCallback(ITranLogCallback callback) {
        received("unregTranLogCallback", callback);
        sLogCallbacks.remove(callback);
    }

    /**
     * Sets a default config value, as the device ships it.
     */
    public static synchronized void putDefaultConfig(String key, String value) {
        sDefaultConfig.put(key, value);
    }

    /**
     * Switches a module, a module's key ("module/key") or a feature id on or off, as the device's
     * settings do, and tells each log callback that the log ids changed.
     */
    public static synchronized void setEnabled(String name, boolean enabled) {
        received("setEnabled", name, enabled);
        sEnabled.put(name, enabled);
        for (ITranLogCallback callback : sLogCallbacks) {
            try {
                callback.onTidChange();
            } catch (RemoteException e) {
                Log.w(TAG, "log callback gone: " + e);
            }
        }
    }

    private static synchronized <T> T get(String name, String module, String key, boolean defaultValue,
            Class<T> type, T def) {
        Object value = sSettings.get(module + "/" + key);
        return answer(call(name, module, key, defaultValue), type.isInstance(value) ? type.cast(value) : def);
    }

    private static synchronized void put(String name, String module, String key, Object value) {
        received(name, module, key, value);
        sSettings.put(module + "/" + key, value);
        for (Object[] engine : sEngines) {
            if (engine[0].equals(module)) {
                try {
                    ((ICloudEngineCallback) engine[2]).onUpdate(key, true, text(value));
                } catch (RemoteException e) {
                    Log.w(TAG, "cloud engine callback gone: " + e);
                }
            }
        }
    }

    private static String config(String key) {
        return sConfig.containsKey(key) ? sConfig.get(key) : sDefaultConfig.get(key);
    }

    private static String content(String value, String delimiter) {
        return value == null ? null : String.join(delimiter, value.split("\n"));
    }

    private static String path(String name, String value) {
        if (value == null) {
            return null;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "trancare/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file + ": " + e);
            return null;
        }
    }

    private static boolean enabled(String name, boolean defaultValue) {
        Boolean value = sEnabled.get(name);
        return value == null ? defaultValue : value;
    }

    private static String call(String name, Object... args) {
        String text = text(args);
        return name + "(" + text.substring(1, text.length() - 1) + ")";
    }

    private static void received(String name, Object... args) {
        Log.i(TAG, call(name, args));
    }

    private static <T> T answer(String call, T value) {
        Log.i(TAG, call + " -> " + text(value));
        return value;
    }

    private static String text(Object value) {
        String text = Arrays.deepToString(new Object[] {value});
        return text.substring(1, text.length() - 1);
    }
}
