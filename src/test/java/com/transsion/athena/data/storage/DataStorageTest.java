/*
 * Exercises DataStorage against Robolectric's SQLite database and file system. It covers saving,
 * counting, paging, reading and trimming track events; app-id config rows and tid configs;
 * gathering event files for upload; and cleanup. Each test gets a new storage from setUp, and the
 * file tests write straight into the event and temp directories under its filesDir. The last test
 * drops tables, then checks that each failing call returns a fallback value instead of throwing.
 */
package com.transsion.athena.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.transsion.athena.config.data.model.AppIdConfig;
import com.transsion.athena.config.data.model.CacheDirs;
import com.transsion.athena.config.data.model.TidConfigBean;
import com.transsion.athena.data.AppIdData;
import com.transsion.athena.data.AppIdResult;
import com.transsion.athena.data.EventPage;
import com.transsion.athena.data.TrackEvent;

import android.database.DatabaseUtils;

import lib.track.base.file.PendingUpload;
import lib.track.base.file.UploadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {
    /**
     * events and temp are subdirectories of storage.filesDir; setUp only resolves them, and write
     * creates them when needed.
     */
    private DataStorage storage;
    private File events;
    private File temp;

    @Before
    public void setUp() {
        storage = new DataStorage();
        events = new File(storage.filesDir, CacheDirs.EVENT_DIR);
        temp = new File(storage.filesDir, CacheDirs.TEMP_DIR);
    }

    /**
     * App id "lwp" and cache id "c1" are fixed; only the type, time and data change between
     * events.
     */
    private TrackEvent event(int type, long time, String data) {
        return new TrackEvent("lwp", type, time, "c1", data);
    }

    @Test
    public void savesCountsAndPagesEvents() {
        // saveTrack returns the number of rows it saved.
        assertEquals(1, storage.saveTrack(event(3, 100, "a")));
        assertEquals(1, storage.saveTrack(new TrackEvent("lwp", 3, 150, "c2", "b")));
        ArrayList<TrackEvent> more = new ArrayList<>(Arrays.asList(event(3, 200, "c"), event(3, 300, "d")));
        List<TrackEvent> saved = new ArrayList<>();
        // saveTracks returns how many it saved and passes each saved event to the consumer in
        // input order.
        assertEquals(2, storage.saveTracks(more, saved::add));
        assertEquals(more, saved);
        // Ids are written back into the event objects in insert order: "a" is 1, the c2 event is
        // 2, "c" is 3 and "d" is 4.
        assertEquals(4, more.get(1).id);

        // [time, end): 300 is out, and so is the other cache id.
        assertEquals(2, storage.countEvents(100, 300, "c1"));
        // A limit of 2 from offset 0 gives "a" and "c". The c2 event and id 2 are skipped because
        // of the cache id.
        EventPage first = storage.queryEventPage(100, 400, "c1", 2, 0);
        assertEquals(2, first.count);
        assertEquals("a", first.events.get(0).data);
        assertEquals("c", first.events.get(1).data);
        // count is a running offset that is passed back in as the next start: 2 after the first
        // page, then 2 + 1 = 3 after the second.
        EventPage second = storage.queryEventPage(100, 400, "c1", 2, first.count);
        assertEquals(3, second.count);
        assertEquals("d", second.events.get(0).data);
        assertEquals(4, second.events.get(0).id);
        // Offset 3 equals the number of c1 events in [100, 400), so the page comes back empty.
        assertEquals(0, storage.queryEventPage(100, 400, "c1", 2, second.count).events.size());
    }

    @Test
    public void onlyTypesOneAndTwoAreSavedOnce() {
        // Types 1 and 2 are deduplicated by type and data, whatever the time. "a" again at time
        // 200 saves nothing.
        assertEquals(1, storage.saveTrack(event(1, 100, "a")));
        assertEquals(0, storage.saveTrack(event(1, 200, "a")));
        assertEquals(1, storage.saveTrack(event(1, 200, "b")));
        // The check is per type, so a type 2 "a" is saved even though a type 1 "a" exists.
        assertEquals(1, storage.saveTrack(event(2, 200, "a")));
        assertEquals(0, storage.saveTrack(event(2, 300, "a")));
        // Type 3 has no duplicate check: identical events both count. The total of 5 is 1a, 1b, 2a
        // and two copies of 3a.
        assertEquals(1, storage.saveTrack(event(3, 100, "a")));
        assertEquals(1, storage.saveTrack(event(3, 100, "a")));
        assertEquals(5, storage.countEvents(0, 1000, "c1"));
    }

    @Test
    public void queriesTrimsAndFlushesOldestFirst() {
        for (int i = 1; i <= 5; i++) {
            storage.saveTrack(event(3, i, "e" + i));
        }
        List<TrackEvent> read = new ArrayList<>();
        // queryEvents returns the number read, oldest first. It leaves the rows in place, as the
        // flush below shows.
        assertEquals(2, storage.queryEvents(2, read::add));
        assertEquals("e1", read.get(0).data);
        assertEquals("e2", read.get(1).data);

        // With ids 1 to 5, this leaves e3 to e5, so it removes the two rows below id 3.
        assertTrue(storage.deleteEvents(3));
        List<TrackEvent> flushed = new ArrayList<>();
        // The flush hands over every remaining row in order and empties the table, so the final
        // queryEvents finds 0.
        storage.flushEvents(flushed::add);
        assertEquals(3, flushed.size());
        assertEquals("e3", flushed.get(0).data);
        assertEquals(0, storage.queryEvents(10, read::add));
    }

    @Test
    public void savesAppIdConfigsAndListsAndQueriesThemByAppId() {
        // The true flag is stored as flag 1.
        storage.saveAppIdConfig(new AppIdConfig("lwp", "cfg1"), true);
        storage.saveAppIdData(new AppIdData("other", "x", 0));
        storage.saveAppIdList(Arrays.asList(new AppIdData("lwp", "cfg2", 0), new AppIdData("lwp", "cfg3", 0)));
        // The same entry again only changes its flag.
        storage.saveAppIdListWithFlag(Arrays.asList(new AppIdData("lwp", "cfg2", 0)), 5);
        // The four rows are cfg1, x, cfg3 and cfg2. The re-saved cfg2 now lists last, with flag 5.
        List<AppIdData> all = storage.loadAppIdConfigs();
        assertEquals(4, all.size());
        assertEquals(1, all.get(0).flag);
        assertEquals("cfg2", all.get(3).data);
        assertEquals(5, all.get(3).flag);

        // Only "lwp" rows are paged, in the same order as above. The returned token is passed back
        // to continue.
        AppIdResult first = storage.queryAppIdConfig(2, "lwp", 0);
        assertEquals(2, first.list.size());
        assertEquals("cfg1", first.list.get(0).data);
        assertEquals("cfg3", first.list.get(1).data);
        AppIdResult rest = storage.queryAppIdConfig(2, "lwp", first.token);
        assertEquals(1, rest.list.size());
        assertEquals("cfg2", rest.list.get(0).data);
        assertEquals(0, storage.queryAppIdConfig(2, "lwp", rest.token).list.size());

        storage.saveTidConfig(new TidConfigBean(7, "old"));
        // A second config for tid 7 replaces the first. group_concat would give "old,new" if both
        // rows had stayed.
        storage.saveTidConfig(new TidConfigBean(7, "new"));
        assertEquals("new", DatabaseUtils.stringForQuery(storage.database.getReadableDatabase(),
                "SELECT group_concat(data) FROM tid_config WHERE tid = ?", new String[]{"7"}));

        List<TrackEvent> saved = new ArrayList<>();
        // Each AppIdData becomes a TrackEvent with the given time, 50, and its own type, 3.
        storage.saveEventsList(Arrays.asList(new AppIdData("lwp", "a", 3)), 50, saved::add);
        // The key is used as the cache id, which is why counting under "k" finds the event.
        storage.saveEventsListByKey(Arrays.asList(new AppIdData("lwp", "b", 3)), "k");
        assertEquals(50, saved.get(0).time);
        assertEquals(3, saved.get(0).getType());
        assertEquals(1, storage.countEvents(0, Long.MAX_VALUE, "k"));
    }

    /**
     * Creates the directory when needed and fails if the file already exists. The timestamp
     * decides which files count as older than the cut-off.
     */
    private File write(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void collectsOnlyOlderUnclaimedEventFiles() throws Exception {
        // Only f_ and r_ names older than 5000 qualify. x_4-a has the wrong prefix and f_5-a is
        // newer.
        write(events, "f_1-a", 1000);
        write(events, "r_2-a", 1000);
        write(events, "f_3-aupload5", 1000);
        write(events, "x_4-a", 1000);
        write(events, "f_5-a", 9000);
        write(temp, "part", 1000);
        List<UploadItem> items = new ArrayList<>();
        storage.collectPendingUploads(5000, items::add);

        // A file claimed by an earlier pass is handed on again as it is.
        assertEquals(3, items.size());
        // f_ files come before r_ files. Unclaimed files are renamed with "upload" added to the
        // name, and the renamed file exists.
        assertTrue(items.get(0).getFile().getName().startsWith("f_1-aupload"));
        assertEquals("f_3-aupload5", items.get(1).getFile().getName());
        assertTrue(items.get(2).getFile().getName().startsWith("r_2-aupload"));
        assertTrue(items.get(0).getFile().exists());
        // Each item carries the cut-off time passed in, 5000.
        assertEquals(5000, ((PendingUpload) items.get(0)).time);
        // The two renamed files plus the three checked below. The temp directory is removed during
        // collection.
        assertEquals(5, events.list().length);
        for (String left : new String[]{"f_3-aupload5", "f_5-a", "x_4-a"}) {
            assertTrue(left, new File(events, left).exists());
        }
        assertFalse(temp.exists());
    }

    @Test
    public void cleanupDeletesFilesOfTheRowsAndAlwaysTheRows() throws Exception {
        for (int i = 1; i <= 4; i++) {
            storage.saveTrack(event(3, i, "e" + i));
        }
        write(events, "f_1-a", 0);
        write(events, "r_2-aupload7", 0);
        write(events, "f_3-a", 0);
        write(events, "x-other", 0);
        write(temp, "part", 0);
        List<TrackEvent> deleted = new ArrayList<>();
        // With the flag set, only f_3-a is left in the event directory and temp is gone. The
        // consumer receives the deleted rows e1 and e2.
        storage.cleanupEvents(Arrays.asList(1L, 2L), true, deleted::add);
        assertEquals(Arrays.asList("f_3-a"), Arrays.asList(events.list()));
        assertFalse(temp.exists());
        assertEquals(2, deleted.size());
        assertEquals("e2", deleted.get(1).data);

        // With the flag off the file stays, but row 3 is still deleted, leaving only e4 in [0,
        // 10).
        storage.cleanupEvents(Arrays.asList(3L), false, deleted::add);
        assertTrue(new File(events, "f_3-a").exists());
        assertEquals(1, storage.countEvents(0, 10, "c1"));

        // Empties the table and removes the event directory.
        storage.clearAllData();
        assertEquals(0, storage.countEvents(0, 10, "c1"));
        assertFalse(events.exists());
    }

    @Test
    public void failuresComeBackAsFallbackValues() {
        // Dropping the tables makes every query below fail inside DataStorage.
        storage.database.getWritableDatabase().execSQL("DROP TABLE events");
        storage.database.getWritableDatabase().execSQL("DROP TABLE appid_config");
        // The fallbacks differ by call: -1, 0, null or false.
        assertEquals(-1, storage.queryEvents(5, e -> { }));
        assertEquals(0, storage.countEvents(0, 10, "c1"));
        assertEquals(0, storage.saveTrack(event(1, 1, "a")));
        assertNull(storage.queryEventPage(0, 10, "c1", 5, 0));
        assertFalse(storage.deleteEvents(5));
        assertNull(storage.queryAppIdConfig(5, "lwp", 0));
        assertNull(storage.loadAppIdConfigs());
    }
}
