package com.transsion.athena.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of events; count is how many events of the query have been read with this page, the
 * offset of the next page.
 */
public class EventPage {
    public final List<TrackEvent> events = new ArrayList<>();
    public int count;
}
