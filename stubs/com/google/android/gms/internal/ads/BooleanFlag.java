// Stand-in for an ads-SDK internal (not served): a boolean flag; AD_DEBUG_LOGGING_UPDATE is the ad
// debug logging update flag, off unless a caller turns it on.
package com.google.android.gms.internal.ads;

public class BooleanFlag {
    public static final BooleanFlag AD_DEBUG_LOGGING_UPDATE = new BooleanFlag();
    public volatile boolean value;

    public Object get() {
        return value;
    }
}
