// Part of the Remote Config stand-in: a fetch refused because fetches came too often.
package com.google.firebase.remoteconfig;

/**
 * Holds no throttle end time, unlike the Remote Config exception.
 */
public class FirebaseRemoteConfigFetchThrottledException extends Exception {
    public FirebaseRemoteConfigFetchThrottledException(String message) {
        super(message);
    }
}
