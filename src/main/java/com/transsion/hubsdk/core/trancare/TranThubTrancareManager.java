/*
 * Implements the trancare adapter by forwarding each call to a static method on
 * TranTrancareManager or, for callback registration, to one of two callback wrapper classes. Every
 * forward runs inside a lambda handed to a newly built TranTimeOutOrExceptionExecute tagged
 * "trancare", so timeout and exception handling sit in that executor rather than here. The class
 * has no fields, so calls share no state here and need no particular order. Getters return
 * whatever the executor hands back, while setters, logging and registration calls ignore it.
 */
package com.transsion.hubsdk.core.trancare;

import android.content.Context;
import android.os.Bundle;

import com.transsion.hubsdk.api.trancare.ITranCloudEngineCallback;
import com.transsion.hubsdk.api.trancare.TranTrancareCallback;
import com.transsion.hubsdk.bp.TranTimeOutOrExceptionExecute;
import com.transsion.hubsdk.interfaces.trancare.ITranTrancareManagerAdapter;
import com.transsion.hubsdk.trancare.trancare.TranTrancareManager;

import java.util.ArrayList;

/**
 * Each method builds its own executor instance, so nothing is reused between calls and one adapter
 * object can be shared by any number of callers.
 */
public class TranThubTrancareManager implements ITranTrancareManagerAdapter {
    /**
     * Reads a boolean for the module and key through getAsBoolean; the executor is typed Boolean
     * and its result is auto-unboxed to the primitive return type.
     */
    @Override
    public boolean getAsBooleanInternal(String module,String key, boolean defaultValue){
        return  new TranTimeOutOrExceptionExecute<Boolean>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsBoolean(module, key, defaultValue);
        }, "trancare");
    }
    /**
     * Passes both the boolean defaultValue and the typed def straight through to getAsBooleanDef;
     * this class does not choose between them.
     */
    @Override
    public boolean getAsBooleanDefInternal(String module,String key, boolean defaultValue,boolean def){
        return  new TranTimeOutOrExceptionExecute<Boolean>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsBooleanDef(module, key, defaultValue,def);
        }, "trancare");
    }
    /**
     * The third argument is a single boolean, not an array, and is forwarded unchanged to
     * getAsBooleanArray.
     */
    @Override
    public  boolean[] getAsBooleanArrayInternal(String module, String key, boolean defaultValue){
        return  new TranTimeOutOrExceptionExecute<boolean[]>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsBooleanArray(module, key, defaultValue);
        }, "trancare");
    }
    /**
     * The third argument stays a boolean even though the result is a long, and it reaches
     * getAsLong as is; the Long from the executor is unboxed on return.
     */
    @Override
    public long getAsLongInternal(String module,String key, boolean defaultValue){
        return  new TranTimeOutOrExceptionExecute<Long>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsLong(module, key, defaultValue);
        }, "trancare");
    }
    /**
     * Same pairing as getAsBooleanDefInternal: the boolean defaultValue and the long def both pass
     * through to getAsLongDef untouched.
     */
    @Override
    public long getAsLongDefInternal(String module,String key, boolean defaultValue,long def){
        return  new TranTimeOutOrExceptionExecute<Long>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsLongDef(module, key, defaultValue,def);
        }, "trancare");
    }
    /**
     * Returns the long array reference produced inside the executor without copying it here.
     */
    @Override
    public long[] getAsLongArrayInternal(String module, String key, boolean defaultValue){
        return  new TranTimeOutOrExceptionExecute<long[]>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsLongArray(module, key, defaultValue);
        }, "trancare");
    }
    /**
     * The String result comes back exactly as the executor returns it, with no boxing step
     * involved.
     */
    @Override
    public String getAsStringInternal(String module,String key, boolean defaultValue){
        return  new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsString(module, key, defaultValue);
        }, "trancare");
    }
    /**
     * Both defaultValue and def are forwarded to getAsStringDef; any fallback logic belongs to
     * that call.
     */
    @Override
    public String getAsStringDefInternal(String module,String key, boolean defaultValue,String def){
        return  new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsStringDef(module, key, defaultValue,def);
        }, "trancare");
    }
    @Override
    public  String[] getAsStringArrayInternal(String module, String key, boolean defaultValue){
        return  new TranTimeOutOrExceptionExecute<String[]>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getAsStringArray(module, key, defaultValue);
        }, "trancare");
    }
    /**
     * The executor is typed Void, and the lambda must yield a value, so it returns null after the
     * write; the executor's result is dropped.
     */
    @Override
    public void putAsBooleanInternal(String module, String key, boolean value){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putAsBoolean(module, key, value);
            return null;
        }, "trancare");

    }
    /**
     * The lambda captures the array reference, so the write receives the caller's array itself
     * rather than a copy made here.
     */
    @Override
    public void putAsBooleanArrayInternal(String module, String key, boolean[] value){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putAsBooleanArray(module, key, value);
            return null;
        }, "trancare");
    }
    @Override
    public void putAsLongInternal(String module, String key, long value){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putAsLong(module, key, value);
            return null;
        }, "trancare");
    }
    @Override
    public void putAsLongArrayInternal(String module, String key, long[] value) {
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putAsLongArray(module, key, value);
            return null;
        }, "trancare");
    }
    /**
     * Writes go through the executor just like reads, so each put gets the same "trancare" timeout
     * and exception treatment.
     */
    @Override
    public void putAsStringInternal(String module, String key, String value){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putAsString(module, key, value);
            return null;
        }, "trancare");
    }
    @Override
    public void putAsStringArrayInternal(String module, String key, String[] value){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putAsStringArray(module, key, value);
            return null;
        }, "trancare");
    }
    /**
     * Forwards the message and the updateNow flag to feedBack without interpreting either.
     */
    @Override
    public void feedBackInternal(String msg, boolean updateNow){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.feedBack(msg, updateNow);
            return null;
        }, "trancare");
    }
    /**
     * Stores a config value by key; getConfigInternal reads through the matching getConfig.
     */
    @Override
    public void putConfigInternal(String key, String value){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.putConfig(key, value);
            return null;
        }, "trancare");
    }
    @Override
    public String getConfigInternal(String key){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getConfig(key);
        }, "trancare");
    }
    /**
     * Unlike the other config getters, this one needs a Context, which the lambda captures and
     * passes to getConfigStatic.
     */
    @Override
    public String getConfigStaticInternal(Context context, String key){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getConfigStatic(context,key);
        }, "trancare");
    }
    /**
     * The delimiter is handed through to getFileContent; this class does no splitting or joining.
     */
    @Override
    public String getFileContentInternal(String key, String delimiter){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getFileContent(key, delimiter);
        }, "trancare");
    }
    @Override
    public String getFilePathInternal(String key){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getFilePath(key);
        }, "trancare");
    }

    /**
     * The getDefault methods mirror getConfig, getFileContent and getFilePath, each calling its
     * getDefault counterpart with the same arguments.
     */
    @Override
    public String getDefaultConfigInternal(String key){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getDefaultConfig(key);
        }, "trancare");
    }
    @Override
    public String getDefaultFileContentInternal(String key, String delimiter){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getDefaultFileContent(key, delimiter);
        }, "trancare");
    }
    @Override
    public String getDefaultFilePathInternal(String key){
        return new TranTimeOutOrExceptionExecute<String>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getDefaultFilePath(key);
        }, "trancare");
    }
    /**
     * Queries a feature by its long id and unboxes the Boolean result from the executor.
     */
    @Override
    public boolean isEnabledInternal(long featureId){
        return new TranTimeOutOrExceptionExecute<Boolean>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.isEnabled(featureId);
        }, "trancare");
    }
    /**
     * Registration goes to TranThubCloudEngineCallbackWrapper instead of TranTrancareManager;
     * module is supplied here but not on unregister, which takes only engineName and the callback.
     */
    @Override
    public void regCloudEngineCallbackInternal(String module, String engineName, ITranCloudEngineCallback engineCallback){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranThubCloudEngineCallbackWrapper.regCloudEngineCallback(module, engineName, engineCallback);
            return null;
        }, "trancare");
    }
    @Override
    public void unregCloudEngineCallbackInternal(String engineName, ITranCloudEngineCallback engineCallback){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranThubCloudEngineCallbackWrapper.unregCloudEngineCallback(engineName, engineCallback);
            return null;
        }, "trancare");
    }
    /**
     * Log callbacks route through TranThubTrancareCallbackWrapper; the matching removal calls its
     * unRegTranLogCallback method.
     */
    @Override
    public void regTranLogCallbackInternal(TranTrancareCallback callback){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
                TranThubTrancareCallbackWrapper.regTranLogCallback(callback);
                return null;
        }, "trancare");
    }
    @Override
    public void unregTranLogCallbackInternal(TranTrancareCallback callback){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranThubTrancareCallbackWrapper.unRegTranLogCallback(callback);
            return null;
        }, "trancare");
    }

    /**
     * The serverLogInternal overloads differ only in whether the first argument is a long id or an
     * int version, and Java picks the overload by the argument's static type: serverLogInternal(5,
     * "x") binds to the int version form, while serverLogInternal(5L, "x") binds to this long id
     * form.
     */
    @Override
    public void serverLogInternal(long id,String content){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.serverLog(id,content);
            return null;
        }, "trancare");
    }
    /**
     * Carries a preset, a type code and a Bundle alongside the long id, all forwarded to the
     * matching serverLog overload.
     */
    @Override
    public void serverLogInternal(long id, String preset, int type, Bundle bundle){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.serverLog(id,preset, type,bundle);
            return null;
        }, "trancare");
    }

    /**
     * Adds an ArrayList of Bundles before the single Bundle; both references pass through
     * unchanged.
     */
    @Override
    public void serverLogInternal(long id, String preset, int type, ArrayList<Bundle> list, Bundle bundle){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.serverLog(id,preset, type,list,bundle);
            return null;
        }, "trancare");
    }
    /**
     * The int version counterpart of the two-argument long id overload; an int argument selects
     * it.
     */
    @Override
    public void serverLogInternal(int version, String content){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.serverLog(version,content);
            return null;
        }, "trancare");
    }
    /**
     * Same shape as the long id form with preset, type and Bundle, but keyed by an int version.
     */
    @Override
    public void serverLogInternal(int version, String preset, int type, Bundle bundle){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.serverLog(version,preset, type,bundle);
            return null;
        }, "trancare");
    }

    /**
     * The int version form with both the Bundle list and the extra Bundle.
     */
    @Override
    public void serverLogInternal(int version, String preset, int type, ArrayList<Bundle> list, Bundle bundle){
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.serverLog(version,preset, type,list,bundle);
            return null;
        }, "trancare");
    }


    /**
     * Sends only an int type to appRequest; the call returns nothing and the executor's result is
     * ignored.
     */
    @Override
    public void appRequestInternal(int type) {
        new TranTimeOutOrExceptionExecute<Void>().timeOutAndExceptionRun(() -> {
            TranTrancareManager.appRequest(type);
            return null;
        }, "trancare");
    }
    /**
     * Reads an enabled flag for the module with a boolean fallback argument, and unboxes the
     * executor's Boolean on return.
     */
    @Override
    public boolean getEnabledInternal(String module, boolean defaultValue) {
        return new TranTimeOutOrExceptionExecute<Boolean>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getEnabled(module, defaultValue);
        }, "trancare");
    }
    /**
     * Like getEnabledInternal but also takes a key, all forwarded to getEnabledAsName unchanged.
     */
    @Override
    public boolean getEnabledAsNameInternal(String module, String key, boolean defaultValue) {
        return new TranTimeOutOrExceptionExecute<Boolean>().timeOutAndExceptionRun(() -> {
            return TranTrancareManager.getEnabledAsName(module, key, defaultValue);
        }, "trancare");
    }
}
