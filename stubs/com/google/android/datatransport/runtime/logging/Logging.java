// Stand-in for a DataTransport internal (not served): its logger, on android.util.Log.
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public class Logging {
    public static void d(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    public static void i(String tag, String format, Object arg) {
        Log.i("TRuntime." + tag, String.format(format, arg));
    }
}
