// Stand-in for an ads-SDK internal (not served): the ad debug logging updater; updateEnablement()
// runs the update and gives its outcome.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class AdDebugLogUpdater {
    private final Context context;

    public AdDebugLogUpdater(Context context) {
        this.context = context;
    }

    public Future<Void> updateEnablement() {
        context.getSharedPreferences("ad_debug_logging", Context.MODE_PRIVATE).edit()
                .putLong("updated", System.currentTimeMillis()).apply();
        return CompletableFuture.completedFuture(null);
    }
}
