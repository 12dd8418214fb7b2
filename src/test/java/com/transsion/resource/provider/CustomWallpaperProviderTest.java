/*
 * Queries CustomWallpaperProvider for the current or preview wallpaper as a chosen calling package
 * and checks the one row it returns. The row's wallpaper_data holds a file-provider URI for a file
 * in the device-protected cache's avatar folder. com.android.settings is given read and write
 * access to that URI, as ShadowUriGrants records, while another package gets the URI with no
 * grant. A missing file gives an empty cursor, and an unknown path gives no cursor.
 */
package com.transsion.resource.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.transsion.stubs.content.ShadowFileProvider;
import com.transsion.stubs.content.ShadowUriGrants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFileProvider.class, ShadowUriGrants.class})
public class CustomWallpaperProviderTest {
    private static final String AUTHORITY = "content://com.transsion.livewallpaper.custom.provider.CustomWallpaperProvider/";
    // Expected picture URIs are this prefix followed by the file's absolute path, ending in
    // avatar/ plus the file name.
    private static final String FILES = "content://com.transsion.livewallpaper.custom.fileprovider/root_path";
    private final Application mApp = RuntimeEnvironment.getApplication();

    private File avatar() {
        return new File(mApp.createDeviceProtectedStorageContext().getCacheDir(), "avatar");
    }

    // Creates the avatar folder if needed and writes a zero-filled file of the given size, so size
    // checks see exactly that length.
    private void write(String name, int size) throws Exception {
        avatar().mkdirs();
        Files.write(new File(avatar(), name).toPath(), new byte[size]);
    }

    /** Queries the path as the caller and returns the picture URI of the one row, or null. */
    private Uri fetch(String path, String caller) {
        Uri uri = Uri.parse(AUTHORITY + path);
        // The calling package is set on the provider's shadow before each query, since the grant
        // depends on who asks.
        shadowOf(ShadowContentResolver.getProvider(uri)).setCallingPackage(caller);
        try (Cursor cursor = mApp.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.moveToFirst() ? Uri.parse(cursor.getString(cursor.getColumnIndex("wallpaper_data"))) : null;
        }
    }

    private int granted(String caller, Uri uri) {
        // The shadow named in @Config is reached through the base context. A result of 0 means no
        // mode was granted to that package for that URI.
        ShadowUriGrants grants = Shadow.extract(mApp.getBaseContext());
        return grants.getGrantedModes(caller, uri);
    }

    @Test
    public void whitelistedCallerIsGrantedTheCurrentPicture() throws Exception {
        write("wallpaper_image_final.jpg", 1234);
        Uri picture = fetch("current_wallpaper", "com.android.settings");

        assertEquals(Uri.parse(FILES + new File(avatar(), "wallpaper_image_final.jpg")), picture);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                granted("com.android.settings", picture));
        // Querying the granted URI reports the written length, 1234 bytes, under
        // OpenableColumns.SIZE.
        try (Cursor cursor = mApp.getContentResolver().query(picture, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(1234, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void otherCallersAreNotGrantedAndMissingPicturesGiveNoRow() throws Exception {
        write("wallpaper_image_preview.jpg", 10);
        Uri preview = fetch("preview_wallpaper", "com.example.other");
        assertEquals(Uri.parse(FILES + new File(avatar(), "wallpaper_image_preview.jpg")), preview);
        assertEquals(0, granted("com.example.other", preview));

        // No current-picture file exists in this test, so the cursor has no row and fetch gives
        // null.
        assertNull(fetch("current_wallpaper", "com.transsion.hilauncher"));
        // A path the provider does not serve returns a null cursor rather than an empty one.
        assertNull(mApp.getContentResolver().query(Uri.parse(AUTHORITY + "other"), null, null, null, null));
    }
}
