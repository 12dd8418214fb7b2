/*
 * Base libGDX live wallpaper service in which a single TranDirector, created in onCreate, is the
 * libGDX application listener shared by every engine. Each engine constructs a TranAodPresenter,
 * then forwards surface size, pause, resume, destroy, touch, offset and command events to the
 * lifecycle object and animation requests to the director. The service reacts to the global
 * setting third_wallpaper_show_enable by broadcasting a close intent, and on destroy it releases
 * graphics caches, disposes the director and may end the process. onCreate must run before
 * onCreateApplication, which hands tranDirector to libGDX.
 */
package com.transsion.livewallpaper.view;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.math.Vector3;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.CurtainInfo;
import com.transsion.common.contract.IWallpaperLifeCycle;
import com.transsion.common.contract.WallpaperContract.IWallpaperPresenter;
import com.transsion.common.contract.WallpaperContract.IWallpaperRenderer;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.model.TranDirector;
import com.transsion.livewallpaper.presenter.TranAodPresenter;

import java.util.ArrayList;

public class TranWallpaperServiceCommon extends AndroidLiveWallpaperService {

    public WallpaperManager mWallpaperManager;
    /**
     * Created in onCreate on the service's thread; onDestroy posts the delayed exit check to it.
     */
    public Handler mHandler;
    public static final String TAG = TranWallpaperServiceCommon.class.getSimpleName();

    public TranDirector tranDirector;

