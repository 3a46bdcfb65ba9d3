// Stand-in for a DataTransport internal (not served): an event payload encoding.
package com.google.android.datatransport;

public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
