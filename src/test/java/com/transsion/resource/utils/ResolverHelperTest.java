/*
 * Checks ResolverHelper's reads and writes against rows inserted directly through
 * WallpaperProvider and keyed by image_name. The helper marks a row as the current preview, stores
 * a filter index, an AOD position and image bytes, and reads rows back as WallpaperBean objects.
 * The tests show that the preview mark moves rather than spreads, and that unknown names give
 * null.
 */
package com.transsion.resource.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.transsion.resource.bean.WallpaperBean;
import com.transsion.resource.provider.WallpaperProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResolverHelperTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private void insert(String name, String path, int type) {
        // Inserts a row with both current flags off and an icon path derived from the name, for
        // example "/icons/a_0.jpg".
        ContentValues values = new ContentValues();
        values.put("image_name", name);
        values.put("image_path", path);
        values.put("icon_path", "/icons/" + name);
        values.put("filter_type", type);
        values.put("current_preview", 0);
        values.put("current_wallpaper", 0);
        mContext.getContentResolver().insert(WallpaperProvider.NOTIFY_URI, values);
    }

    private int count(String selection) {
        // Counts rows matching a raw selection such as "current_preview=1".
        try (Cursor cursor = mContext.getContentResolver().query(WallpaperProvider.NOTIFY_URI, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void eachCallReadsOrChangesTheNamedRow() {
        insert("a_0.jpg", "/m/a_0.jpg", 0);
        insert("b_0.jpg", "/m/b_0.mp4", 1);
        ResolverHelper.updateCurrentPreview(mContext, "b_0.jpg");
        ResolverHelper.updateFilterIndex(mContext, "b_0.jpg", 2);
        // A string of two comma-separated numbers becomes the bean's aodX and aodY, here 0.25 and
        // 0.75.
        ResolverHelper.updateWallpaper(mContext, "b_0.jpg", "0.25,0.75");
        ResolverHelper.updateWallpaper(mContext, "b_0.jpg", new byte[]{1, 2, 3});

        assertEquals("b_0.jpg", ResolverHelper.getCurrentPreview(mContext));
        WallpaperBean bean = ResolverHelper.getCurrentPreviewData(mContext);
        assertEquals("/m/b_0.mp4", bean.imagePath);
        assertEquals("/icons/b_0.jpg", bean.iconPath);
        // mirrorType comes back as the filter_type the row was inserted with.
        assertEquals(1, bean.mirrorType);
        assertEquals(2, bean.filterIndex);
        assertEquals(0.25f, bean.aodX, 0f);
        assertEquals(0.75f, bean.aodY, 0f);
        assertArrayEquals(new byte[]{1, 2, 3}, bean.imageData);
        assertEquals("/m/a_0.jpg", ResolverHelper.getWallpaperPath(mContext, "a_0.jpg"));
        assertEquals("/m/b_0.mp4", ResolverHelper.queryWallpaperWithImageName(mContext, "b_0.jpg").imagePath);

        ContentValues values = new ContentValues();
        values.put("current_wallpaper", 1);
        // The current-wallpaper flag is set directly through the resolver; getCurrentWallpaper
        // then reads whichever row carries it.
        mContext.getContentResolver().update(WallpaperProvider.NOTIFY_URI, values, "image_name=?", new String[]{"a_0.jpg"});
        assertEquals("a_0.jpg", ResolverHelper.getCurrentWallpaper(mContext));

        // Erasing the preview mark leaves no marked row, so both preview reads give null.
        ResolverHelper.eraseCurrentPreview(mContext);
        assertNull(ResolverHelper.getCurrentPreview(mContext));
        assertNull(ResolverHelper.getCurrentPreviewData(mContext));
    }

    @Test
    public void oneRowStaysMarkedAndUnknownNamesOrBadPositionsGiveNothing() {
        insert("a_0.jpg", "/m/a_0.jpg", 0);
        insert("b_0.jpg", "/m/b_0.jpg", 0);
        ResolverHelper.updateCurrentPreview(mContext, "a_0.jpg");
        ResolverHelper.updateCurrentPreview(mContext, "b_0.jpg");
        // Marking b after a leaves one marked row, b.
        assertEquals(1, count("current_preview=1"));
        assertEquals("b_0.jpg", ResolverHelper.getCurrentPreview(mContext));
        // Naming a row that does not exist still clears the previous mark, leaving none marked.
        ResolverHelper.updateCurrentPreview(mContext, "missing.jpg");
        assertEquals(0, count("current_preview=1"));

        assertNull(ResolverHelper.getWallpaperPath(mContext, "missing.jpg"));
        assertNull(ResolverHelper.queryWallpaperWithImageName(mContext, "missing.jpg"));
        // No row has current_wallpaper set, so there is no current wallpaper.
        assertNull(ResolverHelper.getCurrentWallpaper(mContext));
        // Three numbers instead of two are not taken as a position, so aodX and aodY stay 0.
        ResolverHelper.updateWallpaper(mContext, "a_0.jpg", "0.1,0.2,0.3");
        WallpaperBean bean = ResolverHelper.queryWallpaperWithImageName(mContext, "a_0.jpg");
        assertEquals(0f, bean.aodX, 0f);
        assertEquals(0f, bean.aodY, 0f);
        // The lookup leaves iconPath unset; two reads of the same row are still equal.
        assertEquals(bean, ResolverHelper.queryWallpaperWithImageName(mContext, "a_0.jpg"));
        assertNotEquals(bean, ResolverHelper.queryWallpaperWithImageName(mContext, "b_0.jpg"));
    }
}
