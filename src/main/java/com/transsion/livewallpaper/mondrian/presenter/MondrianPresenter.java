/*
 * Drives the Mondrian wallpaper's animation by keeping one AnimationInfo, setting its AOD
 * transition status and asking the renderer to play it. On an applied engine the status comes from
 * TranDreamAnimationManager event codes and from resume. In a preview, a background Handler walks
 * through three transitions and broadcasts each step index; each step comes one second after the
 * previous animation ends. onEnd stops rendering and queues the next preview step, while onCommand
 * lets the preview host change the style, jump to a state or halt the cycle. The handler step and
 * onCommand share the presenter's lock.
 */
package com.transsion.livewallpaper.mondrian.presenter;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.transsion.common.Common;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.contract.IAnimationCallBack;
import com.transsion.common.contract.IWallpaperLifeCycle;
import com.transsion.common.contract.WallpaperContract;
import com.transsion.common.repository.SPRepository;
import com.transsion.common.utils.TranLog;
import com.transsion.hubsdk.api.trandreamanimation.TranDreamAnimationManager;
import com.transsion.hubsdk.common.exception.TranThubIncompatibleException;
import com.transsion.livewallpaper.mondrian.utils.Utils;

public class MondrianPresenter implements WallpaperContract.IWallpaperPresenter, IWallpaperLifeCycle, IAnimationCallBack {

    public static final String TAG = "MondrianPresenter";
    public WallpaperContract.IWallpaperRenderer mWallpaperRenderer;
    public TranDreamAnimationManager mAodManager;
    public TranDreamAnimationManager.CallBack mAodCallback;
    public AnimationInfo mAnimationInfo;
    public Display mDisplay;
    public Handler mHandler;
    public HandlerThread mHandlerThread;
    /**
     * The preview cycle in order. Steps 0, 1 and 2 end in AOD, keyguard and launcher, the same
     * numbering setState uses for mLastPreviewState.
     */
    public AodStatus mPreviewAodStatus[] = {AodStatus.SCREEN_OFF_TO_AOD,
        AodStatus.AOD_TO_KEYGUARD, AodStatus.KEYGUARD_TO_LAUNCHER};
    /**
     * The next step the handler plays; once it reaches 3 the cycle stops until changeMondrianStyle
     * sets it back to 0.
     */
    public int mPreviewStatusIndex;
    /**
     * Starts true, so onEnd queues no preview step until resume has run.
     */
    public boolean mPause = true;
    public int mLastPreviewState = 0;
    /**
     * Cleared by setState so onEnd stops queuing steps; set again by changeMondrianStyle.
     */
    public boolean mAutoPlayPreview = true;
    public int mScreenState;

    /**
     * Registers itself with the renderer before init, and init already calls the renderer's
     * isPreview and updateAnimation, so the renderer must answer those during construction.
     */
    public MondrianPresenter(WallpaperContract.IWallpaperRenderer wallpaperRenderer) {
        mWallpaperRenderer = wallpaperRenderer;
        mWallpaperRenderer.setILifeCycle(this);
        mWallpaperRenderer.setPresenter(this);
        init();
    }

    @Override
    public void start() {

    }

    @Override
    public void create() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void render() {

    }

    @Override
    public void pause() {
        Log.d(TAG, "==zzy pause");
        mPause = true;
    }

    @Override
    public void resume() {
        Log.d(TAG, "==zzy resume");
        mPause = false;
        // A non-preview engine starts an application-to-launcher animation in either of two cases.
        // In the first, the lock screen is off and the status is none of LAUNCHER_TO_AOD,
        // AOD_TO_LAUNCHER and SCREEN_OFF_TO_LAUNCHER. In the second, the info is not yet marked
        // init and the status is none of LAUNCHER_TO_AOD, AOD_TO_KEYGUARD and KEYGUARD_TO_AOD. A
        // preview never starts here.
        if ((!mWallpaperRenderer.isPreview()
                && !Utils.isLockScreenOn(Common.getInstance().getContext())
                && mAnimationInfo.getAodStatus() != AodStatus.LAUNCHER_TO_AOD
                && mAnimationInfo.getAodStatus() != AodStatus.AOD_TO_LAUNCHER
                && mAnimationInfo.getAodStatus() != AodStatus.SCREEN_OFF_TO_LAUNCHER)
                || (!mWallpaperRenderer.isPreview()
                && !mAnimationInfo.isInit()
                && mAnimationInfo.getAodStatus() != AodStatus.LAUNCHER_TO_AOD
                && mAnimationInfo.getAodStatus() != AodStatus.AOD_TO_KEYGUARD
                && mAnimationInfo.getAodStatus() != AodStatus.KEYGUARD_TO_AOD)) {
            // Marking init makes the second clause false on later resumes, so after this only the
            // lock-screen clause can start it.
            mAnimationInfo.setInit(true);
            mAnimationInfo.setAodStatus(AodStatus.APPLICATION_TO_LAUNCHER);
            startAnimation();
        } else {
            Log.e(TAG, "resume but not start animation");
        }
    }

