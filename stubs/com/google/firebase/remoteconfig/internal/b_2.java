// Part of the Remote Config stand-in: the fetch handler, holding the fetch metadata.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class b_2 {
    /** Backoff steps in minutes after throttled fetches. */
    public static final int[] j = {2, 4, 8, 16, 32, 64, 128, 256};
    public final c_2 g;

    public b_2(SharedPreferences metadata) {
        g = new c_2(metadata);
    }
}
