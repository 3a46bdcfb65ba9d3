// Stand-in for an ads-SDK internal (not served): its logger, on android.util.Log with tag "Ads".
package r3;

import android.util.Log;

public class f30 {
    public static void f(String message) {
        Log.i("Ads", message);
    }

    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void i(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
