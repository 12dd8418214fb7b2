/*
 * Reads and writes wallpaper rows through the ContentResolver at WallpaperProvider.NOTIFY_URI.
 * Rows are found by the 0/1 flags current_preview and current_wallpaper, or by the image_name
 * column. Each query passes a null projection, uses only the first matching row, and closes the
 * cursor before returning. An absent or empty cursor returns null. Each update writes only the
 * columns it puts into ContentValues. Marking a new preview clears the old flag first, so a reader
 * between the two updates may find no flagged row.
 */
package com.transsion.resource.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.provider.WallpaperProvider;

public class ResolverHelper {

    /**
     * Selection arguments are bound as text, so 1 is passed as "1".
     */
    public static void eraseCurrentPreview(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("current_preview", 0);
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "current_preview=?", new String[]{String.valueOf(1)});

    }

    /**
     * Returns the first flagged row's value at column index 1, whichever column the provider's
     * full projection places there. The other readers look columns up by name instead.
     */
    public static String getCurrentPreview(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(WallpaperProvider.NOTIFY_URI, null, "current_preview=1", null, null);
        if(cursor == null || cursor.getCount() == 0){
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToFirst();
        String imageName = cursor.getString(1);
        cursor.close();
        return imageName;
    }

    /**
     * Suppresses the lint warning that getColumnIndex can return -1. Every column read below is
     * assumed to exist in the provider's projection.
     */
    @SuppressLint("Range")
    public static WallpaperBean getCurrentPreviewData(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(WallpaperProvider.NOTIFY_URI, null, "current_preview=1", null, null);
        if(cursor == null || cursor.getCount() == 0){
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        WallpaperBean bean = new WallpaperBean();
        cursor.moveToFirst();
        bean.imageName = cursor.getString(cursor.getColumnIndex("image_name"));
        bean.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        // mirrorType is filled from the filter_type column.
        bean.mirrorType = cursor.getInt(cursor.getColumnIndex("filter_type"));
        bean.filterIndex = cursor.getInt(cursor.getColumnIndex("filter_index"));
        bean.imageData = cursor.getBlob(cursor.getColumnIndex("image_data"));
        bean.iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
        // aod_xy holds "x,y", so "0.5,0.3" gives aodX 0.5 and aodY 0.3. A value that does not
        // split into exactly two parts leaves both fields at the bean's defaults.
        String aodXY = cursor.getString(cursor.getColumnIndex("aod_xy"));
        if(!TextUtils.isEmpty(aodXY)){
            String[] xySplit = aodXY.split(",");
            if(xySplit != null && xySplit.length == 2){
                bean.aodX = Float.parseFloat(xySplit[0]);
                bean.aodY = Float.parseFloat(xySplit[1]);
            }
        }
        cursor.close();
        return bean;
    }

    public static String getCurrentWallpaper(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Same lookup as getCurrentPreview, but on the current_wallpaper flag. It also reads
        // column index 1 by position.
        Cursor cursor = resolver.query(WallpaperProvider.NOTIFY_URI, null, "current_wallpaper=1", null, null);
        if(cursor == null || cursor.getCount() == 0){
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToFirst();
        String imageName = cursor.getString(1);
        cursor.close();
        return imageName;
    }

    public static String getWallpaperPath(Context context, String name) {
        ContentResolver resolver = context.getContentResolver();
        // If several rows share the name, the path comes from the first row in the provider's
        // order.
        Cursor cursor = resolver.query(WallpaperProvider.NOTIFY_URI, null, "image_name=?", new String[]{name}, null);
        if(cursor == null || cursor.getCount() == 0){
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex("image_path"));
        cursor.close();
        return path;
    }

    @SuppressLint("Range")
    public static WallpaperBean queryWallpaperWithImageName(Context context, String imageName) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(WallpaperProvider.NOTIFY_URI, null,
                "image_name=?", new String[]{imageName}, null);
        if(cursor == null || cursor.getCount() == 0){
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        WallpaperBean bean = new WallpaperBean();
        cursor.moveToFirst();
        bean.imageName = cursor.getString(cursor.getColumnIndex("image_name"));
        bean.imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
        bean.mirrorType = cursor.getInt(cursor.getColumnIndex("filter_type"));
        bean.filterIndex = cursor.getInt(cursor.getColumnIndex("filter_index"));
        bean.imageData = cursor.getBlob(cursor.getColumnIndex("image_data"));
        String aodXY = cursor.getString(cursor.getColumnIndex("aod_xy"));
        if(!TextUtils.isEmpty(aodXY)){
            String[] xySplit = aodXY.split(",");
            if(xySplit != null && xySplit.length == 2){
                bean.aodX = Float.parseFloat(xySplit[0]);
                bean.aodY = Float.parseFloat(xySplit[1]);
            }
        }
        cursor.close();
        return bean;
    }

    /**
     * Clears the old flag before setting the new one, so two rows can't both be marked unless
     * several rows share that image_name. imageName is matched against image_name. If no
     * row matches, no row is marked afterwards.
     */
    public static void updateCurrentPreview(Context context, String imageName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("current_preview", 0);
        // Clears every row flagged 1, not just one.
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "current_preview=?", new String[]{String.valueOf(1)});
        values.clear();
        values.put("current_preview", 1);
        // Between this update and the previous one, no row is flagged. A getCurrentPreview call in
        // that gap returns null.
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "image_name=?", new String[]{imageName});
    }

    /**
     * imageName is matched against image_name. String.valueOf turns a null imageName into the text
     * "null", so a null imageName matches only a row with that literal name.
     */
    public static void updateFilterIndex(Context context, String imageName, int index) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        LogUtils.d("ResolverHelper","22222 imageName="+imageName+",index="+index);
        values.put("filter_index", index);
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "image_name=?", new String[]{String.valueOf(imageName)});
    }

    /**
     * Store aod_xy as "x,y" so that getCurrentPreviewData and queryWallpaperWithImageName can
     * split it into aodX and aodY.
     */
    public static void updateWallpaper(Context context, String name, String aodXY) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("aod_xy", aodXY);
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "image_name=?", new String[]{name});
    }

    /**
     * The two updateWallpaper overloads differ only in the third parameter's type. A literal null
     * argument therefore fails to compile as ambiguous unless it is cast.
     */
    public static void updateWallpaper(Context context, String name, byte[] data) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("image_data", data);
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "image_name=?", new String[]{name});
    }
}
