/*
 * Drives a live wallpaper's AOD, keyguard and launcher transition animations by setting an
 * AodStatus on one shared AnimationInfo and asking the renderer to play it. create runs init,
 * which builds that AnimationInfo. For an applied wallpaper, init also registers for
 * dream-animation event codes, which onAodEvent maps to statuses; for some previews it starts a
 * background handler that steps through three demo states. resume chooses a status from screen,
 * lock and last top activity, onCommand lets a host pick states directly, and onEnd stops a
 * finished animation and schedules the next preview step. init must run before resume, onCommand
 * or onEnd, because they use the AnimationInfo it creates.
 */
package com.transsion.livewallpaper.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.transsion.common.Constant;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.contract.IAnimationCallBack;
import com.transsion.common.contract.IWallpaperLifeCycle;
import com.transsion.common.contract.WallpaperContract;
import com.transsion.common.contract.WallpaperContract.IWallpaperRenderer;
import com.transsion.common.helper.TranCareHelper;
import com.transsion.common.utils.DpUtil;
import com.transsion.common.utils.TranLog;
import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager;
import com.transsion.livewallpaper.TranLwpApp;
import com.transsion.livewallpaper.utils.TranSysUtils;

/**
 * The constructor registers it with the renderer as both presenter and life-cycle listener, and
 * init registers it with the AnimationInfo as the animation callback.
 */
