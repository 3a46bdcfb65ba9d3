/*
 * Keeps one lazily created FirebaseRemoteConfig that the whole app shares.
 */
package app.ads.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The app's one remote config. */
public final class AppUtils {
    private static FirebaseRemoteConfig remoteConfig;

    /**
     * The method is synchronized, so two threads making the first call together still create only
     * one instance.
     */
    public static synchronized FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new FirebaseRemoteConfig();
        }
        return remoteConfig;
    }
}
