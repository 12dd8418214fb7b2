/*
 * Wraps the event database and the event cache folders under the app's files directory behind one
 * storage API. Each database call catches TrackedException, reports it, and returns a fallback
 * (-1, 0, false or null) instead of throwing, so callers must check results. Cached event batches
 * named with an f_ or r_ prefix are claimed for upload by collectPendingUploads, which renames
 * them. They are removed by cleanupEvents once their row ids are listed. Both of these methods
 * also wipe the temp folder.
 */
package com.transsion.athena.data.storage;

import lib.track.base.config.ConfigHolder;
import lib.track.base.file.FileUtils;
import lib.track.base.file.PendingUpload;
import lib.track.base.file.UploadItem;
import lib.track.base.log.AthenaLog;

import android.util.Log;

import com.transsion.athena.config.data.model.AppIdConfig;
import com.transsion.athena.config.data.model.CacheDirs;
import com.transsion.athena.config.data.model.TidConfigBean;
import com.transsion.athena.data.AppIdData;
import com.transsion.athena.data.AppIdResult;
import com.transsion.athena.data.AthenaDatabase;
import com.transsion.athena.data.EventListener;
import com.transsion.athena.data.EventPage;
import com.transsion.athena.data.TrackEvent;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;
import com.transsion.athena.monitor.TrackedException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataStorage {

    /**
     * Opened on the database file athena.db in the constructor; every query, save and delete below
     * goes through it.
     */
    public AthenaDatabase database;
    /**
     * Root for the event and temp cache folders; each path below is this plus the file separator
     * plus a folder name from CacheDirs.
     */
    public String filesDir;

    public DataStorage() {
        AppUtil.getVersionName();
        // Logging is initialised before the database is opened, and the context from CoreUtil must
        // already be available because it is dereferenced twice here.
        AthenaLog.init();
        database = new AthenaDatabase(CoreUtil.getContext(), "athena.db");
        filesDir = CoreUtil.getContext().getFilesDir().getPath();
    }

    /**
     * Returns the count from the database, or -1 when it throws TrackedException; -1 marks a
     * reported failure here, while the other wrappers fall back to 0 or null.
     */
    public int queryEvents(int limit, EventListener l) {
        int count = -1;
        try {
            count = database.queryEvents(AthenaDatabase.TableType.EVENTS, limit, l);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return count;
    }

    /**
     * A failure returns 0, the same value as a time window with no matching events.
     */
    public int countEvents(long time, long end_time, String cacheId) {
        int count = 0;
        try {
            count = database.countEvents(AthenaDatabase.TableType.EVENTS, time, end_time, cacheId);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return count;
    }

    public int saveTrack(TrackEvent track) {
        int count = 0;
        if (AthenaLog.isDebug()) {
            AthenaLog.logger.i("saveTrackToDB " + track.toString());
        }
        // Types 1 and 2 ask insertEvent to eliminate duplicates by passing 1; every other type
        // passes 0. The debug line above builds toString only when AthenaLog is in debug mode.
        int eliminate_duplicates = 0;
        if (track.getType() == 1 || track.getType() == 2) {
            eliminate_duplicates = 1;
        }
        try {
            count = database.insertEvent(AthenaDatabase.TableType.EVENTS, track, eliminate_duplicates);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return count;
    }

    /**
     * The listener is handed straight to the database with the whole list; 0 comes back when the
     * batch insert throws.
     */
    public int saveTracks(ArrayList<TrackEvent> trackList, EventListener l) {
        int count = 0;
        try {
            count = database.insertEvents(AthenaDatabase.TableType.EVENTS, trackList, l);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return count;
    }

    /**
     * Returns null when the query fails, so callers must check the page before reading it.
     */
    public EventPage queryEventPage(long time, long end_time, String cacheId, int limit, int count) {
        EventPage page = null;
        try {
            page = database.queryEventPage(AthenaDatabase.TableType.EVENTS, time, end_time, cacheId, limit, count);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return page;
    }

    /**
     * Null on failure; count, appId and token are passed through unchanged.
     */
    public AppIdResult queryAppIdConfig(int count, String appId, int token) {
        AppIdResult result = null;
        try {
            result = database.queryAppIdConfig(AthenaDatabase.TableType.APPID_CONFIG, count, appId, token);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return result;
    }

    public void clearAllData() {
        // clearAll runs outside the try, so the cache folders are deleted only after it returns
        // normally.
        database.clearAll();
        try {
            // Both deletes share one try: if deleting the event folder throws, the temp folder is
            // skipped and only a log line remains.
            FileUtils.delete(filesDir + File.separator + CacheDirs.EVENT_DIR);
            FileUtils.delete(filesDir + File.separator + CacheDirs.TEMP_DIR);
        } catch (Exception e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Hands each newly claimed cache file to the callback as a PendingUpload carrying time and the
     * config ConfigHolder holds for that time. A name already containing upload was claimed by an
     * earlier call and is skipped, so repeated calls never emit the same file twice. Only f_ and
     * r_ files are claimed; f_5-1, for example, becomes f_5-1upload followed by the current
     * milliseconds. A failed rename drops the file for this round, and any other name is ignored.
     */
    public void collectPendingUploads(long time, UploadCallback callback) {
        String srcDir = filesDir + File.separator + CacheDirs.EVENT_DIR;
        if (new File(srcDir).exists()) {
            for (File file : FileUtils.listOlderFiles(srcDir, time)) {
                if (file.getName().contains("upload")) {
                    //do nothing
                } else if (file.getName().startsWith("f_") || file.getName().startsWith("r_")) {
                    // claim the file for upload by renaming it
                    File dst = new File(file.getPath() + "upload" + System.currentTimeMillis());
                    if (file.renameTo(dst)) {
                        file = dst;
                    } else {
                        file = null;
                    }
                } else {
                    file = null;
                }
                // Only a renamed file reaches here; skipped, failed and unrecognised names were
                // set to null above.
                if (file != null) {
                    callback.accept(new PendingUpload(time, file, ConfigHolder.getInstance().getConfig(time)));
                }
            }
        }
        // The temp folder is deleted whether or not any file was claimed.
        String dstDir = filesDir + File.separator + CacheDirs.TEMP_DIR;
        if (new File(dstDir).exists()) {
            try {
                FileUtils.delete(dstDir);
            } catch (Exception e) {
                AthenaLog.logger.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Called once per claimed file, on the thread that runs collectPendingUploads.
     */
    public interface UploadCallback {
        void accept(UploadItem item);
    }

    public void saveTidConfig(TidConfigBean config) {
        try {
            database.saveTidConfig(AthenaDatabase.TableType.TID_CONFIG, config);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    /**
     * sync goes to the database unchanged; like every save wrapper here, a failure is only
     * reported, never returned.
     */
    public void saveAppIdConfig(AppIdConfig config, boolean sync) {
        try {
            database.saveAppIdConfig(AthenaDatabase.TableType.APPID_CONFIG, config, sync);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    public void saveAppIdData(AppIdData data) {
        try {
            database.saveAppIdData(AthenaDatabase.TableType.APPID_CONFIG, data);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    /**
     * The listener is passed as is; a TrackedException from the flush is reported and swallowed.
     */
    public void flushEvents(EventListener listener) {
        try {
            database.flushEvents(listener);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    public void saveAppIdList(List<AppIdData> list) {
        try {
            database.saveAppIdList(AthenaDatabase.TableType.APPID_CONFIG, list);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    /**
     * flag is handed to the database with the list; its meaning lies in AthenaDatabase.
     */
    public void saveAppIdListWithFlag(List<AppIdData> list, int flag) {
        try {
            database.saveAppIdListWithFlag(AthenaDatabase.TableType.APPID_CONFIG, list, flag);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    public void saveEventsList(List<AppIdData> list, long time, EventListener l) {
        try {
            database.saveEventsList(AthenaDatabase.TableType.EVENTS, list, time, l);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    public void saveEventsListByKey(List<AppIdData> list, String key) {
        try {
            database.saveEventsListByKey(AthenaDatabase.TableType.EVENTS, list, key);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    /**
     * With cleanup set, cached batch files go first: f_ and r_ names carry a row id between the
     * prefix and the first '-', and such a file is deleted only when that id is in rowIds, while
     * any other file in the folder is deleted outright. For example r_42-7 gives substring(2, 4) =
     * 42 and is deleted when 42 is listed; a claimed name like f_42-7upload plus millis parses the
     * same way. The database rows are deleted in every case.
     */
    public void cleanupEvents(List<Long> rowIds, boolean cleanup, EventListener l) {
        if (cleanup) {
            String srcDir = filesDir + File.separator + CacheDirs.EVENT_DIR;
            if (new File(srcDir).exists()) {
                for (File file : FileUtils.listFiles(srcDir)) {
                    String fileName = file.getName();
                    if (!fileName.startsWith("f_")) {
                        if (fileName.startsWith("r_")) {
                            if (rowIds.contains(Long.parseLong(fileName.substring(2, fileName.indexOf('-'))))) {
                                AthenaLog.logger.d("cleanupEvents deleteFile " + fileName + " " + FileUtils.deleteFile(file));
                            }
                        } else {
                            AthenaLog.logger.d("cleanupEvents deleteFile " + fileName + " " + FileUtils.deleteFile(file));
                        }
                    } else if (rowIds.contains(Long.parseLong(fileName.substring(2, fileName.indexOf('-'))))) {
                        AthenaLog.logger.d("cleanupEvents deleteFile " + fileName + " " + FileUtils.deleteFile(file));
                    }
                }
            }
            // The temp folder is wiped only on the cleanup path.
            String dstDir = filesDir + File.separator + CacheDirs.TEMP_DIR;
            if (new File(dstDir).exists()) {
                try {
                    FileUtils.delete(dstDir);
                } catch (Exception e) {
                    AthenaLog.logger.e(Log.getStackTraceString(e));
                }
            }
        }
        try {
            database.deleteEvents(AthenaDatabase.TableType.EVENTS, rowIds, l);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
    }

    /**
     * Returns false only when trimEvents throws TrackedException; true says nothing about how many
     * rows were removed.
     */
    public boolean deleteEvents(int limit) {
        try {
            database.trimEvents(AthenaDatabase.TableType.EVENTS, limit);
            return true;
        } catch (TrackedException e) {
            TrackedException.report(e);
            return false;
        }
    }

    /**
     * Unlike the other wrappers, nothing is caught here, so any exception from flush reaches the
     * caller.
     */
    public void flushDb() {
        database.flush(true);
    }

    /**
     * Null on failure; otherwise the list the database returns is handed back through a raw type.
     */
    public List<AppIdData> loadAppIdConfigs() {
        List list = null;
        try {
            list = database.loadAppIdConfigs(AthenaDatabase.TableType.APPID_CONFIG);
        } catch (TrackedException e) {
            TrackedException.report(e);
        }
        return list;
    }
}
