// Stand-in for a crash-report internal (not served): its logger, on android.util.Log.
package b4;

import android.util.Log;

public class i0_2 {
    public static final i0_2 z = new i0_2();

    public void g(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void k(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
