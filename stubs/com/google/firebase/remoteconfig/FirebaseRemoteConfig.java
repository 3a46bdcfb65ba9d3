// Stand-in for Firebase Remote Config (a remote service, not served here). Values are longs:
// activate() activates the defaults (the app sets none), fetchAndActivate() fetches the "server"
// values, the Java system properties remote_config.<key>, records the fetch through
// FetchCompleteHandler and activates them; getLong(key) reads the active value, 0 when missing.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;

import app.bingo.handlers.FetchCompleteHandler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    /** The executor that settings are applied on. */
    public final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, Long> active = new HashMap<>();
    private final ConfigFetchHandler fetchHandler;
    FirebaseRemoteConfigSettings settings;

    public FirebaseRemoteConfig() {
        Context context = ActivityThread.currentApplication();
        fetchHandler = new ConfigFetchHandler(context.getSharedPreferences("frc_metadata", Context.MODE_PRIVATE));
    }

    /** Activates the defaults; the app sets none, so no value changes. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** The active value of key, 0 when there is none. */
    public long getLong(String key) {
        synchronized (active) {
            Long value = active.get(key);
            return value == null ? 0L : value;
        }
    }

    /** Fetches and activates; the result tells whether any active value changed. */
    @SuppressWarnings("unchecked")
    public Task<Boolean> fetchAndActivate() {
        Map<String, Long> fetched = new HashMap<>();
        // No minimum fetch interval applies; within that interval the real client answers from its
        // cache.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("remote_config.")) {
                fetched.put(name.substring("remote_config.".length()), Long.parseLong(System.getProperty(name).trim()));
            }
        }
        Task<Map<String, Long>> fetch = Tasks.forResult(fetched);
        return fetch.continueWithTask(new FetchCompleteHandler(fetchHandler, new Date()))
                .onSuccessTask(values -> {
                    boolean changed;
                    synchronized (active) {
                        Map<String, Long> next = (Map<String, Long>) values;
                        // True only when the values differ, whereas the real fetchAndActivate
                        // gives true for any newly fetched config, even one equal to the active
                        // values.
                        changed = !next.equals(active);
                        active.clear();
                        active.putAll(next);
                    }
                    return Tasks.forResult(changed);
                });
    }
}
