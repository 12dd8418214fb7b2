/*
 * Exposes the custom_wallpapers table from DatabaseHelper through a ContentProvider. onCreate
 * opens a writable database and caches the ContentResolver, and query, insert, update and delete
 * then run directly against that table. Rows are picked only by selection and selectionArgs; the
 * given URI serves for change notification and as the base of the URI returned by insert. Each
 * write notifies observers of the URI it was called with.
 */
package com.transsion.resource.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.transsion.resource.database.DatabaseHelper;

public class WallpaperProvider extends ContentProvider {

    private static final String AUTHORITY = "com.transsion.livewallpaper.custom.provider.WallpaperProvider";
    private static final String DATABASE_NAME_TYPE = DatabaseHelper.DATABASE_NAME;
    /**
     * Built from the authority with the table name as its path.
     */
    public static final Uri NOTIFY_URI = Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME_TYPE);
    private static final int DATABASE_TABLE = 1;
    private static final int DATABASE_TABLE_ID = 2;
    public static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public ContentResolver mContentResolver;
    public DatabaseHelper mSqlHelper;
    public SQLiteDatabase mSqlDatabase;

    static {
        // The first pattern matches the table path, the second the same path followed by a numeric
        // id.
        mUriMatcher.addURI(AUTHORITY, "/" + DATABASE_NAME_TYPE, DATABASE_TABLE);
        mUriMatcher.addURI(AUTHORITY, "/" + DATABASE_NAME_TYPE + "/#", DATABASE_TABLE_ID);
    }

    public WallpaperProvider() {
    }

    private void notifyDataChanged(Uri uri) {
        mContentResolver.notifyChange(uri, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Under SQLiteDatabase rules a null selection deletes every row; observers are notified
        // even when count is 0.
        int count = mSqlDatabase.delete(DATABASE_NAME_TYPE, selection, selectionArgs);
        notifyDataChanged(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values go in unchanged, so their keys must be columns created in
        // DatabaseHelper.onCreate; notification happens even when the insert fails.
        long id = mSqlDatabase.insert(DATABASE_NAME_TYPE, null, values);
        notifyDataChanged(uri);
        // insert gives -1 when the row could not be written.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public boolean onCreate() {
        mSqlHelper = new DatabaseHelper(getContext());
        // The first getWritableDatabase call runs DatabaseHelper.onCreate or onUpgrade, so the
        // table exists before any query; every other method depends on mSqlDatabase being set
        // here.
        mSqlDatabase = mSqlHelper.getWritableDatabase();
        mContentResolver = getContext().getContentResolver();
        return true;
    }

    @SuppressLint("Recycle")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having; the cursor goes back to the caller to close, which is what the
        // Recycle lint check would otherwise flag.
        return mSqlDatabase.query(DATABASE_NAME_TYPE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates every row matching the selection and notifies observers whether or not any row
        // changed.
        int count = mSqlDatabase.update(DATABASE_NAME_TYPE, values, selection, selectionArgs);
        notifyDataChanged(uri);
        return count;
    }

}