    @Override
    public void onCreate() {
        super.onCreate();
        TranLog.d(TAG, " TranWallpaperServiceCommon onCreate");
        tranDirector = new TranDirector();
        getContentResolver().registerContentObserver(
                Settings.Global.getUriFor("third_wallpaper_show_enable"), true, observer);
        mHandler = new Handler();
        mWallpaperManager = WallpaperManager.getInstance(this);
    }
    /**
     * Built when the service object is constructed, registered in onCreate and unregistered in
     * onDestroy. It broadcasts the close intent only when the setting reads 1; a missing value
     * counts as 0, and a change back to 0 does nothing.
     */
    public ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean enable = Settings.Global.getInt(TranWallpaperServiceCommon.this.getContentResolver(),
                    "third_wallpaper_show_enable", 0) == 1;
            TranLog.d(TAG, "third_wallpaper_show_enable changed " + enable);
            if(enable) {
                Intent intent = new Intent("com.transsion.wallpaper.third.close");
                intent.addFlags(16777216);
                TranWallpaperServiceCommon.this.getApplicationContext().sendBroadcast(intent);
            }
        }
    };

    public AndroidLiveWallpaper mTranServiceApp;
    @Override
    public void onCreateApplication() {
        TranLog.d(TAG, " onCreateApplication");
        super.onCreateApplication();
        // Compass and accelerometer are turned off and multisampling uses 2 samples; initialize
        // makes tranDirector the libGDX listener, and the resulting live wallpaper is given back
        // to the director.
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useCompass = false;
        cfg.useAccelerometer = false;
        cfg.numSamples = 2;
        initialize(tranDirector, cfg);
        mTranServiceApp = getLiveWallpaper();
        tranDirector.setWallpaperServiceApp(mTranServiceApp);
    }

    public class WallpaperEngine extends AndroidWallpaperEngine implements IWallpaperRenderer {
        public IWallpaperLifeCycle mWallpaperLifeCycle;
        public IWallpaperPresenter mWallpaperPresenter;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            TranLog.d(TAG, " WallpaperEngine onCreate");
            super.onCreate(surfaceHolder);
            // The presenter registers itself with this engine through setPresenter/setILifeCycle
            new TranAodPresenter(this);
            ((TranAodPresenter) mWallpaperPresenter).setWallpaperConfig(tranDirector.getWallpaperConfig());
            // mWallpaperLifeCycle and mWallpaperPresenter stay null until the presenter's
            // constructor registers itself, so these calls must follow it.
            mWallpaperLifeCycle.create();
            mWallpaperPresenter.start();
            tranDirector.setLayerRestore();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int pFormat, int pWidth, int pHeight) {
            TranLog.d(TAG, " WallpaperEngine onSurfaceChanged " + pWidth + "," + pHeight);
            super.onSurfaceChanged(surfaceHolder, pFormat, pWidth, pHeight);
            // The lifecycle receives the new size only after the libGDX engine has processed the
            // change.
            mWallpaperLifeCycle.resize(pWidth, pHeight);
        }

        @Override
        public void onPause() {
            // Decrements the inherited libGDX visibleEngines counter, then clamps it to engines -
            // 1 but not below 0 when it is still not below engines; with engines 1 and
            // visibleEngines 2 it drops to 1 and is then set to 0.
            visibleEngines--;
            TranLog.i(TAG, "tran engine pause " + visibleEngines);
            if (visibleEngines >= engines) {
                visibleEngines = Math.max(engines - 1, 0);
            }
            mWallpaperLifeCycle.pause();
        }

        @Override
        public void onResume() {
            super.onResume();
            TranLog.i(TAG, "tran engine resume " + visibleEngines);
            mWallpaperLifeCycle.resume();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            TranLog.d(TAG, " WallpaperEngine onDestroy engines = "+engines);
            mWallpaperLifeCycle.dispose();
        }

        @Override
        public void updateAnimation(AnimationInfo pInfo) {
        }

        @Override
        public void startAnimation(AnimationInfo pInfo) {
            if (tranDirector != null) {
                // The info is marked as preview only while this engine is a preview and is
                // visible.
                pInfo.setPreview(isPreview() && isVisible());
                tranDirector.startAnimation(pInfo);
            }
        }

        @Override
        public void stopAnimation() {
            if (tranDirector != null) {
                tranDirector.stopAnimation();
            }
        }

        @Override
        public void playAnimation(boolean pPlay) {
            if (tranDirector != null) {
                tranDirector.playAnimation(pPlay);
            }
        }

        @Override
        public void onGyroScopeChange(Vector3 pRotate) {

        }

        @Override
        public void setSkinColor(float pR, float pG, float pB, float pA) {

        }

        @Override
        public boolean isCreated() {
            return tranDirector.isCreated();
        }

        @Override
        public boolean isFinished() {
            return tranDirector.isFinished();
        }

        @Override
        public AndroidLiveWallpaper getServiceApp() {
            return mTranServiceApp;
        }

        @Override
        public void changeTimeAnimation() {
            if (tranDirector != null) {
                tranDirector.changeTimeAnimation();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            mWallpaperLifeCycle.onTouchEvent(event);
        }

        @Override
        public void setILifeCycle(IWallpaperLifeCycle pWallpaperLifeCycle) {
            mWallpaperLifeCycle = pWallpaperLifeCycle;
        }

        /**
         * Called by the presenter during its construction; the Object overload below casts and
         * delegates here.
         */
        public void setPresenter(IWallpaperPresenter pWallpaperPresenter) {
            mWallpaperPresenter = pWallpaperPresenter;
        }

        @Override
        public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
            super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
            mWallpaperLifeCycle.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
        }

        @Override
        public Bundle onCommand(String pAction, int pX, int pY, int pZ, Bundle pExtras, boolean pResultRequested) {
            // The pause and start commands toggle the director's playback, and every command,
            // including these two, is then passed to the libGDX engine.
            TranLog.d(TAG, "onCommand action=" + pAction);
            if ("command_live_wallpaper_pause".equalsIgnoreCase(pAction)) {
                playAnimation(false);
            } else if ("command_live_wallpaper_start".equalsIgnoreCase(pAction)) {
                playAnimation(true);
            }
            return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
        }

        @Override
        public ArrayList<CurtainInfo> getCurtainInfo() {
            return null;
        }

        /**
         * A presenter that is not a IWallpaperPresenter throws
         * ClassCastException.
         */
        public void setPresenter(Object pPresenter) {
            setPresenter((IWallpaperPresenter) pPresenter);
        }
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Graphics caches are cleared only when onCreateApplication has produced the live
        // wallpaper.
        if (mTranServiceApp != null) {
            ((AndroidGraphics) mTranServiceApp.getGraphics()).clearManagedCaches();
        }
        tranDirector.dispose();
        getContentResolver().unregisterContentObserver(observer);
        TranLog.d(TAG, " TranWallpaperServiceCommon onDestroy");
        // The check runs only when the inherited linkedEngine is set and is not a preview.
        if (linkedEngine != null && !linkedEngine.isPreview()) {
            // Exit the process once another package's wallpaper has taken over
            mHandler.postDelayed(() -> {
                // After 500 ms the current system wallpaper is checked: if there is no live
                // wallpaper info, or the info names a different package, System.exit(0) ends the
                // process; if this package still owns it, nothing happens.
                WallpaperInfo info = mWallpaperManager.getWallpaperInfo();
                if (info == null || !info.getPackageName().equalsIgnoreCase(getPackageName())) {
                    TranLog.d(TAG, "will kill self wallpaper");
                    System.exit(0);
                }
            }, 500);
        }
    }
}
