/*
 * Robolectric tests drive the gradient wallpaper editor activity end to end, with its GL calls
 * shadowed. Each test seeds preferences, settings or package entries first, then calls launch().
 * It then acts through clicks, synthetic touches or picker results, and calls glFrame() before
 * reading the renderer's colour and the views' state. The helpers share the controller and
 * activity fields. mX and mY carry the last touch point, so lift() ends a drag where slide() left
 * it. tearDown() runs after each test and is also called by launch(), so relaunching inside one
 * test first destroys the earlier instance.
 */
package com.transsion.livewallpaper.gradient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.transsion.common.utils.DpUtil;
import com.transsion.livewallpaper.StartApp;
import com.transsion.livewallpaper.WallpaperHost;
import com.transsion.livewallpaper.gradient.adapter.AppIconAdapter;
import com.transsion.livewallpaper.gradient.colorpicker.preference.ColorPickerPreferenceManager;
import com.transsion.livewallpaper.gradient.data.AppIcon;
import com.transsion.livewallpaper.gradient.ui.GradientView;
import com.transsion.stubs.gl.ShadowEglHelper;
import com.transsion.stubs.gl.ShadowGLES20;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20.class, ShadowEglHelper.class})
public class GradientGdxActivityTest {
    // Holds the controller of the live activity, or null once it has been torn down. That null
    // check makes tearDown() safe to call twice.
    private ActivityController<GradientGdxActivity> mController;
    private GradientGdxActivity mActivity;
    // Last touch coordinates, written by touch() and read by lift() so the UP event lands where
    // the MOVE ended.
    private float mX;
    private float mY;

    // Tests write the saved style, colour type, position and colour through this store before
    // launch(). opensOnTheSavedStyleAndPickedColour then checks that the activity opened on those
    // values.
    private static ColorPickerPreferenceManager prefs() {
        return ColorPickerPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Launches the editor as the system does, its GL view given a surface, and waits for a frame.
     */
    private void launch() throws Exception {
        // Destroying any earlier instance first lets applySetsTheFrameAsWallpaperAndIsReopened and
        // bottomMarginsFollowTheNavigationMode launch twice in one test.
        tearDown();
        mController = Robolectric.buildActivity(GradientGdxActivity.class).setup();
        mActivity = mController.get();
        // Runs the main-thread work queued during setup before the decor view is handed its
        // surfaces.
        ShadowLooper.idleMainLooper();
        StartApp.giveSurfaces(mActivity.getWindow().getDecorView());
        glFrame();
    }

    /**
     * Waits till the GL thread has run everything posted to it so far.
     */
    private void glFrame() throws Exception {
        WallpaperHost.glFrame(mActivity);
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // Runs the full pause, stop and destroy sequence. leavingFreesTheRendererWithoutFault
            // relies on this running while its uncaught-exception handler is installed.
            mController.pause().stop().destroy();
            mController = null;
        }
    }

    /**
     * The renderer's colour as rrggbbaa.
     */
    private String rendered() {
        // For example, #5083eb at full alpha reads "5083ebff", as firstStartRingsTheFirstPreset
        // expects.
        return mActivity.colorRender.color.toString();
    }

    private void settle() {
        // Advances one second of main-looper time so the bottom sheet's state changes finish
        // before behavior.getState() is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes to the decor view rather than a child, so normal dispatch decides which
        // view under the point receives it, the sheet included. The down time and event time are
        // both now.
        mActivity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        mX = x;
        mY = y;
        // Runs whatever the touch posted before the next event is sent.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Puts a finger on the saturation slider's middle and drags it to the fraction of its width,
     * 120 px downwards; lift() ends the drag.
     */
    private void slide(float fraction) {
        int[] at = new int[2];
        View bar = mActivity.mBrightnessSlideBar;
        // getLocationInWindow fills at with the bar's x and y, so the touch points below are in
        // window coordinates, matching dispatch from the decor view.
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 2f, y);
        // Example: a bar at x=100 with width 800 and fraction 0.25 moves the finger to x=300, 120
        // px below the start. The downward part lets
        // sliderSetsThePresetsSaturationWhileTheSheetStays check that the sheet does not follow
        // the drag.
        touch(MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() * fraction, y + 120);
    }

    private void lift() {
        touch(MotionEvent.ACTION_UP, mX, mY);
    }

