/*
 * Runs WallpaperProvider's insert, update, delete and query through the app's content resolver,
 * and checks that each change notifies NOTIFY_URI.
 */
package com.transsion.resource.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class WallpaperProviderTest {
    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeletedWithNotifications() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("image_name", "a_0.jpg");
        resolver.insert(WallpaperProvider.NOTIFY_URI, values);
        values.put("image_name", "b_0.jpg");
        resolver.insert(WallpaperProvider.NOTIFY_URI, values);
        // The second insert reused these values with only image_name replaced. Clearing them now
        // makes the update change filter_index alone.
        values.clear();
        values.put("filter_index", 3);
        resolver.update(WallpaperProvider.NOTIFY_URI, values, "image_name=?", new String[]{"b_0.jpg"});
        resolver.delete(WallpaperProvider.NOTIFY_URI, "image_name=?", new String[]{"a_0.jpg"});

        try (Cursor cursor = resolver.query(WallpaperProvider.NOTIFY_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("b_0.jpg", cursor.getString(cursor.getColumnIndex("image_name")));
            assertEquals(3, cursor.getInt(cursor.getColumnIndex("filter_index")));
        }
        java.util.List<ShadowContentResolver.NotifiedUri> notified = shadowOf(resolver).getNotifiedUris();
        // Two inserts, one update and one delete give four notifications, all on NOTIFY_URI; the
        // query adds none.
        assertEquals(4, notified.size());
        for (ShadowContentResolver.NotifiedUri uri : notified) {
            assertEquals(WallpaperProvider.NOTIFY_URI, uri.uri);
        }
    }
}
