// Stand-in for a DataTransport internal (not served): a transport context (backend, extras,
// priority) that events are stored under.
package com.google.android.datatransport.runtime;

public class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final int priority;

    public TransportContext(String backendName, byte[] extras, int priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
