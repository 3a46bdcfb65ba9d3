// Part of the Remote Config stand-in: the fetch handler, holding the fetch metadata.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigFetchHandler {
    /** Backoff steps in minutes after throttled fetches. */
    public static final int[] BACKOFF_TIME_DURATIONS_IN_MINUTES = {2, 4, 8, 16, 32, 64, 128, 256};
    public final ConfigMetadataClient frcMetadata;

    public ConfigFetchHandler(SharedPreferences metadata) {
        frcMetadata = new ConfigMetadataClient(metadata);
    }
}
