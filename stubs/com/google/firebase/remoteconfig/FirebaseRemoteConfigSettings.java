// Part of the Remote Config stand-in: settings, built from a builder that holds nothing to set.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * Ignores builder, whereas the real settings keep a fetch interval and timeout.
     */
    public FirebaseRemoteConfigSettings(Builder builder) {
    }

    /** The settings builder. */
    public static class Builder {
    }
}
