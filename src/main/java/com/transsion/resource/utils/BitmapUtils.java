package com.transsion.resource.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the wallpaper pictures.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Decodes the picture at the path, or returns null when it is missing or not a picture.
     */
    public static Bitmap getBitmapFromPath(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap to the path as a JPEG.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmap " + path + " failed: " + e);
        }
    }
}
