package com.transsion.livewallpaper;

import android.app.Application;

import com.transsion.athena.config.data.model.CacheDirs;
import com.transsion.athena.data.EventPage;
import com.transsion.athena.data.TrackEvent;
import com.transsion.athena.data.storage.DataStorage;
import com.transsion.common.helper.TranCareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the bundled analytics pieces, which have no component for StartApp to start (README). In the
 * started app it saves events in the Athena event store, reads them back by page, writes cached
 * event files and collects the older ones as pending uploads, cleans up the first two events and
 * clears the store; then it logs the tracking tags of -Dtags (default cre,des) through
 * TranCareHelper and prints what the logging service received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAthena {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStorage storage = new DataStorage();
        System.out.println("opened " + app.getDatabasePath(storage.database.getDatabaseName()));
        long now = System.currentTimeMillis();
        int[] types = {1, 1, 3, 3, 2};
        String[] tags = {"cre", "cre", "pre", "pre", "des"};
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            TrackEvent event = new TrackEvent("lwp", types[i], now - 1000 + i, "c1", "{\"tag\":\"" + tags[i] + "\"}");
            int saved = storage.saveTrack(event);
            System.out.println("saveTrack type " + types[i] + " " + tags[i] + ": " + saved + " saved, id " + event.id);
            if (saved == 1) {
                ids.add(event.id);
            }
        }
        System.out.println("countEvents c1: " + storage.countEvents(now - 1000, now, "c1"));
        EventPage page = new EventPage();
        do {
            page = storage.queryEventPage(now - 1000, now, "c1", 2, page.count);
            System.out.println("page up to " + page.count + ": " + page.events);
        } while (!page.events.isEmpty());

        File events = new File(storage.filesDir, CacheDirs.EVENT_DIR);
        File temp = new File(storage.filesDir, CacheDirs.TEMP_DIR);
        events.mkdirs();
        temp.mkdirs();
        for (long id : ids) {
            write(new File(events, "f_" + id + "-c1"), now - 60000);
        }
        write(new File(events, "r_" + ids.get(0) + "-c1"), now);
        write(new File(temp, "part"), now);
        System.out.println("cached " + Arrays.toString(names(events)) + ", temp " + Arrays.toString(names(temp)));
        storage.collectPendingUploads(now - 1000, item -> System.out.println("pending upload " + item.getFile().getName()));
        System.out.println("after collecting: " + Arrays.toString(names(events)) + ", temp exists " + temp.exists());

        storage.cleanupEvents(ids.subList(0, 2), true, event -> System.out.println("cleaned up " + event));
        System.out.println("after cleanup: " + Arrays.toString(names(events)) + ", events left "
                + storage.countEvents(now - 1000, now, "c1"));
        storage.clearAllData();
        System.out.println("after clearAllData: events " + storage.countEvents(now - 1000, now, "c1")
                + ", event folder exists " + events.exists());

        for (String tag : System.getProperty("tags", "cre,des").split(",")) {
            TranCareHelper.getInstance().setStaticTrackData(tag);
        }
        for (Object[] call : transsion.log.Athena.sSent) {
            System.out.println("logging service received " + Arrays.toString(call));
        }
    }

    private static void write(File file, long modified) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(file.getName());
        }
        file.setLastModified(modified);
    }

    private static String[] names(File dir) {
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
        }
        return names;
    }
}
