// Part of the Remote Config stand-in: fetch metadata (last fetch status and time) in preferences.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class c_2 {
    public final SharedPreferences a;
    /** Guards writes to a. */
    public final Object b = new Object();

    public c_2(SharedPreferences a) {
        this.a = a;
    }
}
