package com.transsion.athena.data;

/**
 * Receives each event that a database call reads, saves, flushes or deletes.
 */
public interface EventListener {
    void onEvent(TrackEvent event);
}
