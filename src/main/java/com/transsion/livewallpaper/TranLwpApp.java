/*
 * Sets up shared helpers when the app process starts. Common is initialized in attachBaseContext,
 * which runs before onCreate. onCreate then verifies the key and calls init, which stores the
 * application context statically and initializes the core, care and preference helpers.
 */
package com.transsion.livewallpaper;

import android.app.Application;
import android.content.Context;

import com.transsion.common.Common;
import com.transsion.common.helper.TranCareHelper;
import com.transsion.common.repository.SPRepository;
import com.transsion.core.CoreUtil;
import com.transsion.hubsdk.verifykey.TranVerifyKeyManager;

public class TranLwpApp extends Application {
    /**
     * This stays null until init runs in onCreate, so getContext returns null before then.
     */
    public static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    private void init() {
        sContext = getApplicationContext();
        CoreUtil.init(this);

        TranCareHelper.getInstance().init(this, "custom");
        SPRepository.getInstance().init(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Common.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Verification runs before init, so sContext is still null during it.
        TranVerifyKeyManager.verify(getApplicationContext());
        init();
    }
}
