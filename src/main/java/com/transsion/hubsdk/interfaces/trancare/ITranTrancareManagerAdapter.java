/*
 * Declares the trancare operations an adapter implements for the hub SDK, and every method name
 * ends in Internal. Settings are read and written by module and key, while config and file lookups
 * use a key alone. Callbacks use the SDK's own api types, so an implementation must bridge them to
 * the service's binder callbacks, as the core trancare wrappers do.
 */
package com.transsion.hubsdk.interfaces.trancare;

import android.content.Context;
import android.os.Bundle;

import com.transsion.hubsdk.api.trancare.ITranCloudEngineCallback;
import com.transsion.hubsdk.api.trancare.TranTrancareCallback;

import java.util.ArrayList;

/**
 * What a trancare adapter offers the hub SDK: settings per module and key, config and files, their
 * defaults, feedback, server logs, enable flags, and the cloud-engine and log callbacks.
 */
public interface ITranTrancareManagerAdapter {
    /**
     * Every getter takes a boolean defaultValue, even when it returns a long or a String. The Def
     * variants add a fallback parameter of the result's own type.
     */
    boolean getAsBooleanInternal(String module, String key, boolean defaultValue);
    boolean getAsBooleanDefInternal(String module, String key, boolean defaultValue, boolean def);
    boolean[] getAsBooleanArrayInternal(String module, String key, boolean defaultValue);
    long getAsLongInternal(String module, String key, boolean defaultValue);
    long getAsLongDefInternal(String module, String key, boolean defaultValue, long def);
    long[] getAsLongArrayInternal(String module, String key, boolean defaultValue);
    String getAsStringInternal(String module, String key, boolean defaultValue);
    String getAsStringDefInternal(String module, String key, boolean defaultValue, String def);
    String[] getAsStringArrayInternal(String module, String key, boolean defaultValue);
    void putAsBooleanInternal(String module, String key, boolean value);
    void putAsBooleanArrayInternal(String module, String key, boolean[] value);
    void putAsLongInternal(String module, String key, long value);
    void putAsLongArrayInternal(String module, String key, long[] value);
    void putAsStringInternal(String module, String key, String value);
    void putAsStringArrayInternal(String module, String key, String[] value);
    void feedBackInternal(String msg, boolean updateNow);
    void putConfigInternal(String key, String value);
    String getConfigInternal(String key);
    /**
     * This is the only method that takes a Context.
     */
    String getConfigStaticInternal(Context context, String key);
    String getFileContentInternal(String key, String delimiter);
    String getFilePathInternal(String key);
    /**
     * Default counterparts of getConfigInternal, getFileContentInternal and getFilePathInternal,
     * with the same parameters.
     */
    String getDefaultConfigInternal(String key);
    String getDefaultFileContentInternal(String key, String delimiter);
    String getDefaultFilePathInternal(String key);
    boolean isEnabledInternal(long featureId);
    /**
     * Registering names a module and an engine, but unregistering names only the engine. The
     * callback object has to be the one that was registered.
     */
    void regCloudEngineCallbackInternal(String module, String engineName,
            ITranCloudEngineCallback engineCallback);
    void unregCloudEngineCallbackInternal(String engineName,
            ITranCloudEngineCallback engineCallback);
    void regTranLogCallbackInternal(TranTrancareCallback callback);
    void unregTranLogCallbackInternal(TranTrancareCallback callback);
    /**
     * Overloads are chosen by the first argument's static type. For example, serverLogInternal(5,
     * "x") picks the int version form, while serverLogInternal(5L, "x") picks this long id form.
     */
    void serverLogInternal(long id, String content);
    void serverLogInternal(long id, String preset, int type, Bundle bundle);
    void serverLogInternal(long id, String preset, int type, ArrayList<Bundle> list,
            Bundle bundle);
    void serverLogInternal(int version, String content);
    void serverLogInternal(int version, String preset, int type, Bundle bundle);
    void serverLogInternal(int version, String preset, int type, ArrayList<Bundle> list,
            Bundle bundle);
    void appRequestInternal(int type);
    boolean getEnabledInternal(String module, boolean defaultValue);
    boolean getEnabledAsNameInternal(String module, String key, boolean defaultValue);
}
