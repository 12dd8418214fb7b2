/*
 * Drives ChoosePicActivity as far as the result it stores and the preview it opens. start()
 * creates the activity and runs its posted work; answer() plays the external picker by writing a
 * JPEG into a granted output URI and returning it. The tests then read the preview preferences and
 * the started preview intent. picture() builds 1080x1920 frames, with or without a red square
 * subject, so the placement found on the picture can be checked. The rejection paths must finish
 * the activity with no stored path and no preview.
 */
package com.transsion.resource.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.transsion.common.repository.SPRepository;
import com.transsion.resource.R;
import com.transsion.resource.bean.WallpaperBean;
import com.transsion.stubs.content.ShadowFileProvider;
import com.transsion.stubs.content.ShadowUriGrants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

/**
 * The picture chooser on a 1080x2400 screen: the picker (played here) gets the output URIs, its
 * picture or video is placed and the preview opened; the rules that guard the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi", shadows = {ShadowFileProvider.class, ShadowUriGrants.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePicActivityTest {
    // Package of the picker that the first test registers for the SET_AOD action.
    private static final String PICKER = "com.example.picker";
    // The first custom wallpaper service; SECOND is the one the preview takes when this one is
    // already the current wallpaper.
    private static final String SERVICE = "com.transsion.livewallpaper.view.TranCustomResWallpaperService";
    private static final String SECOND = "com.transsion.livewallpaper.view.TranSecondCustomResWallpaperService";
    private final Application mApp = RuntimeEnvironment.getApplication();

    private Activity start() {
        // setup() runs create, start and resume; idling the main looper then runs the picker
        // launch and any other posted work.
        Activity activity = Robolectric.buildActivity(ChoosePicActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A 1080x1920 blue picture, with a red square subject where given (left, top, side). */
    private static Bitmap picture(int... subject) {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Any other number of arguments draws no subject, which leaves a plain blue frame.
        if (subject.length == 3) {
            // drawRect takes right and bottom, so the side is added to left and top.
            canvas.drawRect(subject[0], subject[1], subject[0] + subject[2], subject[1] + subject[2], red);
        }
        return bitmap;
    }

    /** Plays the picker: writes into the output URI and answers with it. */
    private static void answer(Activity activity, Uri uri, String type, Bitmap bitmap) throws Exception {
        // The image goes through the content resolver into the URI, the way an outside picker
        // would write it.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result is matched to the request the activity itself started, so it reaches the
        // activity's result handler.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setDataAndType(uri, type));
        ShadowLooper.idleMainLooper();
    }

    private File cacheFile(String name) {
        // Output files live under avatar/ in the device-protected cache; only results inside that
        // directory are accepted.
        return new File(mApp.createDeviceProtectedStorageContext().getCacheDir(), "avatar/" + name);
    }

    /** The preview the activity started, or null. */
    private static Intent preview(Activity activity) {
        // Drains started activities until it finds the preview action; any others are consumed and
        // skipped, so a second call sees only later starts.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if ("android.service.wallpaper.LIVE_WALLPAPER_PREVIEW_CUSTOM".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    private static String pref(String key) {
        // Null when the key is unset, which is how the rejection test checks that nothing was
        // stored.
        return SPRepository.getInstance().getString(key, null);
    }

    @Test
    public void pictureIsPlacedOnItsSubjectAndPreviewed() throws Exception {
        ComponentName picker = new ComponentName(PICKER, PICKER + ".Pick");
        // The picker is registered with a SET_AOD filter in the default category so the activity
        // can find a handler.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter("android.intent.action.SET_AOD");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Activity activity = start();

        // Peek leaves the request in place for answer() to take.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Uri image = request.getParcelableExtra("outputImage");
        Uri video = request.getParcelableExtra("outputVideo");
        // Both output files exist before the picker runs, one for an image and one for a video.
        assertTrue(cacheFile("wallpaper_image_preview.jpg").exists() && cacheFile("wallpaper_image_preview.mp4").exists());
        ShadowUriGrants grants = Shadow.extract(activity.getBaseContext());
        // 3 is read (1) plus write (2); the AND makes both URIs need both modes.
        assertEquals(3, grants.getGrantedModes(PICKER, image) & grants.getGrantedModes(PICKER, video));
        // The subject, low on the left, is 200 px; the square is three times it, kept in the zone.
        answer(activity, image, "image/jpeg", picture(100, 1200, 200));

        // The picked picture stays at the cache JPEG path, which becomes the preview path.
        String path = cacheFile("wallpaper_image_preview.jpg").getPath();
        assertEquals(path, pref(WallpaperBean.PREVIEW_WALLPAPER_PATH));
        String[] xy = pref(WallpaperBean.PREVIEW_AOD_POSITION).split(",");
        // The position and the scale are compared within 0.01.
        assertEquals(0.39f, Float.parseFloat(xy[0]), 0.01f);
        assertEquals(0.32f, Float.parseFloat(xy[1]), 0.01f);
        assertEquals(0.65f, Float.parseFloat(pref(WallpaperBean.PREVIEW_AOD_SCALE)), 0.01f);
        Intent preview = preview(activity);
        assertEquals("com.transsion.livewallpaper.page", preview.getPackage());
        assertEquals(path, preview.getStringExtra("wallpaper_path"));
        // No custom wallpaper is current here, so the preview uses the first service.
        assertEquals(new ComponentName(mApp, SERVICE),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoIsPreviewedByItsFirstFrameWithDefaultPlacement() throws Exception {
        // The first custom wallpaper is the current one, so the preview takes the second.
        shadowOf(mApp).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Making the first service current forces the preview onto the second; setting it needs
        // the permission granted just above.
        WallpaperManager.getInstance(mApp).setWallpaperComponent(new ComponentName(mApp, SERVICE));
        Activity activity = start();
        Uri video = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra("outputVideo");
        File mp4 = cacheFile("wallpaper_image_preview.mp4");
        // The retriever has a plain blue frame at time 0 for the video file, so the first frame
        // can be read.
        ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 0, picture());

        answer(activity, video, "video/mp4", picture());

        String jpg = cacheFile("wallpaper_image_preview.jpg").getPath();
        assertEquals(jpg, pref(WallpaperBean.PREVIEW_WALLPAPER_PATH));
        // The first frame is saved as the preview JPEG at its full 1080 px width.
        assertEquals(1080, android.graphics.BitmapFactory.decodeFile(jpg).getWidth());
        // A plain frame has no subject: the fixed defaults.
        assertEquals("0.5,0.7", pref(WallpaperBean.PREVIEW_AOD_POSITION));
        // The string is Java's printing of the float 133/360f, so it must be stored in that exact
        // form.
        assertEquals("" + 133 / 360f, pref(WallpaperBean.PREVIEW_AOD_SCALE));
        Intent preview = preview(activity);
        assertEquals(jpg, preview.getStringExtra("wallpaper_path"));
        assertEquals(new ComponentName(mApp, SECOND),
                preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    @Test
    public void withoutPickerTellsAndFinishes() {
        // With checkActivities on, starting an intent that nothing resolves throws; the activity
        // then shows the disabled-photos toast and finishes.
        shadowOf(mApp).checkActivities(true);

        Activity activity = start();

        assertEquals(mApp.getString(R.string.photos_disabled_info), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledOutsideOrUnreadableResultsOpenNoPreview() throws Exception {
        Activity cancelled = start();
        Intent request = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data.
        shadowOf(cancelled).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A file the provider serves, but outside the device-protected cache dir.
        File outside = new File(mApp.getFilesDir(), "outside.jpg");
        // The provider serves this file, but it lies in the files dir, outside the accepted cache
        // directory.
        Uri uri = Uri.parse("content://com.transsion.livewallpaper.custom.fileprovider/root_path" + outside.getPath());
        Activity elsewhere = start();
        answer(elsewhere, uri, "image/jpeg", picture(100, 1200, 200));

        assertTrue(cancelled.isFinishing() && elsewhere.isFinishing());
        assertNull(pref(WallpaperBean.PREVIEW_WALLPAPER_PATH));
        assertNull(preview(cancelled));
        assertNull(preview(elsewhere));

        // A video whose first frame cannot be read opens no preview.
        Activity unreadable = start();
        // No frame is registered for this video, so reading its first frame fails.
        Uri video = shadowOf(unreadable).peekNextStartedActivityForResult().intent.getParcelableExtra("outputVideo");
        answer(unreadable, video, "video/mp4", picture());
        assertTrue(unreadable.isFinishing());
        assertNull(preview(unreadable));
    }
}
