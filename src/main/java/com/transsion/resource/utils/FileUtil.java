/*
 * Builds and returns cache subdirectory paths, grants URI read and write access to the activities
 * that resolve an intent, and renames files. buildPath creates a directory on demand, and both
 * path getters call it before returning, so callers get a path whose directory creation has at
 * least been attempted. getPackageManager goes through the application context, and
 * grantCropUriPermission uses it to find which packages to grant.
 */
package com.transsion.resource.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class FileUtil {

    public static byte[] ZIP_HEADER_1 = new byte[] { 80, 75, 3, 4 };
    public static byte[] ZIP_HEADER_2 = new byte[] { 80, 75, 5, 6 };

    public static byte[] PAID_THEME_HEADER = new byte[] { 112, 97, 105, 100 };

    /**
     * Returns true in every case. The mkdirs result is only logged, so a failed creation is
     * visible only in the log. An existing path is left alone, even if it is a plain file.
     */
    public static boolean buildPath(String path) {
        File dir = new File(path);
        LogUtils.d("FileUtil","path ="+path);
        if(!dir.exists()) {
            boolean result = dir.mkdirs();
            LogUtils.d("FileUtil","result ="+ result);
        }
        return true;
    }

    public static String getCropFileRootPath(Context context){
        // Resolves to the "avatar" folder directly under the app-private cache dir, for example
        // <cacheDir>/avatar. Unlike getWallpaperIconsRootPath, there is no external-storage
        // branch.
        String dirPath = context.getCacheDir().toString() + File.separator + "avatar";
        buildPath(dirPath);
        return dirPath;
    }

    public static PackageManager getPackageManager(Context context) {
        return context.getApplicationContext().getPackageManager();
    }

    /**
     * The "wallpaper" folder under the external cache dir, or under the app-private cache dir
     * while shared storage is unavailable.
     */
    public static String getWallpaperIconsRootPath(Context context){
        File cacheDir = context.getExternalCacheDir();
        String dirPath = (cacheDir != null ? cacheDir : context.getCacheDir()).toString() + File.separator + "wallpaper";
        buildPath(dirPath);
        return dirPath;
    }

    public static void grantCropUriPermission(Context context, Uri uri, Intent intent) {
        LogUtils.d("FileUtil", "grantCropUriPermission uri=" + uri.getPath());
        // With MATCH_DEFAULT_ONLY, only activities that accept CATEGORY_DEFAULT are listed. Those
        // are the ones an implicit startActivity could pick.
        List<ResolveInfo> resolveInfos =
                FileUtil.getPackageManager(context).queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.isEmpty()) {
            return;
        }
        // Every matching package gets read and write access, so whichever activity ends up
        // handling the intent can open the uri.
        for(ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            LogUtils.d("FileUtil","grantCropUriPermission packageName="+packageName);
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
    public static void renameFile(String oldFile, String newFile) {
        File source = new File(oldFile);
        File destination = new File(newFile);
        // File.renameTo reports success only through its boolean result, which is not passed back
        // here. The caller has to check the destination itself.
        source.renameTo(destination);
    }
}
