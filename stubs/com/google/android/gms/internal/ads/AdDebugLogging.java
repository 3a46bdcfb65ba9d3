// Stand-in for an ads-SDK internal (not served): the ad debug logging state; updateStarted is set
// once an update has started, guarded by LOCK.
package com.google.android.gms.internal.ads;

public class AdDebugLogging {
    public static final Object LOCK = new Object();
    public static boolean updateStarted;
}
