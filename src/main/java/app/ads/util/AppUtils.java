package app.ads.util;

import l6.f;

/** The app's one remote config. */
public final class AppUtils {
    private static f remoteConfig;

    public static synchronized f getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new f();
        }
        return remoteConfig;
    }
}
