/*
 * Robolectric tests of the Mondrian live wallpaper service with GL shadowed. start() builds the
 * service, starts an engine through WallpaperHost as a preview or not, and waits until the
 * director holds a Mondrian. Tests drive it through the style content provider, dream animation
 * event codes, keyguard state, engine commands and a global setting. waitForEnd() waits for the
 * animation to finish before tests read leaf colours, progress, grid targets and sent broadcasts.
 * tearDown() stops the engine and clears the top activity component set by the keyguard-theme
 * test, so it does not carry into other tests.
 */
package com.transsion.livewallpaper.mondrian.view;

import static com.transsion.common.bean.AodStatus.*;
import static com.transsion.livewallpaper.mondrian.MondrianTest.colors;
import static com.transsion.livewallpaper.mondrian.MondrianTest.leaves;
import static com.transsion.livewallpaper.mondrian.MondrianTest.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.transsion.common.bean.AodStatus;
import com.transsion.hubsdk.api.app.TranActivityTaskManager;
import com.transsion.hubsdk.trandreamanimation.TranDreamAnimationManager;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.mondrian.Mondrian;
import com.transsion.livewallpaper.mondrian.R;
import com.transsion.livewallpaper.mondrian.presenter.MondrianPresenter;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class TranMondrianWallpaperServiceTest {
    // The style provider's URI: updates write "mondrian_style", and queries return a "style_type"
    // column.
    private static final Uri STYLE = Uri.parse("content://com.transsion.livewallpaper.provider.StyleProvider/style_type");
    private final Context mContext = RuntimeEnvironment.getApplication();
    private TranMondrianWallpaperService mService;
    private TranMondrianWallpaperService.WallpaperEngine mEngine;

    private void start(Class<? extends TranMondrianWallpaperService> type, boolean preview) throws Exception {
        mService = Robolectric.buildService(type).create().get();
        mEngine = (TranMondrianWallpaperService.WallpaperEngine) WallpaperHost.start(mService, preview);
        // The Mondrian exists only some time after the engine starts, so every helper reading
        // mondrian() depends on this wait.
        WallpaperHost.waitFor(() -> mService.mTranDirector.mMondrian != null);
    }

    @After
    public void tearDown() throws Exception {
        WallpaperHost.stop(mEngine);
        TranActivityTaskManager.setTopActivityComponent(null);
    }

    private Mondrian mondrian() {
        return mService.mTranDirector.mMondrian;
    }

    private MondrianPresenter presenter() {
        return (MondrianPresenter) mEngine.mWallpaperPresenter;
    }

    private List<Integer> leafColors() {
        List<Integer> colors = new ArrayList<>();
        leaves(mondrian().getGrid(), new ArrayList<>()).forEach(leaf -> colors.add(leaf.color));
        // The colours are sorted so comparisons with a palette ignore where each leaf sits in the
        // tree.
        return sorted(colors);
    }

    /**
     * Waits until the animation has played to its end and rendering is no longer continuous.
     */
    private void waitForEnd() throws InterruptedException {
        // Both conditions are needed: the action can be complete while continuous rendering is
        // still on.
        WallpaperHost.waitFor(() -> mondrian().mAction.isComplete()
                && !mService.mTranServiceApp.getGraphics().isContinuousRendering());
    }

    private void setStyle(int style) {
        ContentValues values = new ContentValues();
        values.put("mondrian_style", style);
        mContext.getContentResolver().update(STYLE, values, null, null);
    }

    private List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void theStyleSetThroughTheProviderIsDrawnAtStartAndAtTheNextAnimation() throws Exception {
        setStyle(4);
        // Querying back proves the provider stored style 4 before the service starts.
        try (Cursor cursor = mContext.getContentResolver().query(STYLE, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(4, cursor.getInt(cursor.getColumnIndex("style_type")));
        }
        start(TranMondrianWallpaperService.class, false);
        waitForEnd();
        // Style 4 is expected to draw the colours of R.array.style_43.
        assertEquals(sorted(colors(R.array.style_43)), leafColors());
        // Drawn full screen, one stroke beyond each edge.
        assertEquals(1092, mondrian().getGrid().targetSize.x, 0.01);
        assertEquals(2412, mondrian().getGrid().targetSize.y, 0.01);

        setStyle(2);
        // Writing a new style to the provider does not redraw by itself. Event 12, which maps to
        // LAUNCHER_TO_SCREEN_OFF in the next test, makes the new grid use style 2's colours,
        // R.array.style_41.
        assertEquals(sorted(colors(R.array.style_43)), leafColors());
        TranDreamAnimationManager.notifyEvent(12);
        assertEquals(sorted(colors(R.array.style_41)), leafColors());
    }

    @Test
    public void eventCodesAndResumeAnimateBetweenAodAndFullScreen() throws Exception {
        start(TranMondrianWallpaperService.class, false);
        AodStatus[] expected = {KEYGUARD_TO_AOD, KEYGUARD_TO_LAUNCHER, AOD_TO_KEYGUARD, AOD_TO_LAUNCHER,
                LAUNCHER_TO_AOD, SCREEN_OFF_TO_KEYGUARD, SCREEN_OFF_TO_AOD, AOD_TO_SCREEN_OFF,
                SCREEN_OFF_TO_KEYGUARD, KEYGUARD_TO_SCREEN_OFF, SCREEN_OFF_TO_LAUNCHER, LAUNCHER_TO_SCREEN_OFF};
        // Codes 1 to 12 map in order to the expected statuses; for example code 11 gives
        // SCREEN_OFF_TO_LAUNCHER and code 5 gives LAUNCHER_TO_AOD.
        for (int code = 1; code <= 12; code++) {
            TranDreamAnimationManager.notifyEvent(code);
            assertEquals(expected[code - 1], presenter().mAnimationInfo.getAodStatus());
        }
        TranDreamAnimationManager.notifyEvent(11);
        waitForEnd();
        // Code 11 plays to full screen, progress 1. Code 5 then returns to the AOD square:
        // progress 0 with its left edge at 315.
        assertEquals(1, mondrian().mProgress, 0);
        TranDreamAnimationManager.notifyEvent(5);
        waitForEnd();
        assertEquals(0, mondrian().mProgress, 0);
        assertEquals(315, mondrian().getGrid().targetCorner.x, 0);

        // Back from an app over the locked keyguard nothing plays; unlocked, the grid fills the screen.
        TranDreamAnimationManager.notifyEvent(1);
        shadowOf(mContext.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // While the keyguard is locked, resume() keeps KEYGUARD_TO_AOD. Once it is unlocked,
        // resume() switches to APPLICATION_TO_LAUNCHER and plays to full screen.
        presenter().resume();
        assertEquals(KEYGUARD_TO_AOD, presenter().mAnimationInfo.getAodStatus());
        shadowOf(mContext.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        presenter().resume();
        assertEquals(APPLICATION_TO_LAUNCHER, presenter().mAnimationInfo.getAodStatus());
        waitForEnd();
        assertEquals(1, mondrian().mProgress, 0);
    }

    @Test
    public void previewPlaysAodKeyguardAndLauncherAndBroadcastsEachState() throws Exception {
        // The preview service auto-plays three states and sends one broadcast per state, numbered
        // 0, 1 and 2 in order.
        start(TranMondrianSetWallpaperService.class, true);
        // The first frame shows the AOD square before auto-play starts.
        WallpaperHost.waitFor(() -> mondrian().getGrid().targetCorner != null);
        assertEquals(0, mondrian().mProgress, 0);
        WallpaperHost.waitFor(() -> broadcasts().size() == 3);
        waitForEnd();
        for (int i = 0; i < 3; i++) {
            assertEquals("com.transsion.wallpaper.wallpaper_state", broadcasts().get(i).getAction());
            assertEquals(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND, broadcasts().get(i).getFlags());
            assertEquals(i, broadcasts().get(i).getIntExtra("wallpaperState", -1));
        }
        // After the three steps the preview is expected to rest on KEYGUARD_TO_LAUNCHER at full
        // screen.
        assertEquals(KEYGUARD_TO_LAUNCHER, presenter().mAnimationInfo.getAodStatus());
        assertEquals(1, mondrian().mProgress, 0);
    }

    @Test
    public void commandsRestyleSetTheStateAndCancelTheNextStep() throws Exception {
        start(TranMondrianWallpaperService.class, true);
        // The command's third argument carries the style: 5 is expected to draw R.array.style_51,
        // and one broadcast follows.
        mEngine.onCommand("changeMondrianStyle", 0, 5, 0, null, false);
        WallpaperHost.waitFor(() -> broadcasts().size() == 1);
        waitForEnd();
        assertEquals(sorted(colors(R.array.style_51)), leafColors());
        // Message 4 is pending on the presenter's handler after the restyle. setWallpaper must
        // remove it.
        WallpaperHost.waitFor(() -> presenter().mHandler.hasMessages(4));
        mEngine.onCommand("setWallpaper", 0, 0, 0, null, false);
        assertFalse(presenter().mHandler.hasMessages(4));

        // setState 2 is expected to play AOD_TO_LAUNCHER, turn auto-play off and leave no message
        // 4 queued.
        mEngine.onCommand("setState", 0, 2, 0, null, false);
        assertEquals(AOD_TO_LAUNCHER, presenter().mAnimationInfo.getAodStatus());
        waitForEnd();
        assertEquals(1, mondrian().mProgress, 0);
        assertFalse(presenter().mAutoPlayPreview);
        assertFalse(presenter().mHandler.hasMessages(4));
    }

    @Test
    public void overTheKeyguardThemeThePreviewShowsFullScreenAndObeysCommandsAlone() throws Exception {
        // The keyguard theme activity is set as the top activity before start(), so the preview
        // opens full screen without a handler.
        TranActivityTaskManager.setTopActivityComponent(new ComponentName("com.transsion.keyguardtheme",
                "com.transsion.keyguardtheme.keyguard.ui.KeyguardThemeActivity"));
        start(TranMondrianWallpaperService.class, true);
        WallpaperHost.waitFor(() -> mondrian().getGrid().targetCorner != null);
        assertEquals(1, mondrian().mProgress, 0);
        // A null handler means no auto-play steps can be queued in this preview.
        assertNull(presenter().mHandler);

        mEngine.onCommand("changeMondrianStyle", 0, 3, 0, null, false);
        // Style 3 is expected to draw R.array.style_42, and setState 1 maps to AOD_TO_KEYGUARD.
        mEngine.onCommand("setState", 0, 1, 0, null, false);
        assertEquals(AOD_TO_KEYGUARD, presenter().mAnimationInfo.getAodStatus());
        waitForEnd();
        assertEquals(sorted(colors(R.array.style_42)), leafColors());
        mEngine.onCommand("setWallpaper", 0, 0, 0, null, false);
        // Over the keyguard theme, setWallpaper sends no broadcast.
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void thirdWallpaperClosesAndAReplacedWallpaperExits() throws Exception {
        start(TranMondrianSetWallpaperService.class, false);
        ContentResolver resolver = mContext.getContentResolver();
        // The setting notifies its observers when it is written.
        Settings.Global.putInt(resolver, "third_wallpaper_show_enable", 0);
        // Writing 0 is expected to send nothing, while writing 1 sends exactly one close broadcast
        // flagged to reach background receivers.
        ShadowLooper.idleMainLooper();
        assertTrue(broadcasts().isEmpty());
        Settings.Global.putInt(resolver, "third_wallpaper_show_enable", 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, broadcasts().size());
        assertEquals("com.transsion.wallpaper.third.close", broadcasts().get(0).getAction());
        assertEquals(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND, broadcasts().get(0).getFlags());

        // No wallpaper of this package is set any more: the process exits half a second later.
        mService.onDestroy();
        // Splitting the wait into 400 ms and then 100 ms checks that the exit does not happen
        // before 400 ms and does happen within 500 ms, with code 0.
        assertNull(WallpaperHost.exitWithin(400));
        assertEquals("exit 0", WallpaperHost.exitWithin(100));
    }
}
