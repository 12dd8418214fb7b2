/*
 * Drives UserChooseActivity through its editor round trip. start() launches it from an EDIT or
 * REEDIT intent, and the activity asks an editor for a result, offering file-provider output URIs.
 * The test writes an image or video into the file behind such a URI and answer()s with that URI
 * and a MIME type. Each test then checks the activity's own result intent, the file renamed with
 * "_0" beside the output, the icon under the external cache's wallpaper folder, and the row
 * WallpaperProvider returns. Native graphics mode makes Bitmap encode and decode real pixels, so
 * stored widths and heights can be asserted.
 */
package com.transsion.resource.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.transsion.resource.provider.WallpaperProvider;
import com.transsion.stubs.content.ShadowFileProvider;
import com.transsion.stubs.content.ShadowUriGrants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * ShadowFileProvider and ShadowUriGrants are installed for the file-provider URIs the activity
 * hands out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFileProvider.class, ShadowUriGrants.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserChooseActivityTest {
    private static final String EDIT = "com.transsion.intent.action.live_wallpaper.ACTION_EDIT_RESOURCE";
    private static final String REEDIT = "com.transsion.intent.action.live_wallpaper.ACTION_REEDIT_RESOURCE";
    // Every output URI the activity offers must begin with this prefix. output() maps it to a file
    // in the app cache's avatar folder by its last path segment.
    private static final String FILES = "content://com.transsion.livewallpaper.custom.fileprovider/external_files/avatar/";
    private final Application mApp = RuntimeEnvironment.getApplication();

    private Activity start(Intent intent) {
        // setup() runs the activity through create, start and resume. Idling the main looper then
        // runs anything it posted, before a test inspects the started activities.
        Activity activity = Robolectric.buildActivity(UserChooseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The output file of the editor's request behind its URI extra. */
    private File output(Intent request, String extra) {
        Uri uri = request.getParcelableExtra(extra);
        // Checked before mapping, so a URI outside this provider path fails the test instead of
        // naming an unrelated file.
        assertTrue(uri.toString().startsWith(FILES));
        return new File(mApp.getCacheDir(), "avatar/" + uri.getLastPathSegment());
    }

    /** Plays the editor: answers the activity's request with the URI and type. */
    private void answer(Activity activity, Uri uri, String type) {
        ShadowActivity shadow = shadowOf(activity);
        // receiveResult pairs the reply with the request through the intent peeked from the
        // started-for-result queue. The looper is then idled so the activity's handling of the
        // result completes before assertions.
        shadow.receiveResult(shadow.peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setDataAndType(uri, type));
        ShadowLooper.idleMainLooper();
    }

    private static void jpeg(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank; only its width and height matter, since tests compare them
            // after the activity stores or scales the file.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static Bitmap decode(File file) throws Exception {
        // Reading the whole file first means a missing file throws here. Bytes that do not decode
        // give a null bitmap.
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private Cursor rows() {
        // Every row of the wallpaper table, with no selection; tests read the first row or the
        // count.
        return mApp.getContentResolver().query(WallpaperProvider.NOTIFY_URI, null, null, null, null);
    }

    private static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndex(name));
    }

    @Test
    public void editedPictureIsRecordedAndReeditUpdatesIt() throws Exception {
        Activity activity = start(new Intent(EDIT));
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.SET_MIRROR_WALLPAPER", request.getAction());
        assertEquals(60, request.getIntExtra("fps", 0));
        output(request, "outputVideo"); // a video output is offered as well
        File picture = output(request, "outputImage");
        jpeg(picture, 1200, 600);
        answer(activity, request.getParcelableExtra("outputImage"), "image/jpeg");

        // The activity renames the edited picture by inserting "_0" before the extension, for
        // example "abc.jpg" becomes "abc_0.jpg". That name is both the result's image_path and the
        // row's image_name.
        String name = picture.getName().replace(".jpg", "_0.jpg");
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, result.getStringExtra("image_path"));
        assertEquals(0, result.getIntExtra("index", -1));
        File stored = new File(picture.getParent(), name);
        File icon = new File(mApp.getExternalCacheDir(), "wallpaper/" + name);
        // The picture is moved, not copied: once the renamed file exists the output file is gone.
        assertTrue(stored.exists() && !picture.exists());
        // The icon is smaller than the 1200x600 picture. This expected 600 width and the 200 after
        // re-editing a 300x900 picture both match scaling the longer side down to 600 px.
        assertEquals(600, decode(icon).getWidth());
        try (Cursor cursor = rows()) {
            cursor.moveToFirst();
            assertEquals(name, column(cursor, "image_name"));
            assertEquals(stored.getPath(), column(cursor, "image_path"));
            assertEquals(icon.getPath(), column(cursor, "icon_path"));
            assertEquals("0", column(cursor, "filter_type"));
            // The row also carries the icon's bytes, identical to the icon file.
            assertArrayEquals(Files.readAllBytes(icon.toPath()), cursor.getBlob(cursor.getColumnIndex("image_data")));
        }

        // Re-editing names the existing row by its image name, passed under the image_path extra.
        activity = start(new Intent(REEDIT).putExtra("image_path", name));
        request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.EDIT_MIRROR_WALLPAPER", request.getAction());
        // The editor's input is the file stored by the first edit; its output is a separate file
        // in the same avatar folder.
        assertEquals(stored, output(request, "input"));
        jpeg(output(request, "output"), 300, 900);
        answer(activity, request.getParcelableExtra("output"), "image/jpeg");

        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("image_path"));
        // The edited 300x900 picture replaces the stored file under the same name, and the icon
        // and the row's bytes are rebuilt from it.
        assertEquals(300, decode(stored).getWidth());
        assertEquals(200, decode(icon).getWidth());
        try (Cursor cursor = rows()) {
            // Re-editing updates the existing row rather than inserting a second one.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertArrayEquals(Files.readAllBytes(icon.toPath()), cursor.getBlob(cursor.getColumnIndex("image_data")));
        }
    }

    @Test
    public void editedVideoIsRecordedWithASmallFrameIcon() throws Exception {
        Activity activity = start(new Intent(EDIT));
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        File video = output(request, "outputVideo");
        // The four bytes only make the file exist. The frame the activity reads comes from the
        // shadow retriever, registered for this path at time 0.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(4000, 2000, Bitmap.Config.ARGB_8888));
        answer(activity, request.getParcelableExtra("outputVideo"), "video/mp4");

        // For a video, the result and image_name use a ".jpg" name while the row's image_path
        // keeps the renamed video, for example "v.mp4" gives "v_0.jpg" and "v_0.mp4".
        String base = video.getName().replace(".mp4", "_0");
        assertEquals(base + ".jpg", shadowOf(activity).getResultIntent().getStringExtra("image_path"));
        Bitmap icon = decode(new File(mApp.getExternalCacheDir(), "wallpaper/" + base + ".jpg"));
        // The 4000x2000 frame becomes a 160 px wide icon, far smaller than a picture's icon.
        assertEquals(160, icon.getWidth());
        try (Cursor cursor = rows()) {
            cursor.moveToFirst();
            assertEquals(base + ".jpg", column(cursor, "image_name"));
            assertEquals(new File(video.getParent(), base + ".mp4").getPath(), column(cursor, "image_path"));
            // filter_type is "1" for a video, where the picture test expects "0".
            assertEquals("1", column(cursor, "filter_type"));
        }
    }

    @Test
    public void rotatedPictureIsTurnedUpright() throws Exception {
        Activity activity = start(new Intent(EDIT));
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        File picture = output(request, "outputImage");
        jpeg(picture, 400, 200);
        ExifInterface exif = new ExifInterface(picture.getPath());
        // ORIENTATION_ROTATE_90 marks the 400x200 pixels as needing a quarter turn. The stored
        // file is expected at 200x400, so the turn is applied to its pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        answer(activity, request.getParcelableExtra("outputImage"), "image/jpeg");

        Bitmap stored = decode(new File(picture.getParent(), picture.getName().replace(".jpg", "_0.jpg")));
        assertEquals(200, stored.getWidth());
        assertEquals(400, stored.getHeight());
    }

    @Test
    public void cancelledUntypedOrOutsideResultsRecordNothing() throws Exception {
        Activity cancelled = start(new Intent(EDIT));
        // A cancelled editor with no data makes the activity finish and pass the cancellation on.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        Activity untyped = start(new Intent(EDIT));
        Uri output = shadowOf(untyped).peekNextStartedActivityForResult().intent.getParcelableExtra("outputImage");
        // An OK result whose data has a URI but no MIME type still ends the activity.
        shadowOf(untyped).receiveResult(shadowOf(untyped).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(output));
        assertTrue(untyped.isFinishing());

        Activity outside = start(new Intent(EDIT));
        jpeg(new File(mApp.getDataDir(), "x.jpg"), 10, 10);
        // Within the provider's avatar path, "../../" climbs up to the app's data directory, where
        // x.jpg was written. The activity finishes with RESULT_CANCELED instead of recording it.
        answer(outside, Uri.parse(FILES + "../../x.jpg"), "image/jpeg");
        assertTrue(outside.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(outside).getResultCode());
        // The count covers all three activities, since none of them inserted a row.
        try (Cursor cursor = rows()) {
            assertEquals(0, cursor.getCount());
        }
    }
}
