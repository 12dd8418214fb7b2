package com.transsion.athena.data;

/**
 * One tracked event as the event table holds it. The id is the table's row id, set when the event
 * is saved; the cache id names the group of events that are cached and uploaded together.
 */
public class TrackEvent {
    public long id;
    public String appId;
    public int type;
    public long time;
    public String cacheId;
    public String data;

    public TrackEvent(String appId, int type, long time, String cacheId, String data) {
        this.appId = appId;
        this.type = type;
        this.time = time;
        this.cacheId = cacheId;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TrackEvent{id=" + id + ", appId=" + appId + ", type=" + type + ", time=" + time
                + ", cacheId=" + cacheId + ", data=" + data + "}";
    }
}
