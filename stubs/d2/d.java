// Stand-in for a DataTransport internal (not served): the event store, as the uploader sees it.
package d2;

public interface d {
    /** The number of events waiting to be sent. */
    Object e();

    /** Removes the events with these ids, once they are sent. */
    void f(Iterable<?> eventIds);
}
