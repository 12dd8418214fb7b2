/*
 * Small static helpers that read the top activity's class name through the task manager, ask the
 * keyguard whether the screen is locked, and load a JSON asset from the app context into a
 * ModuleData with Gson.
 */
package com.transsion.livewallpaper.utils;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.utils.TranLog;
import com.transsion.hubsdk.api.app.TranActivityTaskManager;
import com.transsion.livewallpaper.TranLwpApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TranSysUtils {
    public static String TAG = TranSysUtils.class.getSimpleName();

    /**
     * Returns the top activity's class name, or null when the lookup throws or finds no component;
     * the exception is only printed.
     */
    public static String getTopActivityName() {
        ComponentName componentInfo = null;
        TranActivityTaskManager tranActivityTaskManager = new TranActivityTaskManager();
        try {
            componentInfo = tranActivityTaskManager.getTopActivityComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentInfo != null ? componentInfo.getClassName() : null;
    }

    /**
     * The result comes straight from KeyguardManager, so context must be non-null and able to
     * supply the keyguard service.
     */
    public static boolean isLockScreenOn(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * Falls back to livewallpaper_theme.json when assetName is null or empty, decodes the asset as
     * UTF-8, and returns null if opening or reading fails.
     */
    public static ModuleData readAndSetModuleData(String assetName) {
        ModuleData data = null;
        try {
            String moduleName = "livewallpaper_theme.json";
            if (!TextUtils.isEmpty(assetName))
                moduleName = assetName;
            InputStream asset = TranLwpApp.getContext().getAssets().open(moduleName);
            InputStreamReader reader = new InputStreamReader(asset, "UTF-8");
            Gson gson = new Gson();
            data = gson.fromJson(reader, ModuleData.class);
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            TranLog.e(TAG, "read module data err");
        }
        return data;
    }
}