    @Override
    public void dispose() {
        Log.d(TAG, "==zzy dispose");
        if (mAodManager != null) {
            try {
                mAodManager.unRegisterCallback(mAodCallback);
            } catch (TranThubIncompatibleException e) {
                TranLog.e(TAG, e.toString());
            }
        }

        // Drops any queued preview step and the handler itself, so onEnd, which checks for null,
        // queues nothing more.
        if (mHandler != null) {
            mHandler.removeMessages(4);
            mHandler = null;
        }

        // Only a preview engine quits the thread, matching changePreviewStatus, which starts it
        // only for a preview.
        if (mWallpaperRenderer.isPreview()) {
            mHandlerThread.quitSafely();
        }
    }

    @Override
    public void loadSettings() {

    }

    @Override
    public void onReady(Array array) {

    }

    private void init() {

        TranLog.d(TAG, " present init");
        // The defaults are a one-second, 60 fps info with this as callback, a starting status of
        // KEYGUARD_TO_LAUNCHER and the style stored under mondrian_style, or 0 if none is stored.
        // The renderer receives the info before any animation starts.
        mAnimationInfo = new AnimationInfo();
        mAnimationInfo.setAction("tran.animation.action.model");
        mAnimationInfo.setDuration(1.0f);
        mAnimationInfo.setFps(60);
        mAnimationInfo.setCallBack(this).setAnimAcc(true)
                .setTouchable(true)
                .setPreview(mWallpaperRenderer.isPreview())
                .setAodStatus(AodStatus.KEYGUARD_TO_LAUNCHER)
                .setStyle(SPRepository.getInstance().getInt("mondrian_style", 0));
        mWallpaperRenderer.updateAnimation(mAnimationInfo);
        loadSettings();
        DisplayManager dm = (DisplayManager) Common.getInstance().getContext()
                .getSystemService(Context.DISPLAY_SERVICE);
        mDisplay = dm.getDisplay(Display.DEFAULT_DISPLAY);
        mScreenState = mDisplay.getState();
        // Created for every engine but started only in changePreviewStatus, so its looper exists
        // only on the auto-play path.
        mHandlerThread = new HandlerThread("PreviewStatus");
        // Only an applied engine listens for system AOD events, and each event code goes to
        // onAodEvent. A failed registration is logged and the engine runs without events.
        if (!mWallpaperRenderer.isPreview()) {
            mAodManager = new TranDreamAnimationManager();
            mAodCallback = eventCode -> onAodEvent(eventCode);
            try {
                mAodManager.registerCallback(mAodCallback);
            } catch (TranThubIncompatibleException e) {
                TranLog.e(TAG, e.toString());
            }
        }
        changePreviewStatus();
    }

