/*
 * Runs both custom-resource wallpaper services end to end through a WallpaperHost. It checks which
 * layers and actors are built, how a preview differs from the applied wallpaper, and how engine
 * commands change state, style, filter and playback and promote the preview to the applied keys.
 * It also covers colour computation, the third-wallpaper setting and the exit that follows when
 * the service is destroyed. State passes between the steps through the SPRepository singleton: the
 * tests write keys before building a host and read them after commands. picture() gives the
 * services a real, decodable 48x48 PNG to load.
 */
package com.transsion.livewallpaper.view;

import static com.transsion.common.bean.AodStatus.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;

import com.transsion.common.actor.BackwardVideoActor;
import com.transsion.common.actor.Base2dActor;
import com.transsion.common.actor.CubeActor;
import com.transsion.common.actor.ImageActor;
import com.transsion.common.actor.ImageAnim;
import com.transsion.common.actor.ImageVideo;
import com.transsion.common.actor.MaskAnimationEffectActor;
import com.transsion.common.actor.SingleEffectActor;
import com.transsion.common.bean.AodStatus;
import com.transsion.common.bean.module.ModuleLayer;
import com.transsion.common.image.EffectImage;
import com.transsion.common.image.MaskAnimationEffectImage;
import com.transsion.common.repository.SPRepository;
import com.transsion.hubsdk.api.app.TranActivityTaskManager;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.control.TranLayerControl;
import com.transsion.livewallpaper.presenter.TranAodPresenter;
import com.transsion.resource.custom.TranSetAodActivity;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class TranCustomResWallpaperServiceTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    // The shared preference store the services read their wallpaper, filter and style keys from.
    private final SPRepository mSp = SPRepository.getInstance();

    /**
     * A real PNG (48x48) copied from the assets to a file.
     */
    private String picture(String name) throws Exception {
        // Files.copy without a replace option throws if the file already exists, so each name can
        // be used only once per test run.
        File file = new File(mContext.getFilesDir(), name);
        try (InputStream in = mContext.getAssets().open("normal/badge.png")) {
            Files.copy(in, file.toPath());
        }
        return file.getPath();
    }

    @Test
    public void enginesBuildEveryLayerOnTheirPictureFromTheirKeys() throws Exception {
        // Preview keys and applied keys get different values, so each assert below shows which set
        // an engine read.
        mSp.putString("preview_wallpaper_path", picture("a_preview.png"));
        mSp.putInt("preview_filter_index", 5);
        mSp.putInt("filter_index", 4);
        mSp.putInt("aod_style_index", 1);
        // The non-preview engine takes filter_index and aod_style_index, not the preview keys.
        WallpaperHost applied = new WallpaperHost(TranCustomResWallpaperService.class, false);
        TranLayerControl control = applied.service.tranDirector.mTranLayerControl;
        List<String> names = new ArrayList<>();
        List<Class<?>> types = new ArrayList<>();
        for (Object layer : control.mLayerInfo) {
            names.add(((ModuleLayer) layer).getName());
            types.add(((ModuleLayer) layer).getActor().getClass());
        }
        // Index 0 is the mask layer, 1 the launcher layer and 5 the backward video; the asserts
        // below use these positions.
        assertEquals(Arrays.asList("aod1", "launcher", "badge", "sparkle", "video", "backvideo", "cube"), names);
        assertEquals(Arrays.asList(MaskAnimationEffectActor.class, SingleEffectActor.class, ImageActor.class,
                ImageAnim.class, ImageVideo.class, BackwardVideoActor.class, CubeActor.class), types);
        // Seven layers are built, but the 2D stage holds six actors and the cube is found in the
        // 3D actor map.
        assertEquals(6, control.mStage.getActors().size);
        assertTrue(control.m3dActorMap.get("cube") instanceof CubeActor);
        // The wallpaper's render loop updates the backward video, which copies a frame made available to it.
        BackwardVideoActor backward = (BackwardVideoActor) ((ModuleLayer) control.mLayerInfo.get(5)).getActor();
        // A frame is signalled only after the actor has added its init action; the next wait
        // passes once the render loop has taken the frame and cleared the flag.
        WallpaperHost.waitFor(() -> backward.isInitAddAction);
        backward.onFrameAvailable(backward.mVideoTexture);
        WallpaperHost.waitFor(() -> !backward.mFrameAvailable);
        // No applied picture: the bundled box2.png (108x240); the applied indices.
        assertEquals(108, control.mCommonTexture.getWidth());
        // Filter 4 comes from filter_index and style 1 from aod_style_index; the preview's filter
        // 5 is not used.
        assertEquals(4, ((ModuleLayer) control.mLayerInfo.get(1)).getFilterIndex());
        assertEquals(1, ((ModuleLayer) control.mLayerInfo.get(0)).getSequenceIndex());
        applied.stop();

        // The preview engine loads preview_wallpaper_path, so its texture is the 48-px copied PNG.
        WallpaperHost preview = new WallpaperHost(TranSecondCustomResWallpaperService.class, true);
        control = preview.service.tranDirector.mTranLayerControl;
        assertEquals(48, control.mCommonTexture.getWidth());
        // A new preview starts from the first filter and style.
        assertEquals(0, ((ModuleLayer) control.mLayerInfo.get(1)).getFilterIndex());
        // The stored preview filter is reset from 5 to 0, as well as the layer's filter.
        assertEquals(0, mSp.getInt("preview_filter_index", -1));
        preview.stop();

        // Back from the placement screen (RESTORE, one-shot): the preview keeps the chosen filter,
        // and setWallpaper applies it.
        mSp.putInt("preview_filter_index", 2);
        // RESTORE is a static one-shot flag: the next preview reads it, keeps the stored preview
        // filter and clears it.
        TranSetAodActivity.RESTORE = true;
        preview = new WallpaperHost(TranSecondCustomResWallpaperService.class, true);
        assertEquals(2, ((ModuleLayer) preview.service.tranDirector.mTranLayerControl.mLayerInfo.get(1)).getFilterIndex());
        assertFalse(TranSetAodActivity.RESTORE);
        // Promoting the preview copies its filter 2 into the applied filter_index.
        preview.engine.onCommand("setWallpaper", 0, 0, 0, null, false);
        assertEquals(2, mSp.getInt("filter_index", -1));
        preview.stop();
    }

    @Test
    public void commandsSetFilterStyleStatePlaybackAndPromoteThePreview() throws Exception {
        // Only the preview path is stored; setWallpaper later renames this file.
        String path = picture("bg_preview.png");
        mSp.putString("preview_wallpaper_path", path);
        // A preview over the keyguard theme has no auto-play, so only the commands animate it.
        TranActivityTaskManager.setTopActivityComponent(new ComponentName("com.transsion.keyguardtheme",
                "com.transsion.keyguardtheme.keyguard.ui.KeyguardThemeActivity"));
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, true);
        // Cleared straight after construction, so the choice made at start-up is the only thing
        // the keyguard-theme component affects.
        TranActivityTaskManager.setTopActivityComponent(null);
        TranLayerControl control = host.service.tranDirector.mTranLayerControl;
        // The presenter and the two layer objects are taken once; the commands below change their
        // state in place.
        TranAodPresenter presenter = (TranAodPresenter) host.engine.mWallpaperPresenter;
        EffectImage launcher = (EffectImage) ((Base2dActor) ((ModuleLayer) control.mLayerInfo.get(1)).getActor()).getImage();
        MaskAnimationEffectActor mask = (MaskAnimationEffectActor) ((ModuleLayer) control.mLayerInfo.get(0)).getActor();

        // setState passes the state as the third argument: 1 plays AOD_TO_KEYGUARD, 2
        // KEYGUARD_TO_LAUNCHER and 0 LAUNCHER_TO_AOD, and sending 0 twice still gives
        // LAUNCHER_TO_AOD.
        int[] states = {1, 2, 0, 0};
        AodStatus[] played = {AOD_TO_KEYGUARD, KEYGUARD_TO_LAUNCHER, LAUNCHER_TO_AOD, LAUNCHER_TO_AOD};
        for (int i = 0; i < states.length; i++) {
            host.engine.onCommand("setState", 0, states[i], 0, null, false);
            assertEquals(played[i], presenter.mAnimationInfo.getAodStatus());
        }
        WallpaperHost.waitFor(control::isFinish);
        // A style change shows the new style's mask even though the frame index stays the same.
        host.engine.onCommand("setStyle", 0, 1, 0, null, false);
        // The wait needs the new atlas loaded (region disc, frame 9) and the mask image bound to
        // that atlas's first texture, not just the layers finished.
        WallpaperHost.waitFor(() -> control.isFinish() && mask.mAtlas.findRegion("disc", 9) != null
                && ((MaskAnimationEffectImage) mask.getImage()).mTexture1 == mask.mAtlas.getTextures().first());
        // After the style change, the screen-off-to-AOD transition is the current one.
        assertEquals(SCREEN_OFF_TO_AOD, control.mCurrentAodStatus);
        // The style command writes only the preview key; the applied key is set by setWallpaper
        // below.
        assertEquals(1, mSp.getInt("preview_aod_style_index", -1));

        host.engine.onCommand("setFilter", 0, 4, 0, null, false);
        // The GL thread sets the index before the second texture.
        WallpaperHost.waitFor(() -> launcher.mCurrentFilterIndex == 4 && launcher.mTexture1 != null);
        assertNotNull(launcher.batch2);
        // The second texture is the one mapped for filter 4, so the index and texture were set as
        // a pair.
        assertSame(launcher.mMapSecondTextures.get(4), launcher.mTexture1);
        // The blur is drawn on the frame the filter change requests.
        host.engine.onCommand("setFilter", 0, 3, 0, null, false);
        WallpaperHost.waitFor(() -> launcher.mHasBlured);
        // Each setFilter stores its index in preview_filter_index, so 3 (the last one) is what
        // setWallpaper promotes.
        assertEquals(3, mSp.getInt("preview_filter_index", -1));

        // Pause and start toggle whether the mask image updates its animation.
        host.engine.onCommand("command_live_wallpaper_pause", 0, 0, 0, null, false);
        assertFalse(mask.getImage().mUpdateAnimation);
        host.engine.onCommand("command_live_wallpaper_start", 0, 0, 0, null, false);
        assertTrue(mask.getImage().mUpdateAnimation);

        // setWallpaper renames the preview file from bg_preview.png to bg_final.jpg in the same
        // directory and stores that path with the preview's filter 3 and style 1. It also stores a
        // position and scale that this test never wrote.
        host.engine.onCommand("setWallpaper", 0, 0, 0, null, false);
        String finalPath = path.replace("bg_preview.png", "bg_final.jpg");
        assertTrue(new File(finalPath).exists());
        assertFalse(new File(path).exists());
        assertEquals(finalPath, mSp.getString("wallpaper_path", null));
        assertEquals(3, mSp.getInt("filter_index", -1));
        assertEquals(1, mSp.getInt("aod_style_index", -1));
        assertEquals("0.5,0.5", mSp.getString("aod_position", null));
        assertEquals("0.7", mSp.getString("aod_scale", null));

        host.engine.onCommand("setTemplate", 0, 0, 0, null, false);
        // setTemplate reloads the first style (region square, frame 0) and filter 0, resets both
        // preview indices to 0 and turns auto-play back on.
        WallpaperHost.waitFor(() -> launcher.mCurrentFilterIndex == 0 && mask.mAtlas.findRegion("square", 0) != null);
        assertEquals(0, mSp.getInt("preview_aod_style_index", -1));
        assertEquals(0, mSp.getInt("preview_filter_index", -1));
        assertTrue(presenter.mAutoPlayPreview);
        host.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coloursFromThePictureThirdWallpaperClosesAndAReplacedWallpaperExits() throws Exception {
        // A 16x16 solid red PNG is stored as the applied wallpaper, so its primary colour must be
        // exactly red; the native graphics mode gives real pixel data to encode and decode.
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(mContext.getFilesDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mSp.putString("wallpaper_path", file.getPath());
        WallpaperHost host = new WallpaperHost(TranCustomResWallpaperService.class, false);
        assertEquals(Color.RED, host.engine.onComputeColors().getPrimaryColor().toArgb());

        // The setting alone is not seen until the URI change is notified and the main looper runs
        // the observer; the close broadcast must then be the first one sent.
        Settings.Global.putInt(mContext.getContentResolver(), "third_wallpaper_show_enable", 1);
        mContext.getContentResolver().notifyChange(Settings.Global.getUriFor("third_wallpaper_show_enable"), null);
        ShadowLooper.idleMainLooper();
        Intent close = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.transsion.wallpaper.third.close", close.getAction());
        assertEquals(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND, close.getFlags());

        // No wallpaper of this package is set any more: the process exits half a second later.
        host.service.onDestroy();
        // Nothing may exit within the first 400 ms, and the next 100 ms must see exit code 0,
        // which places the exit between 400 and 500 ms.
        assertNull(WallpaperHost.exitWithin(400));
        assertEquals("exit 0", WallpaperHost.exitWithin(100));
    }
}
