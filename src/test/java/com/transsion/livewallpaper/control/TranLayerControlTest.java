package com.transsion.livewallpaper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.math.Vector3;
import com.transsion.common.actor.BackwardVideoActor;
import com.transsion.common.actor.BaseActor;
import com.transsion.common.actor.Base2dActor;
import com.transsion.common.actor.CubeActor;
import com.transsion.common.actor.ImageAnim;
import com.transsion.common.actor.ImageVideo;
import com.transsion.common.actor.MaskAnimationEffectActor;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.utils.TranSysUtils;
import com.transsion.livewallpaper.view.TranCustomResWallpaperService;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class TranLayerControlTest {
    @Test
    public void everyLayerTypeAnimatesIntoTheAodAndFinishes() throws Exception {
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, false);
        TranLayerControl control = host.service.tranDirector.mTranLayerControl;
        TranDreamAnimationManager.notifyEvent(7);
        // The backward video's layer finishes when its video ends, not when its actions end.
        BackwardVideoActor backward = (BackwardVideoActor) ((ModuleLayer) control.mLayerInfo.get(5)).getActor();
        WallpaperHost.waitFor(() -> {
            synchronized (control.mAnimLock) {
                return backward.mMediaPlayer.isPlaying() && !backward.getImage().hasActions();
            }
        });
        synchronized (control.mAnimLock) {
            assertFalse(backward.isFinish());
        }
        WallpaperHost.waitFor(() -> control.isFinish()
                && !host.service.mTranServiceApp.getGraphics().isContinuousRendering());
        float[] alphas = {1f, 0f, 1f, 1f, 1f, 1f};
        for (int i = 0; i < alphas.length; i++) {
            BaseActor actor = ((ModuleLayer) control.mLayerInfo.get(i)).getActor();
            assertTrue(actor.isFinish());
            assertEquals(actor.getName(), alphas[i], ((Base2dActor) actor).getImage().getColor().a, 0f);
        }
        // The mask layer grew to its last frame and 0.7 of the screen; the frame layer played to
        // its last frame, the video to its end; the cube turned and grew to full size.
        MaskAnimationEffectActor mask = (MaskAnimationEffectActor) ((ModuleLayer) control.mLayerInfo.get(0)).getActor();
        assertEquals(9, mask.lastIdx);
        assertEquals(756f, mask.getImage().getWidth(), 0f);
        ImageAnim frame = (ImageAnim) ((ModuleLayer) control.mLayerInfo.get(3)).getActor();
        assertEquals(5, frame.mAnimation.getKeyFrameIndex(frame.mStateTime));
        ImageVideo video = (ImageVideo) ((ModuleLayer) control.mLayerInfo.get(4)).getActor();
        assertEquals(ImageVideo.VideoState.FINISHED, video.mVideoState);
        CubeActor cube = (CubeActor) control.m3dActorMap.get("cube");
        assertTrue(cube.isFinish());
        assertEquals(new Vector3(1f, 1f, 1f), cube.mScaleXYZ);
        assertEquals(new Vector3(45f, 45f, 0f), cube.mRotateXYZ);

        // A prepared event arriving after a transition still lets either video play or finish.
        synchronized (control.mAnimLock) {
            TranDreamAnimationManager.notifyEvent(3);
            shadowOf(video.mMediaPlayer).invokePreparedListener();
            shadowOf(backward.mMediaPlayer).invokePreparedListener();
        }
        WallpaperHost.waitFor(control::isFinish);
        assertEquals(ImageVideo.VideoState.FINISHED, video.mVideoState);
        host.stop();
    }

    @Test
    public void anAodStyleWithACubeKeepsTheLauncherCube() throws Exception {
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, false);
        TranLayerControl control = host.service.tranDirector.mTranLayerControl;
        // Style "aod1" gets a cube of its own, built as the theme's launcher cube is.
        ModuleLayer aodCube = (ModuleLayer) TranSysUtils.readAndSetModuleData(null).getLayer().get(6);
        aodCube.setName("aod1cube");
        CountDownLatch done = new CountDownLatch(1);
        host.service.mTranServiceApp.postRunnable(() -> {
            aodCube.getActor().init(control.mModuleData, aodCube, RuntimeEnvironment.getApplication());
            synchronized (control.mAnimLock) {
                control.mLayerInfo.add(aodCube);
                ((List) control.mAodLayersMap.get("aod1")).add(aodCube);
                control.m3dActorMap.put("aod1cube", aodCube.getActor());
                control.setAodStyle(0);
            }
            done.countDown();
        });
        host.service.mTranServiceApp.getGraphics().requestRendering();
        WallpaperHost.waitFor(() -> done.getCount() == 0);
        assertEquals(new HashSet<>(Arrays.asList("cube", "aod1cube")), control.m3dActorMap.keySet());
        host.stop();
    }
}