    private void changePreviewStatus() {
        if (!mWallpaperRenderer.isPreview() || "com.transsion.keyguardtheme.keyguard.ui.KeyguardThemeActivity".
                equalsIgnoreCase(Utils.getTopActivityName()) ||
                "com.android.wallpaper.picker.CustomizationPickerActivity".
                        equalsIgnoreCase(Utils.getTopActivityName())) {
            TranLog.e(TAG, "not auto  play animation");
            return;
        }
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Locked like onCommand, so a changeMondrianStyle or setState from the main thread
                // waits for the step to finish instead of racing its index, state and status.
                synchronized (MondrianPresenter.this) {
                    // Guards the array index: after step 2 the index is 3, and later messages,
                    // such as the one onEnd queues after the last step, do nothing.
                    if (mPreviewStatusIndex >= mPreviewAodStatus.length) return;

                    // Message 4 takes its status from the cycle; any other code would replay
                    // whatever status is current.
                    if (4 == msg.what) {
                        Log.d(TAG, "preview start animation, aod state=" + mPreviewAodStatus[mPreviewStatusIndex]);
                        mAnimationInfo.setAodStatus(mPreviewAodStatus[mPreviewStatusIndex]);
                    }
                    sendPreviewStatusReceiver(mPreviewStatusIndex);
                    startAnimation();
                    // Records the step as the state that setState later starts from, e.g. after
                    // step 1 a setState with 0 plays KEYGUARD_TO_AOD.
                    mLastPreviewState = mPreviewStatusIndex;
                    mPreviewStatusIndex++;
                }
            }
        };
        // The first step plays one second after setup, and onEnd queues each later one.
        mHandler.sendEmptyMessageDelayed(4, 1000L);
    }

    public void startAnimation() {
        // Does nothing until libGDX graphics exist. Otherwise the info goes to the renderer, and
        // continuous rendering stays on until stopAnimation turns it off.
        if (Gdx.graphics == null) {
            return;
        }
        mWallpaperRenderer.startAnimation(mAnimationInfo);
        if (mWallpaperRenderer.getServiceApp() != null) {
            mWallpaperRenderer.getServiceApp().getGraphics().setContinuousRendering(true);
        }
    }

    public void stopAnimation() {
        TranLog.d(TAG, " present stopAnimation preview = " + mAnimationInfo.isPreview() + " finish = " + mWallpaperRenderer.isFinished());
        mAnimationInfo.setAction("tran.animation.action.model");
        mWallpaperRenderer.stopAnimation();
        mWallpaperRenderer.getServiceApp().getGraphics().setContinuousRendering(false);
        TranLog.d(TAG, " present stopAnimation");
    }

    @Override
    public void onLoop() {
    }

    @Override
    public void onEnd(Object object) {
        stopAnimation();
        // Only an unpaused preview with a handler and auto-play on continues the cycle; an applied
        // engine just stops.
        if (!mWallpaperRenderer.isPreview() || mHandler == null || mPause) {
            return;
        }
        if (!mAutoPlayPreview) {
            return;
        }
        // Keeps at most one step pending. Step 0 plays at 1 s and its end queues step 1 a second
        // later, then step 2 follows; the end of step 2 queues a message that the index guard
        // ignores.
        if (!mHandler.hasMessages(4)){
            mHandler.sendEmptyMessageDelayed(4, 1000L);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

    }

    @Override
    public synchronized void onCommand(String action, int state) {
        // mHandler is null when changePreviewStatus did not start auto-play (an applied engine, or
        // a preview shown over the keyguard theme or wallpaper picker).
        // changeMondrianStyle restarts the preview cycle from its first state right away.
        if (action.contains("changeMondrianStyle")) {
            mAnimationInfo.setStyle(state);
            // The index goes to 0 and auto-play turns on before the send, so the handler, which
            // waits for this lock, replays SCREEN_OFF_TO_AOD with the new style.
            mPreviewStatusIndex = 0;
            mAutoPlayPreview = true;
            if (mHandler != null) {
                mHandler.removeMessages(4);
                mHandler.sendEmptyMessage(4);
            }
        } else if (action.contains("setState")) {
            if (mHandler != null) mHandler.removeMessages(4);
            // Stops the cycle: the pending step is removed and onEnd queues no more.
            mAutoPlayPreview = false;
            // Picks the transition from mLastPreviewState to the requested state. Asking for the
            // AOD or launcher state already shown leaves the status unchanged, while keyguard from
            // keyguard or launcher plays KEYGUARD_TO_LAUNCHER.
            if (state == 0/*AOD*/) {
                if (mLastPreviewState == 1) {
                    mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_AOD);
                } else if (mLastPreviewState == 2) {
                    mAnimationInfo.setAodStatus(AodStatus.LAUNCHER_TO_AOD);
                }
            } else if (state == 1 /*KEYGUARD*/) {
                if (mLastPreviewState == 0) {
                    mAnimationInfo.setAodStatus(AodStatus.AOD_TO_KEYGUARD);
                } else {
                    mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_LAUNCHER);
                }
            } else {
                // Any state other than 0 and 1 is taken as launcher.
                if (mLastPreviewState == 0) {
                    mAnimationInfo.setAodStatus(AodStatus.AOD_TO_LAUNCHER);
                } else if (mLastPreviewState == 1) {
                    mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_LAUNCHER);
                }
            }
            startAnimation();
            mLastPreviewState = state;
        } else if (action.contains("setWallpaper")) {
            // Only cancels the pending step. mAutoPlayPreview is left as it is, so the end of a
            // running animation can still queue another.
            if (mHandler != null) mHandler.removeMessages(4);
        }
    }

    // maps event codes from TranDreamAnimationManager to AOD transitions
    public void onAodEvent(int eventCode) {
        TranLog.d(TAG, "eventCode is " + eventCode);
        // Each known code sets one transition, with 6 and 9 both giving SCREEN_OFF_TO_KEYGUARD;
        // the animation is started after the switch in every case.
        switch (eventCode) {
            case 2:
                mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_LAUNCHER);
                break;
            case 1:
                mAnimationInfo.setAodStatus(AodStatus.KEYGUARD_TO_AOD);
                break;
            case 3:
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_KEYGUARD);
                break;
            case 4:
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_LAUNCHER);
                break;
            case 5:
                mAnimationInfo.setAodStatus(AodStatus.LAUNCHER_TO_AOD);
                break;
            case 7:
                mAnimationInfo.setAodStatus(AodStatus.SCREEN_OFF_TO_AOD);
                break;
            case 8:
                mAnimationInfo.setAodStatus(AodStatus.AOD_TO_SCREEN_OFF);
                break;
            case 6:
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
            // An unknown code keeps the previous status, and startAnimation still replays it.
            default:
                TranLog.w(TAG, "unknown code=" + eventCode);
                break;
        }
        startAnimation();
    }

    /**
     * The preview handler sends this with the step index, 0, 1 or 2, under the extra
     * wallpaperState.
     */
    public void sendPreviewStatusReceiver(int wallpaperState) {
        Intent intent = new Intent("com.transsion.wallpaper.wallpaper_state");
        // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
        intent.addFlags(16777216);
        intent.putExtra("wallpaperState", wallpaperState);
        Common.getInstance().getContext().sendBroadcast(intent);
    }

}
