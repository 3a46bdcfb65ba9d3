// Stand-in for a DataTransport internal (not served): its logger, on android.util.Log.
package a2;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }

    public static void c(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    public static void e(String format, Object arg) {
        Log.i("TRuntime.CctTransportBackend", String.format(format, arg));
    }
}
