/*
 * Serves one integer setting, the Mondrian style, to other apps through a content provider backed
 * by SPRepository. A query on the "style_type" path of this package's authority returns a
 * one-column, one-row cursor holding the stored value. Update stores a new value and notifies
 * observers, so their next query sees it.
 */
package com.transsion.livewallpaper.mondrian.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.transsion.common.Common;
import com.transsion.common.repository.SPRepository;

public class StyleProvider extends ContentProvider {
    public static String TAG = StyleProvider.class.getSimpleName();
    /**
     * Built when the class first loads, from the package name held by Common, so Common must
     * already have a context at that moment.
     */
    public static String AUTHORITY = Common.getInstance().getContext().getPackageName() + ".provider.StyleProvider";
    public static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 is the only route that query answers; any other uri matches as NO_MATCH and falls
        // through to the default branch.
        mMatcher.addURI(AUTHORITY, "style_type", 1);
    }

    public ContentResolver mContentResolver;

    @Override
    public boolean onCreate() {
        mContentResolver = getContext().getContentResolver();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = mMatcher.match(uri);
        Log.d(TAG, "code is " + code);
        switch (code) {
            case 1:
                MatrixCursor cursor = new MatrixCursor(new String[]{"style_type"}, 1);
                // A style that was never stored reads as 0.
                cursor.addRow(new Object[]{SPRepository.getInstance().getInt("mondrian_style", 0)});
                return cursor;
            default:
                return null;
        }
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
        // This writes under the same key that query reads, one row. It then notifies observers of
        // the passed uri so they re-query, without matching the uri first.
        int mondrianStyle = values.getAsInteger("mondrian_style");
        SPRepository.getInstance().putInt("mondrian_style", mondrianStyle);
        notifyDataChanged(uri);
        // Reports one changed row for every call, whatever the uri.
        return 1;
    }

    private void notifyDataChanged(Uri uri) {
        mContentResolver.notifyChange(uri, null);
    }
}
