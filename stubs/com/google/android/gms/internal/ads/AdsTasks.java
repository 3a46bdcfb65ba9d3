// Stand-in for an ads-SDK internal (not served): logs a failed background task under its name.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AdsTasks {
    public static void logFailure(Future<?> task, String name) {
        try {
            task.get();
        } catch (ExecutionException e) {
            AdsLog.warn(name + " failed", e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
