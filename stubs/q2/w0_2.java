// Stand-in for an ads-SDK internal (not served): the ad debug logging updater; b() runs the update
// and gives its outcome.
package q2;

import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class w0_2 {
    private final Context context;

    public w0_2(Context context) {
        this.context = context;
    }

    public Future<Void> b() {
        context.getSharedPreferences("ad_debug_logging", Context.MODE_PRIVATE).edit()
                .putLong("updated", System.currentTimeMillis()).apply();
        return CompletableFuture.completedFuture(null);
    }
}
