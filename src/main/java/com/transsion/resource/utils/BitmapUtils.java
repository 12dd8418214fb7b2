package com.transsion.resource.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes the wallpaper pictures.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    /** Longest side of a wallpaper icon, as the editor shrinks video frames to. */
    private static final int ICON_MAX_SIZE = 600;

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
     * Writes the bitmap to the path as a JPEG; a null bitmap (a frame that could not be read)
     * writes nothing.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmap " + path + " failed: " + e);
        }
    }

    /**
     * Turns the picture at the path upright in place when its EXIF orientation says it is rotated;
     * an upright or unreadable picture is left as it is.
     */
    public static void imageNeedRotate(String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            LogUtils.e(TAG, "imageNeedRotate " + path + " unreadable: " + e);
            return;
        }
        Bitmap bitmap = degrees == 0 ? null : getBitmapFromPath(null, path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        saveBitmap(path, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Writes the icon of the picture at imagePath to iconPath: the picture shrunk to at most
     * ICON_MAX_SIZE px a side.
     */
    public static void genIcon(String imagePath, String iconPath) {
        Bitmap bitmap = getBitmapFromPath(null, imagePath);
        if (bitmap == null) {
            return;
        }
        int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        mirrorIconWithBitmap(scaleBitmap(bitmap, Math.min(1f, (float) ICON_MAX_SIZE / size)), iconPath);
    }

    /**
     * Returns the first frame of the video at the path, or null when it cannot be read.
     */
    public static Bitmap getIconFromVideo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "getIconFromVideo " + videoPath + " failed: " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                LogUtils.e(TAG, "getIconFromVideo release failed: " + e);
            }
        }
    }

    /**
     * Returns a copy of the bitmap with both sides multiplied by ratio (at least 1 px).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Saves the bitmap as the mirror wallpaper's icon at the path (JPEG).
     */
    public static void mirrorIconWithBitmap(Bitmap bitmap, String path) {
        saveBitmap(path, bitmap);
    }

    /**
     * Returns the bytes of the file at the path, or null when there is none.
     */
    public static byte[] getImageData(String path) {
        if (path == null) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            LogUtils.e(TAG, "getImageData " + path + " failed: " + e);
            return null;
        }
    }
}
