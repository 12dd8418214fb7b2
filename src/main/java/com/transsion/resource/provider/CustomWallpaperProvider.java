/*
 * Answers queries for two fixed paths under its authority, each with a one-column cursor holding a
 * FileProvider content URI for a cropped wallpaper image kept in device-protected storage. query
 * matches the URI to an item code, and getMatrixCursor picks the current or preview file name,
 * builds the URI only when that file exists, and grants read and write access when the calling
 * package is on the allow list. Insert, update and delete change nothing, and getType returns
 * null.
 */
package com.transsion.resource.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.transsion.resource.utils.FileUtil;

import java.io.File;
import java.util.Arrays;

public class CustomWallpaperProvider extends ContentProvider {

    private static final int CURRENT_WALLPAPER_ITEM = 1;
    private static final int PREVIEW_WALLPAPER_ITEM = 2;
    /**
     * Maps current_wallpaper and preview_wallpaper to their item codes; any other URI gives
     * NO_MATCH, which query answers with null.
     */
    public static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public String TAG = CustomWallpaperProvider.class.getSimpleName();
    /**
     * Only these packages receive a URI grant; other callers still get the row, but this provider
     * gives them no permission on it.
     */
    public static final String[] sWhiteList = { "com.transsion.livewallpaper.page",
            "com.android.settings", "com.transsion.hilauncher",
            "com.transsion.XOSLauncher", "com.transsion.keyguardtheme" };

    static {
        mMatcher.addURI("com.transsion.livewallpaper.custom.provider.CustomWallpaperProvider", "current_wallpaper", CURRENT_WALLPAPER_ITEM);
        mMatcher.addURI("com.transsion.livewallpaper.custom.provider.CustomWallpaperProvider", "preview_wallpaper", PREVIEW_WALLPAPER_ITEM);
    }

    /**
     * The row is added only when the file exists, so a missing image yields an empty cursor, not
     * null.
     */
    private Cursor getMatrixCursor(int item) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"wallpaper_data"},1);
        // Device-protected storage is readable before the user unlocks the device.
        String cropFileRootPath = FileUtil.getCropFileRootPath(getContext().createDeviceProtectedStorageContext());
        // Any item other than CURRENT_WALLPAPER_ITEM selects the preview file.
        File cropFile = new File(cropFileRootPath, item == CURRENT_WALLPAPER_ITEM ? "wallpaper_image_final.jpg" : "wallpaper_image_preview.jpg");
        if (cropFile.exists()) {
            // getUriForFile throws IllegalArgumentException if the file is not under a path
            // configured for this authority.
            Uri fileUri = FileProvider.getUriForFile(getContext(), "com.transsion.livewallpaper.custom.fileprovider", cropFile);
            String callingPackage = getCallingPackage();
            Log.d(TAG, "current wallpaper uri=" + fileUri + ", getCallingPackage()=" + callingPackage);
            // Exact string match on the package name.
            if (Arrays.asList(sWhiteList).contains(callingPackage)) {
                getContext().grantUriPermission(callingPackage, fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The Uri object itself is the cell value; MatrixCursor.getString returns its toString
            // form.
            matrixCursor.addRow(new Object[]{fileUri});
        }
        return matrixCursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The item code decides which file getMatrixCursor looks up.
        int code = mMatcher.match(uri);
        Log.d(TAG, "code is " + code);

        switch (code) {
            case CURRENT_WALLPAPER_ITEM: {
                return getMatrixCursor(CURRENT_WALLPAPER_ITEM);
            }
            case PREVIEW_WALLPAPER_ITEM: {
                return getMatrixCursor(PREVIEW_WALLPAPER_ITEM);
            }
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