public class TranAodPresenter implements WallpaperContract.IWallpaperPresenter, IAnimationCallBack,
        IWallpaperLifeCycle {

    public static final String TAG = TranAodPresenter.class.getSimpleName();

    public final IWallpaperRenderer mWallpaperRenderer;
    public BroadcastReceiver mStateReceiver;
    /**
     * Starts true so the first resume goes ahead; resume does nothing until pause sets it back to
     * true.
     */
    public boolean mPause = true;
    public Constant.MoveDir mMoveDirection = Constant.MoveDir.Initialize;
    /**
     * Last preview state (0 AOD, 1 lock screen, 2 launcher, as in onCommand), which onCommand
     * reads to pick a transition; both onCommand and the preview handler write it.
     */
    public int mLastPreviewState =0;
    /**
     * onEnd schedules the next preview step only while this is true; setState and stopAutoPreview
     * clear it, and setTemplate sets it again.
     */
    public boolean mAutoPlayPreview = true;

    /**
     * Non-null only after changePreviewStatus has started auto-play, and set back to null by
     * dispose, so every use checks for null first.
     */
    public Handler mHandler;
    public AnimationInfo mAnimationInfo;
    public String mWallpaperConfig;
    public ModuleData mModuleData;
    public PowerManager mPowerManager;
    public String mLastTopActivity;
    /**
     * Parallel to previewAodStatus: step i of the preview sets previewAodStatus[i] and
     * previewStatus[i], so both arrays must keep the same length.
     */
    public final int[] previewStatus = {0, 1, 2};

    public final AodStatus[] previewAodStatus = {AodStatus.SCREEN_OFF_TO_AOD,
                                                  AodStatus.AOD_TO_KEYGUARD,
                                                  AodStatus.KEYGUARD_TO_LAUNCHER};
    public TranSystemProperties mTranSystemProperties = new TranSystemProperties();
    /**
     * The XOR gives 0 when the property equals "1" and 1 otherwise, so on such devices the preview
     * starts at SCREEN_OFF_TO_AOD and on the rest it skips to AOD_TO_KEYGUARD.
     */
    public int mPreviewStatusIndex = 1 ^ (TranSystemProperties.
                get("ro.vendor.mtk_aod_support").equals("1") ? 1 : 0);

    public int mTotalDistance;
    public float mPrevXOffset = -1;
    /**
     * Started only by changePreviewStatus and stopped with quitSafely in dispose; it carries every
     * preview step.
     */
    public HandlerThread mHandlerThread = new HandlerThread("PreviewStatus");
    public TranDreamAnimationManager mAodManager;
    public TranDreamAnimationManager.CallBack mAodCallback;

    public TranAodPresenter(IWallpaperRenderer renderer) {
        this.mWallpaperRenderer = renderer;
        mWallpaperRenderer.setILifeCycle(this);
        mWallpaperRenderer.setPresenter(this);
    }

    @Override
    public void start() {
        TranLog.d(TAG , " start");
    }

    @Override
    public void resume() {
        TranLog.e(TAG, "resume, mPause=" + mPause);
        if (!mPause) {
            return;
        }
        mPause = false;

        // mPowerManager and mAnimationInfo come from init, so resume before create would fail
        // here.
        boolean isScreenOn = mPowerManager.isScreenOn();
        boolean isLockScreen = TranSysUtils.isLockScreenOn(TranLwpApp.getContext());
        TranLog.d(TAG , " resume " +" isScreenOn=" + isScreenOn + " isLockScreen=" + isLockScreen+"\n mLastTopActivity is "+mLastTopActivity);
        // For example, if the screen is on, there is no lock, the status is LAUNCHER_TO_AOD and
        // the last top activity contains QuickstepLauncher, the status becomes AOD_TO_LAUNCHER. If
        // the last top activity was another app and this is not a preview, it becomes
        // APPLICATION_TO_LAUNCHER.
        if (isScreenOn && !isLockScreen && mAnimationInfo.getAodStatus() == AodStatus.LAUNCHER_TO_AOD
                && mLastTopActivity != null && mLastTopActivity.contains("QuickstepLauncher")) {
            mAnimationInfo.setAodStatus(AodStatus.AOD_TO_LAUNCHER);
            TranCareHelper.getInstance().setStaticTrackData("atn");
            TranLog.d(TAG , "directly to launcher animation");
        } else if (isScreenOn && !isLockScreen && mLastTopActivity != null &&
            !mLastTopActivity.contains("QuickstepLauncher") && !mWallpaperRenderer.isPreview()) {
            TranLog.d(TAG, "from application to launcher animation");
            mAnimationInfo.setAodStatus(AodStatus.APPLICATION_TO_LAUNCHER);
            TranCareHelper.getInstance().setStaticTrackData("rec");
        } else if (isScreenOn && isLockScreen && mAnimationInfo.getAodStatus() == AodStatus.AOD_TO_KEYGUARD) {
            TranLog.d(TAG, "enter to keyguard and status is AOD_TO_KEYGUARD");
        } else if (isScreenOn) {
            //use default status
        } else {
            // With the screen off nothing plays, yet mPause is already false, so further resume
            // calls return early until pause runs.
            return;
        }
        // In a preview whose index is not 1, with no step already queued, the next step is queued
        // one second later instead of playing the current status now.
        if (mWallpaperRenderer.isPreview() && mHandler != null &&
                !mHandler.hasMessages(4) && mPreviewStatusIndex != 1) {
            mHandler.sendEmptyMessageDelayed(4, 1000);
            return;
        }
        startAnimation();
    }

    @Override
    public void pause() {
        mPause = true;
        // Kept so the next resume can tell whether the user came back from the launcher or from
        // another app.
        mLastTopActivity = TranSysUtils.getTopActivityName();
        TranLog.d(TAG, " pause " + mLastTopActivity);
    }

    @Override
    public void dispose() {
        TranLog.d(TAG, " present dispose");
        if(!mWallpaperRenderer.isPreview()) {
            TranCareHelper.getInstance().setStaticTrackData("des");
        }
        if (mAodManager != null) {
            mAodManager.unRegisterCallback(mAodCallback);
        }
        // Pending steps are removed before mHandler becomes null, and the thread is quit after its
        // queue drains, so no later step runs on a disposed presenter.
        if (null != mHandler) {
            mHandler.removeMessages(4);
            mHandler = null;
            mHandlerThread.quitSafely();
        }
        mPowerManager = (PowerManager) TranLwpApp.getContext().getSystemService(Context.POWER_SERVICE);
        mTotalDistance = DpUtil.dip2px(TranLwpApp.getContext(), 60.0F);
        mAnimationInfo.setPreview(false);

        // Errors from unregistering are ignored so that dispose always completes.
        try {
            TranLwpApp.getContext().unregisterReceiver(mStateReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void render() {
        TranLog.d(TAG , " present render");
    }

    @Override
    public void resize(int width, int height) {
        TranLog.d(TAG , " present resize " + width+","+height);
        String topActivityName = TranSysUtils.getTopActivityName();
        // Only a resize while the launcher is on top replays the animation through resume.
        if (topActivityName == null || !topActivityName.contains("QuickstepLauncher")) {
            return;
        }
        resume();
    }

    @Override
    public void create() {
        TranLog.d(TAG , " present create");
        init();
        if(!mWallpaperRenderer.isPreview()) {
            TranCareHelper.getInstance().setStaticTrackData("cre");
        }
    }

    @Override
    public void onReady(Array<String> registerEvents) {

    }

    @Override
    public void onLoop() {

    }

    @Override
    public void onEnd(Object obj) {
        // stopAnimation acts only once the renderer reports it has finished, so this call stops
        // nothing mid-play.
        stopAnimation();
        // This keeps the preview chain going: each finished step queues message 4 a second later,
        // until the handler's index passes the last step.
        if (mWallpaperRenderer.isPreview() && mWallpaperRenderer.isFinished() 
                && mHandler != null && !mPause && mAutoPlayPreview && !mHandler.hasMessages(4)) {
            mHandler.sendEmptyMessageDelayed(4, 1000);
        }

    }

    /**
     * Synchronized with the preview handler so host commands and auto steps do not interleave
     * their changes to the index, state and AnimationInfo.
     */
    @Override
    public synchronized void onCommand(String action, int wallpaperState) {
        // mHandler is null when changePreviewStatus did not start auto-play (an applied engine, or
        // a preview shown over the keyguard theme or wallpaper picker).
        if ("setState".equalsIgnoreCase(action)) {
            if (mHandler != null) mHandler.removeMessages(4);
            mAutoPlayPreview = false;
            // The transition depends on the old and new states. For example, last 1 and new 0
            // gives KEYGUARD_TO_AOD, and last 0 and new 2 gives AOD_TO_LAUNCHER. Pairs not listed,
            // such as 0 to 0, keep the current status.
            if (wallpaperState == 0) {
                // AOD
                if (mLastPreviewState == 1) {
                    mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_AOD);
                } else if (mLastPreviewState == 2) {
                    mAnimationInfo.setAodStatus(AodStatus.LAUNCHER_TO_AOD);
                }
            } else if (wallpaperState == 1) {
                // LOCK SCREEN
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_KEYGUARD);
            } else {
                // LAUNCHER
                if (mLastPreviewState == 0) {
                    mAnimationInfo.setAodStatus(AodStatus.AOD_TO_LAUNCHER);
                } else if (mLastPreviewState == 1) {
                    mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_LAUNCHER);
                }
            }
            startAnimation();
            // Recorded after starting, so the next setState sees this state as the previous one.
            mLastPreviewState = wallpaperState;
        } else if ("stopAutoPreview".equalsIgnoreCase(action)) {
            if (mHandler != null) mHandler.removeMessages(4);
            mAutoPlayPreview = false;
        } else if ("setTemplate".equalsIgnoreCase(action)) {
            mAutoPlayPreview = true;
            // Restarts the demo from its first step at once, not after the usual one-second delay.
            mPreviewStatusIndex = 0;
            if (mHandler != null) {
                mHandler.removeMessages(4);
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public void loadSettings() {
        TranLog.d(TAG , " present loadSettings");
    }

    public void startAnimation() {
        // Without a libGDX graphics instance nothing can render, so the request is dropped.
        if (Gdx.graphics == null) {
            return;
        }

        TranLog.d(TAG , " present startAnimation "+mWallpaperConfig);

        if (mWallpaperRenderer.getServiceApp() != null) {
            mWallpaperRenderer.getServiceApp().getGraphics().setContinuousRendering(true);
            // The service app's graphics becomes the global Gdx.graphics, so static libGDX calls
            // reach this wallpaper's surface.
            redirectStaticGdxVariables();
        }
        changeTimeAnimation();
        mWallpaperRenderer.startAnimation(mAnimationInfo);
    }

    public void stopAnimation() {
        TranLog.d(TAG , " present stopAnimation preview = "+mAnimationInfo.isPreview()+ " finish = "+mWallpaperRenderer.isFinished());
        if(!mWallpaperRenderer.isFinished()){
            return;
        }
        // The action is set before the renderer stops, and continuous rendering is then turned off
        // to stop frame updates between animations.
        mAnimationInfo.setAction("tran.animation.action.model");
        mWallpaperRenderer.stopAnimation();
        if (mWallpaperRenderer.getServiceApp() != null) {
            mWallpaperRenderer.getServiceApp().getGraphics().setContinuousRendering(false);
        }
        TranLog.d(TAG , " present stopAnimation");
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
            int yPixelOffset) {

    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    /**
     * Module data must be read before the AnimationInfo is built because it is passed into it.
     * changePreviewStatus runs last because its steps use that AnimationInfo.
     */
    private void init() {
        TranLog.d(TAG, "create present init " +mWallpaperConfig);

        //read and set ModuleData
        mModuleData = TranSysUtils.readAndSetModuleData(mWallpaperConfig);

        mAnimationInfo = new AnimationInfo();
        mAnimationInfo.setCallBack(this)
            .setBatteryType(-1)
            .setBatteryLevel(100)
            .setModuleData(mModuleData);

        loadSettings();

        // An applied wallpaper starts from the current lock state and listens for system
        // dream-animation events; a preview gets neither.
        if(!mWallpaperRenderer.isPreview()) {
            if (TranSysUtils.isLockScreenOn(TranLwpApp.getContext())) {
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_KEYGUARD);
            } else {
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_LAUNCHER);
            }

            mAodManager = new TranDreamAnimationManager();
            mAodCallback = eventCode -> onAodEvent(eventCode);
            mAodManager.registerCallback(mAodCallback);
        }
        mPowerManager = (PowerManager) TranLwpApp.getContext().getSystemService(Context.POWER_SERVICE);
        mTotalDistance = DpUtil.dip2px(TranLwpApp.getContext(), 60.0F);
        mLastTopActivity = TranSysUtils.getTopActivityName();
        changePreviewStatus();
    }

    private void redirectStaticGdxVariables() {
        if (mWallpaperRenderer.getServiceApp().getGraphics() != Gdx.graphics) {
            Gdx.graphics = mWallpaperRenderer.getServiceApp().getGraphics();
        }
    }

    public void setAutoPreview(boolean value) {
        mAutoPlayPreview = value;
    }

    public void setWallpaperConfig(String config) {
        mWallpaperConfig = config;
    }

    private void changePreviewStatus() {
        // Auto-play runs only for a preview whose top activity is neither the keyguard theme
        // screen nor the wallpaper picker.
        boolean previewAction = mWallpaperRenderer.isPreview()
                        && !"com.transsion.keyguardtheme.keyguard.ui.KeyguardThemeActivity"
                        .equalsIgnoreCase(TranSysUtils.getTopActivityName())
                        && !"com.android.wallpaper.picker.CustomizationPickerActivity"
                        .equalsIgnoreCase(TranSysUtils.getTopActivityName());
        if(!previewAction) { 
            TranLog.e(TAG,"not auto  play animation");
            return;
        }
        TranCareHelper.getInstance().setStaticTrackData("pre");
        // The thread is started here before its looper is passed to the handler, since a handler
        // needs a running looper.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Locked like onCommand, so a setTemplate or setState from the main thread waits
                // for the step to finish instead of racing its index, state and animation info.
                synchronized (TranAodPresenter.this) {
                    // Past the last step nothing more happens, so the demo ends after at most
                    // three steps.
                    if (mPreviewStatusIndex >= previewStatus.length) {
                        return;
                    }
                    // Any other message code broadcasts and replays the current status without
                    // advancing to the next one.
                    if (msg.what == 4) {
                        mAnimationInfo.setAodStatus(previewAodStatus[mPreviewStatusIndex]);
                        mAnimationInfo.setPreviewStatus(previewStatus[mPreviewStatusIndex]);
                    }
                    sendPreviewStatusReceiver(mAnimationInfo.getPreviewStatus());
                    startAnimation();
                    mLastPreviewState = mPreviewStatusIndex;
                    mPreviewStatusIndex ++;
                }
            }
        };
        // The first step runs one second after creation.
        mHandler.sendEmptyMessageDelayed(4, 1000);
    }

    private void changeTimeAnimation()
    {
        mWallpaperRenderer.changeTimeAnimation();
    }

    public void sendPreviewStatusReceiver(int status) {
        Intent intent = new Intent("com.transsion.wallpaper.wallpaper_state");
        // also deliver to receivers of background apps
        intent.addFlags(0x01000000);
        intent.putExtra("wallpaperState", status);
        TranLwpApp.getContext().sendBroadcast(intent);
    }

    /**
     * Maps each dream-animation event code to a transition, records a tracking tag for codes 1 to
     * 8, and plays the result.
     */
    public void onAodEvent(int code) {
        TranLog.d(TAG, "eventCode is " + code);
        switch (code) {
            case 3:
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_KEYGUARD);
                TranCareHelper.getInstance().setStaticTrackData("atk");
                break;
            case 1:
                mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_AOD);
                TranCareHelper.getInstance().setStaticTrackData("kta");
                break;
            case 4:
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_LAUNCHER);
                TranCareHelper.getInstance().setStaticTrackData("atn");
                break;
            case 5:
                mAnimationInfo.setAodStatus(AodStatus.LAUNCHER_TO_AOD);
                TranCareHelper.getInstance().setStaticTrackData("nta");
                break;
            case 2:
                mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_LAUNCHER);
                TranCareHelper.getInstance().setStaticTrackData("ktn");
                break;
            case 6:
                mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_KEYGUARD);
                TranCareHelper.getInstance().setStaticTrackData("ntk");
                break;
            case 8:
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_SCREEN_OFF);
                TranCareHelper.getInstance().setStaticTrackData("ats");
                break;
            case 7:
                mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_AOD);
                TranCareHelper.getInstance().setStaticTrackData("sta");
                break;
            // Codes 9 to 12 change the status without recording any tracking data.
            case 9:
                mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_KEYGUARD);
                break;
            case 10:
                mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_SCREEN_OFF);
                break;
            case 11:
                mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_LAUNCHER);
                break;
            case 12:
                mAnimationInfo.setAodStatus(AodStatus.LAUNCHER_TO_SCREEN_OFF);
                break;
            default:
                // For an unknown code the previous status stays and is played again by the
                // startAnimation call below.
                TranLog.w(TAG, "unknown code=" + code);
                break;
        }
        startAnimation();
    }
}
