/*
 * Checks the AOD presenter by running a wallpaper engine under GL shadows and reading back which
 * transition is current. Dream-animation event codes, visibility changes and preview auto-play
 * each choose a transition. The result is read from both the presenter's animation info and the
 * layer control, so the two must agree at once. The helpers reach into the host's engine and
 * service for the presenter, the layer control and a layer image's alpha. Each test assigns its
 * own host to mHost, and tearDown stops it and clears the static top-activity component.
 */
package com.transsion.livewallpaper.presenter;

import static com.transsion.common.bean.AodStatus.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.transsion.common.actor.Base2dActor;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.hubsdk.api.app.TranActivityTaskManager;
import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager;
import com.transsion.livewallpaper.StartApp;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.control.TranLayerControl;
import com.transsion.livewallpaper.view.TranCustomResWallpaperService;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class TranAodPresenterTest {
    // The component that counts as the launcher: while it is the top activity, a resume plays
    // AOD_TO_LAUNCHER rather than APPLICATION_TO_LAUNCHER.
    private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher3",
            "com.android.launcher3.uioverride.QuickstepLauncher");
    private WallpaperHost mHost;

    @After
    public void tearDown() throws Exception {
        // The top-activity component is static, so it is reset here; otherwise a component set by
        // one test would still be on top in the next.
        mHost.stop();
        TranActivityTaskManager.setTopActivityComponent(null);
    }

    private TranAodPresenter presenter() {
        return (TranAodPresenter) mHost.engine.mWallpaperPresenter;
    }

    private TranLayerControl control() {
        return mHost.service.tranDirector.mTranLayerControl;
    }

    private float alpha(int layer) {
        // The alpha of the layer image's colour: 1 means fully shown and 0 hidden, and the asserts
        // compare it exactly with a delta of 0.
        return ((Base2dActor) ((ModuleLayer) control().mLayerInfo.get(layer)).getActor()).getImage().getColor().a;
    }

    /**
     * Waits until every layer has finished and rendering is no longer continuous.
     */
    private void waitForEnd() throws InterruptedException {
        // Alphas are only read after this, because a transition still running leaves them at
        // in-between values.
        WallpaperHost.waitFor(() -> control().isFinish()
                && !mHost.service.mTranServiceApp.getGraphics().isContinuousRendering());
    }

    @Test
    public void eventCodesStartTheirTransitionsAndRenderingStopsWhenAllLayersFinish() throws Exception {
        mHost = new WallpaperHost(TranCustomResWallpaperService.class, false);
        // Index code - 1 gives the status for each code, so code 1 is KEYGUARD_TO_AOD and code 12
        // is LAUNCHER_TO_SCREEN_OFF; SCREEN_OFF_TO_KEYGUARD is expected for both code 6 and code
        // 9.
        AodStatus[] expected = {KEYGUARD_TO_AOD, KEYGUARD_TO_LAUNCHER, AOD_TO_KEYGUARD, AOD_TO_LAUNCHER,
                LAUNCHER_TO_AOD, SCREEN_OFF_TO_KEYGUARD, SCREEN_OFF_TO_AOD, AOD_TO_SCREEN_OFF,
                SCREEN_OFF_TO_KEYGUARD, KEYGUARD_TO_SCREEN_OFF, SCREEN_OFF_TO_LAUNCHER, LAUNCHER_TO_SCREEN_OFF};
        for (int code = 1; code <= 12; code++) {
            // notifyEvent returns 1 for each of the twelve accepted codes.
            assertEquals(1, TranDreamAnimationManager.notifyEvent(code));
            assertEquals(expected[code - 1], presenter().mAnimationInfo.getAodStatus());
            // Checked straight after the call, with no wait, so the presenter must hand the status
            // to the layer control synchronously.
            assertEquals(expected[code - 1], control().mCurrentAodStatus);
        }
        // The loop switched status before any transition ended, so code 1 (KEYGUARD_TO_AOD) is
        // replayed and run to its end before any alpha is read.
        TranDreamAnimationManager.notifyEvent(1);
        waitForEnd();
        // In the AOD the picture shows through the mask layer, the launcher layer is hidden.
        assertEquals(1f, alpha(0), 0f);
        assertEquals(0f, alpha(1), 0f);
        // Code 2 (KEYGUARD_TO_LAUNCHER) reverses the two layers: the mask is hidden and the
        // launcher shown.
        TranDreamAnimationManager.notifyEvent(2);
        waitForEnd();
        assertEquals(0f, alpha(0), 0f);
        assertEquals(1f, alpha(1), 0f);
    }

    @Test
    public void resumeStartsTheTransitionFromWhereTheUserWas() throws Exception {
        mHost = new WallpaperHost(TranCustomResWallpaperService.class, false);
        // Starting a non-preview host plays AOD_TO_LAUNCHER without any event.
        waitForEnd();
        assertEquals(AOD_TO_LAUNCHER, control().mCurrentAodStatus);
        // Code 5 sets LAUNCHER_TO_AOD first, so the next assert shows that the resume itself chose
        // AOD_TO_LAUNCHER.
        TranDreamAnimationManager.notifyEvent(5);
        TranActivityTaskManager.setTopActivityComponent(LAUNCHER);
        // Hiding and then showing the engine acts as a resume, and the top activity decides the
        // transition.
        StartApp.setVisible(mHost.engine, false);
        StartApp.setVisible(mHost.engine, true);
        assertEquals(AOD_TO_LAUNCHER, control().mCurrentAodStatus);
        TranActivityTaskManager.setTopActivityComponent(new ComponentName("com.example", "com.example.Main"));
        StartApp.setVisible(mHost.engine, false);
        StartApp.setVisible(mHost.engine, true);
        // With another app on top, the resume starts from the application instead.
        assertEquals(APPLICATION_TO_LAUNCHER, control().mCurrentAodStatus);
        // With the screen off a resume starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.PowerManager.class))
                .setIsInteractive(false);
        // Code 5 sets LAUNCHER_TO_AOD again, and it must still be current after the resume because
        // the screen is off.
        TranDreamAnimationManager.notifyEvent(5);
        StartApp.setVisible(mHost.engine, false);
        StartApp.setVisible(mHost.engine, true);
        assertEquals(LAUNCHER_TO_AOD, control().mCurrentAodStatus);
    }

    @Test
    public void previewPlaysAodKeyguardLauncherAnnouncingEachState() throws Exception {
        // The AOD support property is set to 1 before the host is built.
        TranSystemProperties.set("ro.vendor.mtk_aod_support", "1");
        // The second argument true builds the engine as a preview, which plays its states by
        // itself.
        mHost = new WallpaperHost(TranCustomResWallpaperService.class, true);
        List<AodStatus> played = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Collects each status once, in the order it is first seen, and stops when three have been
        // seen and every layer has finished.
        WallpaperHost.waitFor(() -> {
            AodStatus status = control().mCurrentAodStatus;
            if (status != null && !played.contains(status)) {
                played.add(status);
            }
            return played.size() == 3 && control().isFinish();
        });
        assertEquals(Arrays.asList(SCREEN_OFF_TO_AOD, AOD_TO_KEYGUARD, KEYGUARD_TO_LAUNCHER), played);
        List<Integer> states = new ArrayList<>();
        // Every broadcast must carry the wallpaper-state action with only the include-background
        // flag; a missing wallpaperState extra reads as -1.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals("com.transsion.wallpaper.wallpaper_state", intent.getAction());
            assertEquals(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND, intent.getFlags());
            states.add(intent.getIntExtra("wallpaperState", -1));
        }
        // One state is announced per step, 0, 1 and 2, in the same order as the three transitions
        // played.
        assertEquals(Arrays.asList(0, 1, 2), states);
        // The preview index ends one past the third step.
        assertEquals(3, presenter().mPreviewStatusIndex);
    }
}
