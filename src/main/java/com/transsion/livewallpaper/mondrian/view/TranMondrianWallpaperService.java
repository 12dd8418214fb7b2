/*
 * Runs the Mondrian live wallpaper as a libGDX wallpaper service, with one TranDirector held by
 * the service and used by its engines. onCreate creates the director and starts watching a global
 * setting. onCreateApplication then hands the director to libGDX. Each WallpaperEngine builds a
 * MondrianPresenter around itself and forwards surface, visibility, command and touch events to
 * the lifecycle object it was given, while animation calls go straight to the director. On destroy
 * the service frees graphics caches and the director, and it may end its own process if another
 * wallpaper has taken over.
 */
package com.transsion.livewallpaper.mondrian.view;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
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
import com.transsion.common.contract.WallpaperContract;
import com.transsion.common.utils.TranLog;
import com.transsion.livewallpaper.mondrian.models.TranDirector;
import com.transsion.livewallpaper.mondrian.presenter.MondrianPresenter;

import java.util.ArrayList;

public class TranMondrianWallpaperService extends AndroidLiveWallpaperService {

    public static final String TAG = TranMondrianWallpaperService.class.getSimpleName();
    public TranDirector mTranDirector;

    public AndroidLiveWallpaper mTranServiceApp;
    public Handler mHandler;
    /**
     * Only a change that leaves the global flag at 1 sends the close broadcast; an unset flag
     * reads as 0 and sends nothing.
     */
    public ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean enabled = Settings.Global.getInt(getContentResolver(), "third_wallpaper_show_enable", 0) == 1;
            TranLog.d(TAG, "third_wallpaper_show_enable" + " changed " + enabled);
            if (enabled) {
                Intent intent = new Intent("com.transsion.wallpaper.third.close");
                // also deliver to receivers of apps in the background
                intent.addFlags(16777216);
                getApplicationContext().sendBroadcast(intent);
            }
        }
    };

    public WallpaperManager mWallpaperManager;

    @Override
    public void onCreate() {
        super.onCreate();
        TranLog.d(TAG, " TranWallpaperService onCreate");
        mTranDirector = new TranDirector();
        // Also notified for descendant uris; the observer is unregistered again in onDestroy.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("third_wallpaper_show_enable"), true, observer);
        mHandler = new Handler();
        mWallpaperManager = WallpaperManager.getInstance(this);
    }

    @Override
    public void onCreateApplication() {
        TranLog.d(TAG, " TranWallpaperService onCreateApplication");
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useCompass = false;
        config.useAccelerometer = false;
        config.getTouchEventsForLiveWallpaper = false;
        // The director becomes the libGDX listener, so onCreate must have created it already;
        // getLiveWallpaper is read only after initialize has run.
        initialize(mTranDirector, config);
        mTranServiceApp = getLiveWallpaper();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTranServiceApp != null) {
            AndroidGraphics graphics = (AndroidGraphics) mTranServiceApp.getGraphics();
            // Skipped when onCreateApplication never stored the application.
            graphics.clearManagedCaches();
        }
        mTranDirector.dispose();
        getContentResolver().unregisterContentObserver(observer);
        // exit the process if this package is no longer the active wallpaper
        if (linkedEngine != null && !linkedEngine.isPreview()) {
            // After 500 ms the active wallpaper is checked, and the process exits only when there
            // is no live wallpaper or its package differs, ignoring case, from this one.
            mHandler.postDelayed(() -> {
                WallpaperInfo wallpaperInfo = mWallpaperManager.getWallpaperInfo();
                if (wallpaperInfo == null || !wallpaperInfo.getPackageName().equalsIgnoreCase(getPackageName())) {
                    TranLog.d(TAG, "will kill self wallpaper");
                    System.exit(0);
                }
            }, 500);
        }
    }

    /**
     * Renderer side of the wallpaper contract. The presenter and lifecycle are injected through
     * setPresenter and setILifeCycle, and the callbacks below use mWallpaperLifeCycle without a
     * null check.
     */
    public class WallpaperEngine extends AndroidWallpaperEngine implements WallpaperContract.IWallpaperRenderer {

        public WallpaperContract.IWallpaperPresenter mWallpaperPresenter;
        public IWallpaperLifeCycle mWallpaperLifeCycle;

        @Override
        public void startAnimation(AnimationInfo animationInfo) {
            if (mTranDirector != null) {
                // The director sees preview mode only when this engine is both a preview and
                // currently visible.
                animationInfo.setPreview(isPreview() && isVisible());
                mTranDirector.startAnimation(animationInfo);
            }
        }

        @Override
        public void stopAnimation() {
            if (mTranDirector != null) {
                mTranDirector.stopAnimation();
            }
        }

        @Override
        public void updateAnimation(AnimationInfo animationInfo) {
            if (mTranDirector != null) {
                mTranDirector.updateAnimation(animationInfo);
            }
        }

        @Override
        public AndroidLiveWallpaper getServiceApp() {
            return mTranServiceApp;
        }

        @Override
        public ArrayList<CurtainInfo> getCurtainInfo() {
            // Returns no curtain list, so callers receive null.
            return null;
        }

        @Override
        public void setPresenter(WallpaperContract.IWallpaperPresenter presenter) {
            mWallpaperPresenter = presenter;
        }

        @Override
        public void playAnimation(boolean play) {

        }

        @Override
        public boolean isFinished() {
            return mTranDirector.isFinished();
        }

        @Override
        public boolean isCreated() {
            return false;
        }

        @Override
        public void changeTimeAnimation() {

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            TranLog.d(TAG, " WallpaperEngine onCreate");
            super.onCreate(surfaceHolder);
            // The presenter object is not kept here. mWallpaperLifeCycle and mWallpaperPresenter
            // are used on the next lines, so they must already have been set through setILifeCycle
            // and setPresenter, or these calls throw.
            new MondrianPresenter(this);
            mWallpaperLifeCycle.create();
            mWallpaperPresenter.start();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            TranLog.d(TAG, " WallpaperEngine onDestroy engines = " + engines);
            mWallpaperLifeCycle.dispose();
        }

        @Override
        public void onPause() {
            // Adjusts the base class's visible count directly and keeps it below the engine count.
            // For example, with one engine and a count of 2, it drops to 1 and is then clamped to
            // 0.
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
            // The lifecycle resumes only after the base engine has resumed.
            mWallpaperLifeCycle.resume();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            TranLog.d(TAG, " WallpaperEngine onSurfaceChanged");
            super.onSurfaceChanged(holder, format, width, height);
            // Forwards the new size after the base class has handled the surface change.
            mWallpaperLifeCycle.resize(width, height);
        }

        @Override
        public void setILifeCycle(IWallpaperLifeCycle lifeCycle) {
            mWallpaperLifeCycle = lifeCycle;
        }

        @Override
        public void onGyroScopeChange(Vector3 pos) {
        }

        @Override
        public void setSkinColor(float red, float green, float blue, float alpha) {
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            Log.d(TAG, "onCommand, pAction is " + action + ", pY=" + y);
            // Only the action and the y value reach the lifecycle. The base class then handles the
            // command and its result is returned.
            mWallpaperLifeCycle.onCommand(action, y);
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touches go only to the lifecycle; the base handler is not called.
            mWallpaperLifeCycle.onTouchEvent(event);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            Log.e(TAG, " onOffsetsChanged ");
        }
    }
}
