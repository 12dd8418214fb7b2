package com.transsion.livewallpaper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.transsion.common.actor.BackwardVideoActor;
import com.transsion.common.actor.BaseActor;
import com.transsion.common.actor.Base2dActor;
import com.transsion.common.actor.CubeActor;
import com.transsion.common.actor.ImageActor;
import com.transsion.common.actor.ImageAnim;
import com.transsion.common.actor.ImageVideo;
import com.transsion.common.actor.MaskAnimationEffectActor;
import com.transsion.common.actor.SingleEffectActor;
import com.transsion.common.bean.AnimationInfo;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleData;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.image.EffectImage;
import com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.utils.TranSysUtils;
import com.transsion.livewallpaper.view.TranCustomResWallpaperService;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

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
        // Both videos' frames arrive in a generated texture name.
        assertTrue(video.mTextures[0] != 0 && backward.mTextures[0] != 0);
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

        // Disposing the cube frees every face's texture and the shaders of its batch.
        synchronized (control.mAnimLock) {
            control.m3dActorMap.clear();
            int shaders = ShaderProgram.getNumManagedShaderPrograms();
            cube.dispose();
            assertTrue(ShaderProgram.getNumManagedShaderPrograms() < shaders);
            for (NodePart part : cube.mBoxModel.nodes.first().parts) {
                TextureAttribute face = (TextureAttribute) part.material.get(TextureAttribute.Diffuse);
                assertEquals(part.meshPart.id, 0, face.textureDescription.texture.getTextureObjectHandle());
            }
        }
        host.stop();
    }

    @Test
    public void layersLackingAListTheirPathOrTheirVideoStillInitFinishAndDispose() throws Exception {
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, false);
        ModuleData data = TranSysUtils.readAndSetModuleData(null);
        Context context = RuntimeEnvironment.getApplication();
        // An image layer without aodToScreenOff takes its first state from launcherToAod.
        ModuleLayer badge = (ModuleLayer) data.getLayer().get(2);
        badge.getAnimation().setAodToScreenOff(null);
        ImageActor image = new ImageActor();
        image.init(data, badge, context);
        assertEquals(1f, image.getImage().getColor().a, 0f);
        // A frame layer without a path of its own has no last-frame texture to dispose.
        ModuleLayer sparkle = (ModuleLayer) data.getLayer().get(3);
        sparkle.setPath(null);
        ImageAnim frame = new ImageAnim();
        frame.init(data, sparkle, context);
        frame.dispose();
        // A video that cannot be opened finishes instead of starting a player never prepared.
        ModuleLayer layer = (ModuleLayer) data.getLayer().get(4);
        layer.setPathFileName("video/missing.mp4");
        ImageVideo video = new ImageVideo();
        video.init(data, layer, context);
        video.animationTo(layer, AodStatus.SCREEN_OFF_TO_AOD, new AnimationInfo());
        video.update();
        video.update();
        assertTrue(video.isFinish());
        host.stop();
    }

    @Test
    public void aNewPictureReplacesTheEffectTexturesOnceAndAMissingOneFallsBack() throws Exception {
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, false);
        TranLayerControl control = host.service.tranDirector.mTranLayerControl;
        SingleEffectActor launcher = (SingleEffectActor) ((ModuleLayer) control.mLayerInfo.get(1)).getActor();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("normal/badge.png")) {
            Files.copy(in, file.toPath());
        }
        WallpaperBean bean = new WallpaperBean();
        bean.imagePath = file.getPath();
        changeTexture(host, control, bean);
        // The blur reads the new picture (48 px wide) too; the same picture again makes no texture.
        assertEquals(48, launcher.mTexture.getWidth());
        assertSame(launcher.mTexture, ((EffectImage) launcher.getImage()).mTexture);
        Texture picture = launcher.mTexture;
        changeTexture(host, control, bean);
        assertSame(picture, launcher.mTexture);
        // A picture that is gone gives the layer's own (box2.png, 108 px), as at init.
        bean.imagePath = file.getPath() + ".gone";
        changeTexture(host, control, bean);
        assertEquals(108, launcher.mTexture.getWidth());
        host.stop();
    }

    /**
     * Hands the picture to the layers and waits until the GL thread has run what they posted.
     */
    private static void changeTexture(WallpaperHost host, TranLayerControl control, WallpaperBean bean)
            throws InterruptedException {
        control.changeTexture(bean);
        WallpaperHost.glFrame(host.service.mTranServiceApp);
    }

    @Test
    public void anAodStyleWithACubeKeepsTheLauncherCube() throws Exception {
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, false);
        TranLayerControl control = host.service.tranDirector.mTranLayerControl;
        // Style "aod1" gets a cube of its own, built as the theme's launcher cube is.
        ModuleLayer aodCube = (ModuleLayer) TranSysUtils.readAndSetModuleData(null).getLayer().get(6);
        aodCube.setName("aod1cube");
        host.service.mTranServiceApp.postRunnable(() -> {
            aodCube.getActor().init(control.mModuleData, aodCube, RuntimeEnvironment.getApplication());
            synchronized (control.mAnimLock) {
                control.mLayerInfo.add(aodCube);
                ((List) control.mAodLayersMap.get("aod1")).add(aodCube);
                control.m3dActorMap.put("aod1cube", aodCube.getActor());
                control.setAodStyle(0);
            }
        });
        WallpaperHost.glFrame(host.service.mTranServiceApp);
        assertEquals(new HashSet<>(Arrays.asList("cube", "aod1cube")), control.m3dActorMap.keySet());
        host.stop();
    }
}
