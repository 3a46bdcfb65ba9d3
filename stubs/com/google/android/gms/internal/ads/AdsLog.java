// Stand-in for an ads-SDK internal (not served): its logger, on android.util.Log with tag "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public class AdsLog {
    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
