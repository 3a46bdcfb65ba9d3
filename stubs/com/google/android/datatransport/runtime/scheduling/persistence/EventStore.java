// Stand-in for a DataTransport internal (not served): the event store, as the uploader sees it.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    /** The number of events waiting to be sent. */
    Object countEvents();

    /** Removes the events with these ids, once they are sent. */
    void recordSuccess(Iterable<?> eventIds);
}
