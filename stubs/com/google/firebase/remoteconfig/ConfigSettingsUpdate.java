// Part of the Remote Config stand-in: applies settings to a config, run on its executor.
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public class ConfigSettingsUpdate implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final FirebaseRemoteConfigSettings settings;

    public ConfigSettingsUpdate(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        synchronized (config) {
            config.settings = settings;
        }
        return null;
    }
}
