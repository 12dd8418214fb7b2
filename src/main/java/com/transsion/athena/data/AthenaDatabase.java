package com.transsion.athena.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.transsion.athena.config.data.model.AppIdConfig;
import com.transsion.athena.config.data.model.TidConfigBean;
import com.transsion.athena.monitor.TrackedException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The Athena SDK's SQLite database: tracked events, the config entries of app ids (one row per app
 * id and entry) and the configs of tids. Each call names the table it works on by its
 * {@link TableType}; an SQL failure comes out as a {@link TrackedException}.
 */
public class AthenaDatabase extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String EVENT_COLUMNS = "_id, app_id, type, time, cache_id, data";

    /**
     * The tables, each with its SQL name.
     */
    public enum TableType {
        EVENTS("events"), APPID_CONFIG("appid_config"), TID_CONFIG("tid_config");

        public final String table;

        TableType(String table) {
            this.table = table;
        }
    }

    public AthenaDatabase(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT,"
                + " type INTEGER, time INTEGER, cache_id TEXT, data TEXT)");
        db.execSQL("CREATE TABLE appid_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT,"
                + " data TEXT, flag INTEGER, UNIQUE (app_id, data))");
        db.execSQL("CREATE TABLE tid_config (tid INTEGER PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * Hands the oldest limit events to l, oldest first, and returns how many it handed on.
     */
    public int queryEvents(TableType type, int limit, EventListener l) throws TrackedException {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + EVENT_COLUMNS + " FROM " + type.table
                + " ORDER BY _id LIMIT ?", new String[]{String.valueOf(limit)})) {
            int count = 0;
            while (c.moveToNext()) {
                l.onEvent(readEvent(c));
                count++;
            }
            return count;
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    /**
     * Counts the events of cacheId whose time is in [time, endTime).
     */
    public int countEvents(TableType type, long time, long endTime, String cacheId) throws TrackedException {
        try {
            return (int) count(getReadableDatabase(), "SELECT COUNT(*) FROM " + type.table
                    + " WHERE time >= ? AND time < ? AND cache_id = ?", time, endTime, cacheId);
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    /**
     * Saves the event and sets its id; returns the rows saved. With eliminateDuplicates 1 an event
     * whose app id, type and data equal a stored event's is not saved again, and 0 comes back.
     */
    public int insertEvent(TableType type, TrackEvent event, int eliminateDuplicates) throws TrackedException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (eliminateDuplicates == 1 && count(db, "SELECT COUNT(*) FROM " + type.table
                    + " WHERE app_id IS ? AND type = ? AND data IS ?", event.appId, event.type, event.data) > 0) {
                return 0;
            }
            event.id = db.insertOrThrow(type.table, null, values(event));
            return 1;
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    /**
     * Saves all events in one transaction, sets their ids, hands each to l once all are saved and
     * returns how many were saved; on failure none is.
     */
    public int insertEvents(TableType type, ArrayList<TrackEvent> events, EventListener l) throws TrackedException {
        inTransaction(events, l, db -> {
            for (TrackEvent event : events) {
                event.id = db.insertOrThrow(type.table, null, values(event));
            }
        });
        return events.size();
    }

    /**
     * Runs work in one transaction, then hands each of events to l; when the work fails, nothing
     * of it is kept, none is handed on and the failure comes out as a TrackedException.
     */
    private void inTransaction(List<TrackEvent> events, EventListener l, Consumer<SQLiteDatabase> work)
            throws TrackedException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                work.accept(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
        for (TrackEvent event : events) {
            l.onEvent(event);
        }
    }

    /**
     * Reads the page of at most limit events of cacheId whose time is in [time, endTime), skipping
     * the count events read before, in the order they were saved.
     */
    public EventPage queryEventPage(TableType type, long time, long endTime, String cacheId, int limit, int count)
            throws TrackedException {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + EVENT_COLUMNS + " FROM " + type.table
                        + " WHERE time >= ? AND time < ? AND cache_id = ? ORDER BY _id LIMIT ? OFFSET ?",
                new String[]{String.valueOf(time), String.valueOf(endTime), cacheId,
                        String.valueOf(limit), String.valueOf(count)})) {
            EventPage page = new EventPage();
            while (c.moveToNext()) {
                page.events.add(readEvent(c));
            }
            page.count = count + page.events.size();
            return page;
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    /**
     * Reads at most count config entries of appId stored after the row token, in the order they
     * were stored; the result's token is the last row read, to pass for the next entries.
     */
    public AppIdResult queryAppIdConfig(TableType type, int count, String appId, int token) throws TrackedException {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, app_id, data, flag FROM " + type.table
                        + " WHERE _id > ? AND app_id = ? ORDER BY _id LIMIT ?",
                new String[]{String.valueOf(token), appId, String.valueOf(count)})) {
            AppIdResult result = new AppIdResult();
            result.token = token;
            while (c.moveToNext()) {
                result.list.add(new AppIdData(c.getString(1), c.getString(2), c.getInt(3)));
                result.token = c.getInt(0);
            }
            return result;
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    /**
     * Deletes every row of every table.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        for (TableType type : TableType.values()) {
            db.delete(type.table, null, null);
        }
    }

    /**
     * Stores the tid's config in place of any it had.
     */
    public void saveTidConfig(TableType type, TidConfigBean config) throws TrackedException {
        ContentValues values = new ContentValues();
        values.put("tid", config.tid);
        values.put("data", config.config);
        replace(type, values);
    }

    /**
     * Stores the config entry of its app id, flagged 1 when it is in sync with the server.
     */
    public void saveAppIdConfig(TableType type, AppIdConfig config, boolean sync) throws TrackedException {
        saveAppIdData(type, new AppIdData(config.appId, config.config, sync ? 1 : 0));
    }

    /**
     * Stores the entry; an entry equal in app id and data is replaced, so only its flag changes.
     */
    public void saveAppIdData(TableType type, AppIdData data) throws TrackedException {
        ContentValues values = new ContentValues();
        values.put("app_id", data.appId);
        values.put("data", data.data);
        values.put("flag", data.flag);
        replace(type, values);
    }

    /**
     * Hands every stored event to l, oldest first, and deletes them all.
     */
    public void flushEvents(EventListener l) throws TrackedException {
        List<TrackEvent> events = new ArrayList<>();
        inTransaction(events, l, db -> {
            try (Cursor c = db.rawQuery("SELECT " + EVENT_COLUMNS + " FROM events ORDER BY _id", null)) {
                while (c.moveToNext()) {
                    events.add(readEvent(c));
                }
            }
            db.delete("events", null, null);
        });
    }

    /**
     * Stores each entry with its own flag.
     */
    public void saveAppIdList(TableType type, List<AppIdData> list) throws TrackedException {
        for (AppIdData data : list) {
            saveAppIdData(type, data);
        }
    }

    /**
     * Stores each entry with the given flag.
     */
    public void saveAppIdListWithFlag(TableType type, List<AppIdData> list, int flag) throws TrackedException {
        for (AppIdData data : list) {
            saveAppIdData(type, new AppIdData(data.appId, data.data, flag));
        }
    }

    /**
     * Saves each entry as an event of its app id at time, its flag as the event type, with no
     * cache id.
     */
    public void saveEventsList(TableType type, List<AppIdData> list, long time, EventListener l)
            throws TrackedException {
        insertEvents(type, toEvents(list, time, null), l);
    }

    /**
     * Saves each entry as an event of its app id now, in the cache of key.
     */
    public void saveEventsListByKey(TableType type, List<AppIdData> list, String key) throws TrackedException {
        insertEvents(type, toEvents(list, System.currentTimeMillis(), key), event -> { });
    }

    /**
     * Deletes the events of the given row ids and hands each deleted event to l.
     */
    public void deleteEvents(TableType type, List<Long> rowIds, EventListener l) throws TrackedException {
        List<TrackEvent> deleted = new ArrayList<>();
        inTransaction(deleted, l, db -> {
            for (Long rowId : rowIds) {
                try (Cursor c = db.rawQuery("SELECT " + EVENT_COLUMNS + " FROM " + type.table
                        + " WHERE _id = ?", new String[]{String.valueOf(rowId)})) {
                    if (c.moveToNext()) {
                        deleted.add(readEvent(c));
                    }
                }
                db.delete(type.table, "_id = ?", new String[]{String.valueOf(rowId)});
            }
        });
    }

    /**
     * Keeps the newest limit events and deletes the older ones.
     */
    public void trimEvents(TableType type, int limit) throws TrackedException {
        try {
            getWritableDatabase().execSQL("DELETE FROM " + type.table + " WHERE _id NOT IN (SELECT _id FROM "
                    + type.table + " ORDER BY _id DESC LIMIT ?)", new Object[]{limit});
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    /**
     * Every write is committed when its call returns; with close set the connection is closed as
     * well, so the database file alone holds the data. The next call opens it again.
     */
    public void flush(boolean close) {
        if (close) {
            close();
        }
    }

    /**
     * Reads every stored config entry, in the order they were stored.
     */
    public List<AppIdData> loadAppIdConfigs(TableType type) throws TrackedException {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT app_id, data, flag FROM " + type.table
                + " ORDER BY _id", null)) {
            List<AppIdData> list = new ArrayList<>();
            while (c.moveToNext()) {
                list.add(new AppIdData(c.getString(0), c.getString(1), c.getInt(2)));
            }
            return list;
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    private void replace(TableType type, ContentValues values) throws TrackedException {
        try {
            getWritableDatabase().insertWithOnConflict(type.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new TrackedException(e);
        }
    }

    private static ArrayList<TrackEvent> toEvents(List<AppIdData> list, long time, String cacheId) {
        ArrayList<TrackEvent> events = new ArrayList<>();
        for (AppIdData data : list) {
            events.add(new TrackEvent(data.appId, data.flag, time, cacheId, data.data));
        }
        return events;
    }

    private static ContentValues values(TrackEvent event) {
        ContentValues values = new ContentValues();
        values.put("app_id", event.appId);
        values.put("type", event.type);
        values.put("time", event.time);
        values.put("cache_id", event.cacheId);
        values.put("data", event.data);
        return values;
    }

    private static TrackEvent readEvent(Cursor c) {
        TrackEvent event = new TrackEvent(c.getString(1), c.getInt(2), c.getLong(3), c.getString(4), c.getString(5));
        event.id = c.getLong(0);
        return event;
    }

    /**
     * Runs a one-number query with its values bound as parameters (null included).
     */
    private static long count(SQLiteDatabase db, String sql, Object... args) {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            }
            return statement.simpleQueryForLong();
        }
    }
}