    private void tapPreset(int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
        // position must be one of the visible presets.
        mActivity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv_normal_color).performClick();
    }

    /**
     * Taps the head circle and answers the picker's request with the colour.
     */
    private ShadowActivity.IntentForResult pick(String color) throws Exception {
        mActivity.mHeadColor.performClick();
        // The captured request is needed because receiveResult routes the answer by the started
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        // The result carries the colour under "colorPick" with RESULT_OK. glFrame() then lets the
        // GL thread apply it before callers read rendered().
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("colorPick", color));
        glFrame();
        return request;
    }

    @Test
    public void opensOnTheSavedStyleAndPickedColour() throws Exception {
        // Position -1 together with a stored colour is expected to open with no ring and all seven
        // preset flags false.
        prefs().setStyle(3);
        prefs().setColorType(0);
        prefs().setColorPosition(-1);
        prefs().setColor("initColor", 0xFF336699);
        launch();
        assertEquals(3, mActivity.mStyleRadioGroup.getCheckedRadioButtonId());
        assertEquals(3, mActivity.colorRender.getStylePosition());
        assertEquals("336699ff", rendered());
        assertEquals(View.GONE, mActivity.mRing.getVisibility());
        assertEquals(0xFF336699, mActivity.mHeadColor.mCircleBackgroundColor);
        assertEquals(0xFF336699, mActivity.mBrightnessSlideBar.getColor());
        assertEquals(0xFF336699, mActivity.mOpen.mCircleBackgroundColor);
        assertArrayEquals(new boolean[7], mActivity.mColorAdapter.isNormalSelected);
    }

    @Test
    public void firstStartRingsTheFirstPreset() throws Exception {
        // With no seeded preferences the editor starts on style 0 with preset 0 ringed, and
        // #5083eb is expected as that preset's colour.
        launch();
        assertEquals(0, mActivity.mStyleRadioGroup.getCheckedRadioButtonId());
        assertTrue(mActivity.mColorAdapter.isNormalSelected[0]);
        assertEquals(View.VISIBLE, mActivity.mRing.getVisibility());
        assertEquals("5083ebff", rendered());
        assertEquals(Color.parseColor("#5083eb"), mActivity.mBrightnessSlideBar.getColor());
    }

    @Test
    public void styleButtonSelectsItsDrawer() throws Exception {
        launch();
        // The radio child at index 2 is expected to become checked style 2, matching the checked
        // id used in the other tests.
        mActivity.mStyleRadioGroup.getChildAt(2).performClick();
        glFrame();
        assertEquals(2, mActivity.styleSelectPos);
        assertEquals(2, mActivity.colorRender.getStylePosition());
        // The style's drawer took the editor's colour, #5083eb (hue 220).
        assertEquals(220f, mActivity.colorRender.cornerSquare.mColor.toHsv(new float[3])[0], 1f);
    }

    @Test
    public void presetMovesTheRingAndRecolours() throws Exception {
        launch();
        // Tapping preset 3 must move the selection off preset 0, leaving exactly the new index
        // flagged.
        tapPreset(3);
        glFrame();
        assertTrue(mActivity.mColorAdapter.isNormalSelected[3]);
        assertFalse(mActivity.mColorAdapter.isNormalSelected[0]);
        assertEquals("3dcc66ff", rendered());
        assertEquals(Color.parseColor("#3dcc66"), mActivity.mBrightnessSlideBar.getColor());
        assertEquals(Color.parseColor("#3dcc66"), mActivity.mOpen.mCircleBackgroundColor);
    }

    @Test
    public void sliderSetsThePresetsSaturationWhileTheSheetStays() throws Exception {
        launch();
        // The top is read before the drag so the next assertion proves the 120 px downward move
        // left the sheet in place.
        int top = mActivity.mBottom_sheet.getTop();
        slide(0.25f);
        assertEquals(top, mActivity.mBottom_sheet.getTop());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, mActivity.behavior.getState());
        lift();
        glFrame();
        String value = mActivity.colorValue;
        // The value must have the form #FF followed by six upper-case hex digits. The message
        // shows the value if the match fails.
        assertTrue(value, value.matches("#FF[0-9A-F]{6}"));
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(value), hsv);
        // The hue stays at preset 0's 220 degrees, while the saturation follows the slider's
        // selectorPosition. At fraction 0.25 that stays under 0.4.
        assertEquals(220f, hsv[0], 1f);
        assertEquals(mActivity.mBrightnessSlideBar.selectorPosition, hsv[1], 0.01f);
        assertTrue(hsv[1] < 0.4f);
        // With preset 0 ringed, the slid colour replaces preset 0 in COLOR_LIST.
        assertEquals(value, mActivity.COLOR_LIST[0]);
        assertEquals(Color.parseColor(value), mActivity.mOpen.mCircleBackgroundColor);
        // substring(3) drops "#FF", and the rest is lower-cased and given an "ff" alpha; for
        // example "#FF3D5A8F" becomes "3d5a8fff".
        assertEquals(value.substring(3).toLowerCase() + "ff", rendered());
    }

    @Test
    public void sliderRefillsTheHeadCircleOnceAColourIsPicked() throws Exception {
        launch();
        pick("#FF8E24AA");
        // A copy is taken so the later comparison shows that sliding after a pick leaves the
        // presets untouched.
        String[] presets = mActivity.COLOR_LIST.clone();
        slide(0.5f);
        lift();
        assertEquals(Color.parseColor(mActivity.colorValue), mActivity.mHeadColor.mCircleBackgroundColor);
        assertArrayEquals(presets, mActivity.COLOR_LIST);
    }

    @Test
    public void headCircleAsksThePickerAndTakesItsColour() throws Exception {
        launch();
        ShadowActivity.IntentForResult request = pick("#FF8E24AA");
        assertEquals("com.transsion.livewallpaper.gradient.ColorPickerBottomSheetActivity", request.intent.getComponent().getClassName());
        assertEquals(0, request.requestCode);
        // After a pick the GL view is expected to render continuously.
        assertTrue(Gdx.graphics.isContinuousRendering());
        assertEquals(View.GONE, mActivity.mRing.getVisibility());
        assertEquals("8e24aaff", rendered());
        assertEquals(0xFF8E24AA, mActivity.mHeadColor.mCircleBackgroundColor);
        assertEquals(0xFF8E24AA, mActivity.mBrightnessSlideBar.getColor());
        assertEquals(0xFF8E24AA, mActivity.mOpen.mCircleBackgroundColor);
        // A picked colour clears the preset selection to -1, and preset 0 loses its flag.
        assertEquals(-1, mActivity.selectColorPos);
        assertFalse(mActivity.mColorAdapter.isNormalSelected[0]);
    }

    @Test
    public void doubleTapOpensOnePickerAndAnEmptyPickChangesNothing() throws Exception {
        launch();
        mActivity.mHeadColor.performClick();
        // The second click must not start a second picker, so the next queued request is expected
        // to be null.
        mActivity.mHeadColor.performClick();
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        // A null "colorPick" answer must leave everything as launched: the ring is visible, preset
        // 0 is selected and #5083eb is rendered.
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("colorPick", (String) null));
        glFrame();
        assertEquals(View.VISIBLE, mActivity.mRing.getVisibility());
        assertEquals(0, mActivity.selectColorPos);
        assertEquals("5083ebff", rendered());
    }

    @Test
    public void applySetsTheFrameAsWallpaperAndIsReopened() throws Exception {
        launch();
        // Style 4 and preset 2 are chosen before applying, so the relaunch can check that both
        // were saved.
        mActivity.mStyleRadioGroup.getChildAt(4).performClick();
        tapPreset(2);
        mActivity.mSetWallpaper.performClick();
        glFrame();
        // The system wallpaper bitmap must match the window bounds in both width and height.
        Rect screen = mActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(mActivity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(screen.width(), wallpaper.getWidth());
        assertEquals(screen.height(), wallpaper.getHeight());
        // Exactly two toasts are expected: the setting message and the success message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(mActivity.getString(R.string.wallpaper_setting)));
        assertTrue(ShadowToast.showedToast(mActivity.getString(R.string.configuration_successful)));
        assertTrue(mActivity.isFinishing());
        // Relaunching reads the saved state back, so it must restore style 4, preset 2 and its
        // colour.
        launch();
        assertEquals(4, mActivity.mStyleRadioGroup.getCheckedRadioButtonId());
        assertTrue(mActivity.mColorAdapter.isNormalSelected[2]);
        assertEquals("18c7b8ff", rendered());
    }

    @Test
    public void leavingFreesTheRendererWithoutFault() throws Exception {
        // A CopyOnWriteArrayList is used because the handler may run on another thread, such as
        // the GL thread, while this thread later reads the list.
        List<Throwable> faults = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches uncaught exceptions from any thread during launch and
        // teardown. The test fails if any were recorded.
        Thread.setDefaultUncaughtExceptionHandler((thread, fault) -> faults.add(fault));
        try {
            launch();
            mActivity.finish();
            tearDown();
        } finally {
            // The previous handler is restored in finally, so later tests keep it even if launch()
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), faults);
    }

    // Registers a launcher entry with the shadow package manager, so a query for ACTION_MAIN with
    // CATEGORY_LAUNCHER returns it.
    private void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity name is derived from the package; for example "com.example.other" gives
        // "com.example.other.Main".
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void sheetClosesOpensAndTheOutsideTapShowsTheLauncherMask() throws Exception {
        // Three apps are registered, but only two icons are expected, Gallery then Settings, so
        // "com.example.other" must be filtered out.
        addLauncherApp("com.android.settings", "Settings");
        addLauncherApp("com.example.other", "Other");
        addLauncherApp("com.gallery20", "Gallery");
        launch();
        mActivity.mClose.performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, mActivity.behavior.getState());
        mActivity.mOpen.performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, mActivity.behavior.getState());
        // Tapping the view outside the sheet is expected to hide the sheet and show the launcher
        // mask.
        mActivity.bottomView.performClick();
        settle();
        assertEquals(View.VISIBLE, mActivity.mMaskLauncher.getVisibility());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, mActivity.behavior.getState());
        AppIconAdapter icons = (AppIconAdapter) ((RecyclerView) mActivity.findViewById(R.id.launcher_icons)).getAdapter();
        assertEquals(2, icons.getItemCount());
        assertEquals("Gallery", ((AppIcon) icons.mDataList.get(0)).getLabel());
        assertEquals("Settings", ((AppIcon) icons.mDataList.get(1)).getLabel());
        // A holder that showed an app's drawable, rebound to an icon given by resource id.
        AppIconAdapter.IconHolder holder = icons.onCreateViewHolder(new FrameLayout(mActivity), 0);
        // Binding position 0 first leaves the holder showing an app's drawable. The rebinding
        // below must clear that drawable and set the resource as the background instead.
        icons.onBindViewHolder(holder, 0);
        AppIcon byId = new AppIcon();
        byId.setResId(android.R.drawable.star_on);
        holder.bindView(byId);
        assertNull(holder.icon.getDrawable());
        assertTrue(holder.icon.getBackground() != null);
        // Tapping the mask hides it again while the sheet stays hidden.
        mActivity.mMaskLauncher.performClick();
        settle();
        assertEquals(View.GONE, mActivity.mMaskLauncher.getVisibility());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, mActivity.behavior.getState());
        // An outside tap followed at once by open must end expanded with the mask gone, so the
        // later open wins.
        mActivity.bottomView.performClick();
        mActivity.mOpen.performClick();
        settle();
        assertEquals(View.GONE, mActivity.mMaskLauncher.getVisibility());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, mActivity.behavior.getState());
        // Every ImageButton in the toolbar is clicked; afterwards the activity is expected to be
        // finishing.
        for (int i = 0; i < mActivity.mToolbar.getChildCount(); i++) {
            if (mActivity.mToolbar.getChildAt(i) instanceof ImageButton) {
                mActivity.mToolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void bottomMarginsFollowTheNavigationMode() throws Exception {
        // Each navigation_mode value is paired with the bottom-margin dimen expected for it: 0
        // with the three-button dimen and 2 with the gesture dimen.
        int[] modes = {0, 2};
        int[] margins = {R.dimen.set_wallpaper_button_margin_bottom_three_button,
                R.dimen.set_wallpaper_button_margin_bottom_gesture};
        for (int i = 0; i < 2; i++) {
            // The setting is written before each launch() so the new instance reads it on
            // creation.
            Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "navigation_mode", modes[i]);
            launch();
            int margin = mActivity.getResources().getDimensionPixelSize(margins[i]);
            assertEquals(margin, ((FrameLayout.LayoutParams) mActivity.mSetWallpaper.getLayoutParams()).bottomMargin);
            // Both the sheet height and the spacer height are expected to grow by the same bottom
            // margin, over fixed bases of 339 dp and 52 dp.
            assertEquals(margin + DpUtil.dip2px(mActivity, 339), mActivity.mBottom_sheet.getHeight());
            assertEquals(margin + DpUtil.dip2px(mActivity, 52), mActivity.mSpace.getHeight());
        }
    }

    @Test
    public void theSweepCircleHasItsRadiusInLandscapeToo() {
        // The view is built on the application context without an activity. Measured at exactly
        // 1000 by 600, its radius is expected to be 600.
        GradientView view = new GradientView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        assertEquals(600, view.mRadius, 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nightModeRefreshesTheSheetAndTheNavigationBar() throws Exception {
        launch();
        View decor = mActivity.getWindow().getDecorView();
        // In day mode the decor view is expected to request a light navigation bar.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);
        RuntimeEnvironment.setQualifiers("+night");
        // The controller passes the night configuration to the running activity.
        mController.configurationChange(new Configuration(mActivity.getApplication().getResources().getConfiguration()));
        // The same instance must still be current, so the change is handled without recreating the
        // activity.
        assertEquals(mActivity, mController.get());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        Bitmap sheet = ((BitmapDrawable) mActivity.mBottom_sheet.getBackground()).getBitmap();
        // In night mode the sheet background's first pixel is expected to be 0xFF303134, and the
        // light navigation bar flag cleared.
        assertEquals(0xFF303134, sheet.getPixel(0, 0));
    }
}
